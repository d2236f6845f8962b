// Stand-in for a shrunk transport sink type that an encoder is built on; only passed on.
package c2;

public class s_2 {
}
