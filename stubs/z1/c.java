// Stand-in for a shrunk transport (encoder) interface; only named as a return type.
package z1;

public interface c {
}
