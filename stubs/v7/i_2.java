// Stand-in for the event bus's shrunk metadata reader; the registry only stores it.
package v7;

public class i_2 {
}
