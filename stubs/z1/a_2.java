// Stand-in for a shrunk encoding type that a transport factory supports; only compared by identity.
package z1;

public class a_2 {
}
