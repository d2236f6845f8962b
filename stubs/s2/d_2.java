// Stand-in for Play services' shrunk API manager: the handler (n) its calls are queued on and the
// counter (i) each queued call records.
package s2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class d_2 {
    public final AtomicInteger i = new AtomicInteger();
    public final Handler n;

    public d_2(Looper looper) {
        n = new Handler(looper);
    }
}
