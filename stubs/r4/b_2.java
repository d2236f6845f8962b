// Stand-in for a shrunk library received-data type (a packet's data over a buffer of type B);
// only named as a type bound here.
package r4;

public interface b_2<B> {
}
