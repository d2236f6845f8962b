/*
 * Handles the main screen dialog: action 0 calls AppUtils.openAppInPlayStore, 1 finishes the
 * activity, and 2 passes the stored g_2 to ReportUtils.sendErrorReport. Other codes do nothing.
 */
package app.zenbebex;

import com.android.billingclient.api.g_2;
import com.norritec.act_smb_site.Activity_smb_site_main;

import app.storage.ReportUtils;
import app.util.AppUtils;

public class ZenbeBexMainCallback implements dialog.DialogCallback {
    public final Activity_smb_site_main mainActivity;
    public final g_2 billingClient;

    public ZenbeBexMainCallback(Activity_smb_site_main activity_smb_site_main, g_2 billingClient) {
        this.mainActivity = activity_smb_site_main;
        this.billingClient = billingClient;
    }

    @Override
    public void onDialogResult(String name, int action) {

        if (action == 0)
            AppUtils.openAppInPlayStore(mainActivity.context);
        else if (action == 1)
            mainActivity.finish();
        else if (action == 2)
        {
            ReportUtils.sendErrorReport(mainActivity.context, billingClient);
        }
    }
}
