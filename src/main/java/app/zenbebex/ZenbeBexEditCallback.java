/*
 * Dialog result for the site edit screen: action 0 calls saveSite on the activity, and any other
 * code just calls finish().
 */
package app.zenbebex;

import com.norritec.act_smb_site.Activity_smb_site_edit;

public class ZenbeBexEditCallback implements dialog.DialogCallback {
    public final Activity_smb_site_edit activity;

    public ZenbeBexEditCallback(Activity_smb_site_edit activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(String name, int action) {
        if (action == 0)
            activity.saveSite();
        else {
            activity.finish();
        }
    }
}
