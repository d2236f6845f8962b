// Stand-in for a shrunk support-library type that a ProxyBillingHandler constructor takes and ignores.
package android.support.v4.media;

public class a_2 {
}
