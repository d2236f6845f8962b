// Stand-in for the activity library's shrunk result callback (ActivityResultCallback's shape):
// d(result) receives a screen's result.
package androidx.activity.result;

public interface a_2 {
    void d(Object result);
}
