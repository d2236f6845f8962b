// Stand-in for Play services' shrunk envelope of a queued call: the call, the manager's counter when
// it was sent, and the API client that sent it.
package s2;

public final class b0_2 {
    public final h0_2 call;
    public final int count;
    public final r2.c client;

    public b0_2(h0_2 call, int count, r2.c client) {
        this.call = call;
        this.count = count;
        this.client = client;
    }
}
