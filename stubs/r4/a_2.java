// Stand-in for a shrunk library packet type (a message written to and read from a buffer of type B);
// only named as a type bound here.
package r4;

public interface a_2<B> {
}
