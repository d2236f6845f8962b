// Stand-in for Play services' shrunk TaskCompletionSource: a is the task it completes.
package p3;

public class c<T> {
    public final g_2<T> a = new g_2<>();
}
