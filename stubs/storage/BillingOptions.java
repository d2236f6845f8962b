// Stand-in for the billing library's shrunk client options (pending purchases and the like);
// the stand-in client reads none of them.
package storage;

public class BillingOptions {
    public BillingOptions(boolean enablePendingPurchases, boolean enableAlternativeBilling, Object listener) {
    }
}
