package com.norritec.act_ping_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.norritec.act_smb_site.Activity_smb_site_edit;
import com.norritec.smbclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class PingMainTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsLoopbackRangeEndsAndTappedAddressLandsInServerField() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The device address sets the 127.0.0.x range that is scanned. Loopback addresses answer
        // on the host itself, so the scan finds entries without a real network.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.7"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        Activity_smb_site_edit ed = Robolectric.buildActivity(Activity_smb_site_edit.class).setup().get();
        ed.imgbtn_search.performClick();
        // The intent sent for a result is reused to build the scan screen, so the same request can
        // be answered through receiveResult later.
        Intent req = shadowOf(ed).getNextStartedActivityForResult().intent;
        Activity_ping_main p = Robolectric.buildActivity(Activity_ping_main.class, req).setup().get();

        p.scanButton.performClick();
        assertEquals(View.VISIBLE, p.progressBar.getVisibility());
        // The scan finishes asynchronously. The loop sleeps in real time and drains the main
        // looper every 20 ms until the progress bar leaves VISIBLE or 30 s pass.
        long end = System.currentTimeMillis() + 30000;
        while (p.progressBar.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("scan ended", View.INVISIBLE, p.progressBar.getVisibility());
        assertFalse(p.ipAddresses.isEmpty());
        // A /24 range has at most 255 other host addresses to list, and the device's own address
        // must not appear.
        assertTrue(p.ipAddresses.size() <= 255);
        for (String ip : p.ipAddresses)
            assertTrue(ip, ip.startsWith("127.0.0.") && !ip.equals("127.0.0.7"));
        assertEquals(p.ipAddresses.size(), p.recyclerView.getAdapter().getItemCount());

        // Measuring and laying out makes the RecyclerView create view holders. Without this,
        // findViewHolderForAdapterPosition would return null.
        p.recyclerView.measure(0, 0);
        p.recyclerView.layout(0, 0, 480, 800);
        String picked = p.ipAddresses.get(0);
        p.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(p.isFinishing());
        // Robolectric does not pass a result between activities by itself, so the scan screen's
        // result code and intent are handed to the editor here.
        shadowOf(ed).receiveResult(req, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(picked, ed.serverEdit.getText().toString());
    }

    @Test
    public void scanWithoutNetworkSaysNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the scan refuse to start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity_ping_main p = Robolectric.buildActivity(Activity_ping_main.class).setup().get();
        p.scanButton.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(p.getString(R.string.No_internet), shadowOf(d).getMessage().toString());
        assertEquals(View.INVISIBLE, p.progressBar.getVisibility());
        // The screen stays open with RESULT_CANCELED, since no address was picked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
    }
}
