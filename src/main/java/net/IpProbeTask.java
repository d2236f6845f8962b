/*
 * One task runs per address of a scan on the given pool. All tasks share the scanner's counter, so
 * exactly one of them, whichever finishes last, reports the end. Host reports can arrive on any
 * pool thread, in any order. scanCount must start at zero for each scan, and total must equal the
 * number of tasks submitted, or the end is never reported.
 */
package net;

import android.util.Log;

import com.norritec.act_ping_main.IpScanner;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;

/**
 * Probes one address, reports it to the scanner's listener when it answers, and counts the probe
 * under scanner.lock; the probe that makes the count reach total reports the end and shuts the pool
 * down.
 */
public class IpProbeTask implements Runnable {
    public final IpScanner scanner;
    public final String ip;
    public final int total;
    public final ExecutorService executorService;
    public final int timeoutSeconds;

    public IpProbeTask(IpScanner scanner, String ip, int total, ExecutorService executorService, int timeoutSeconds) {
        this.scanner = scanner;
        this.ip = ip;
        this.total = total;
        this.executorService = executorService;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
        boolean reachable = false;
        try {
            // isReachable takes milliseconds, so a 2-second timeout becomes 2000; the call blocks
            // this pool thread for up to that long.
            reachable = InetAddress.getByName(ip).isReachable(timeoutSeconds * 1000);
        } catch (Exception e) {
            Log.d("ziprecovery", "IpProbeTask: " + ip + " " + e.getMessage());
        }
        if (reachable) {
            scanner.listener.onHostFound(ip);
        }
        boolean last;
        // The increment and the comparison happen under one lock, so two tasks can never both see
        // the count reach total, nor can both miss it.
        synchronized (scanner.lock) {
            scanner.scanCount++;
            last = (scanner.scanCount == total);
        }
        // The listener call and the shutdown run outside the lock. shutdown lets tasks already
        // queued finish but accepts no new ones.
        if (last) {
            scanner.listener.onScanFinished();
            executorService.shutdown();
        }
    }
}
