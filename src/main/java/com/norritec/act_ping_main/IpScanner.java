/*
 * Carries the listener that receives found hosts and the end of a scan, together with a counter
 * and a lock shared by probe tasks.
 */
package com.norritec.act_ping_main;

public class IpScanner {
    public int scanCount = 0;
    public final Object lock = new Object();
    public final ScanListener listener; // Callback listener

    public interface ScanListener {
        void onHostFound(String ip);

        void onScanFinished();
    }


    public IpScanner(ScanListener listener) {
        this.listener = listener;
    }

}
