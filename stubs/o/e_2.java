// Stand-in for a shrunk object pool type (up to maxSize pooled objects); only constructed here.
package o;

public class e_2 {
    public e_2(int maxSize, int unused) {
    }
}
