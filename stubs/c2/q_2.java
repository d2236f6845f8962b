// Stand-in for a shrunk transport context type that an encoder is built on; only passed on.
package c2;

public class q_2 {
}
