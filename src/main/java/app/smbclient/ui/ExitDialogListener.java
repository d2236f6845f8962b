/*
 * Dialog callback that maps result codes to actions. 0 opens the app's store page, 1 finishes the
 * activity, 2 sends an error report with the stored purchase object, and any other code does
 * nothing.
 */
package app.smbclient.ui;

import dialog.DialogCallback;

import app.util.AppUtils;
import app.storage.ReportUtils;

import com.norritec.act_smb_client.Activity_smb_client2;

public class ExitDialogListener implements DialogCallback
{
    public final Activity_smb_client2 activity;
    public final com.android.billingclient.api.g_2 purchase;

    public ExitDialogListener(Activity_smb_client2 activity, com.android.billingclient.api.g_2 purchase)
    {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onDialogResult(String tag, int result)
    {
        // The tag argument is ignored; only the result code decides the action.
        if (result == 0)
        {
            AppUtils.openAppInPlayStore(activity.context);
        } else if (result == 1)
        {
            activity.finish();
        } else if (result == 2)
        {
            ReportUtils.sendErrorReport(activity.context, purchase);
        }
    }
}
