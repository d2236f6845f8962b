// Stand-in for Play services' shrunk Task: the pending result of a call.
package p3;

public class g_2<T> {
}
