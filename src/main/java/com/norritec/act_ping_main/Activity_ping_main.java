/*
 * Runs a scan when the button is tapped and hands the tapped address back to the calling screen.
 * onClick checks connectivity and finds the local IPv4 address, first from Wi-Fi and otherwise
 * from the connectivity manager's networks. It then gives one probe task per neighbouring address
 * to a 64-thread pool, each with a shared IpScanner. The activity is that scanner's listener, so
 * found hosts and the end of the scan return through onHostFound and onScanFinished and fill
 * ipAddresses, the same list the adapter displays. onItemClick returns the chosen address as the
 * "ip" extra with RESULT_OK.
 */
package com.norritec.act_ping_main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.AndroidVersionHelper;
import app.util.AppUtils;

import com.norritec.smbclient.R;

import app.filemanager.AlertDialogHelper;

import net.IpProbeTask;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the device's local address, then probes the other addresses 0 to 255 of its /24 range and
 * shows the ones that answer in a list.
 */
public class Activity_ping_main extends AppCompatActivity implements View.OnClickListener, IpAddressAdapter.ItemClickListener, IpScanner.ScanListener {

    public Context context = this;
    public ArrayList<String> ipAddresses;
    public IpAddressAdapter ipAdapter;

    public Button scanButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_main);

        if (AndroidVersionHelper.getScreenSizeInches(this) < 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The default result is canceled, so leaving without tapping an address reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);

        recyclerView = findViewById(R.id.recyclerView);
        scanButton = findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        setTitle(getString(R.string.local_network));
        ipAddresses = new ArrayList<>();
        ipAdapter = new IpAddressAdapter(ipAddresses, this);
        recyclerView.setAdapter(ipAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider);
        // getDrawable can return null; throwing here stops creation at once instead of installing
        // a divider with nothing to draw.
        if (drawable== null) throw new IllegalArgumentException("Drawable cannot be null.");
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onClick(View view) {
        if (scanButton == view) {
            // Without a network there is nothing to scan, so only the alert is shown.
            if (AppUtils.isNetworkAvailable(context) == false) {
                AlertDialogHelper.showAlert(context, getString(R.string.MESSAGE), getString(R.string.No_internet), 0);
                return;
            }

            String ipStr = null;

            // Get local IP Address Start  *****************************************************************************************************************************
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) { // Check for Wi-Fi connectivity
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipInt = wifiInfo.getIpAddress();
                ipStr = String.format("%d.%d.%d.%d",
                        (ipInt & 0xff),
                        (ipInt >> 8 & 0xff),
                        (ipInt >> 16 & 0xff),
                        (ipInt >> 24 & 0xff));
            } else {
                // Take the first non-loopback address of a network that is not a VPN
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    for (Network network : connectivityManager.getAllNetworks()) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        // Networks with unknown capabilities are still checked; only those
                        // reporting a VPN transport are skipped.
                        if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            if (linkProperties != null) {
                                for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                                    InetAddress inetAddress = linkAddress.getAddress();
                                    // The first non-loopback IPv4 address is taken.
                                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                        ipStr= inetAddress.getHostAddress();
                                        break;
                                    }
                                }
                            }
                            // The outer loop stops at the first network that yielded an address,
                            // so later networks are not examined.
                            if (ipStr != null) {
                                break;
                            }
                        }
                    }
                }
            }
            // Get local IP Address End *******************************************************************************************************************************************************

            if (ipStr!= null && ipStr.length() != 0 && ipStr.compareTo("0.0.0.0")!=0) {
                Log.d("ziprecovery", "onBtnScan_click: " + ipStr);

                // Prepare for scan
                ipAddresses.clear();
                // Clearing before the scan drops results from an earlier scan, and the notify
                // keeps the view in step with the now empty list.
                ipAdapter.notifyDataSetChanged(); //notify that data changed
                progressBar.setVisibility(View.VISIBLE);
                IpScanner scanner=new IpScanner(this);
                String prefix = ipStr.substring(0, ipStr.lastIndexOf('.') + 1);  // the device's /24 range

                // Up to 64 probes run at once; the rest wait in the pool's queue.
                ExecutorService executorService = Executors.newFixedThreadPool(64); // Adjust thread count as needed
                for (int i = 0; i <= 255; i++) {
                    String currentIp = prefix + i;
                    // The device's own address is in this range and skipped, so 255 probe tasks are
                    // submitted.
                    if (currentIp.equals(ipStr) == false){
                        // Each task also receives the pool itself and the count 255, which equals
                        // the number of tasks submitted in this loop.
                        executorService.submit(new IpProbeTask(scanner, currentIp, 255, executorService,1));
                    }
                }
            } else {
                AlertDialogHelper.showAlert(context, getString(R.string.MESSAGE), getString(R.string.No_internet), 0);
            }
        }
    }

    // Probe tasks call back on their own threads; the list and the progress bar change on the UI
    // thread.
    @Override
    public void onHostFound(String ip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Addresses are appended in the order replies arrive, so the list follows response
                // timing, not address order.
                ipAddresses.add(ip);
                ipAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScanFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the progress bar, which was made visible when the scan started.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The position indexes ipAddresses directly; this works because the adapter was built on
        // this same list object.
        intent.putExtra("ip", ipAddresses.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
