/*
 * Acts on the site chosen when the menu was opened, at a fixed position in mainActivity.sites.
 * Action 2 opens the edit screen for it, and action 3 deletes its row and reloads the list; the
 * index must still be valid when the result arrives.
 */
package app.zenbebex;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.norritec.act_smb_site.Activity_smb_site_edit;
import com.norritec.act_smb_site.Activity_smb_site_main;
import com.norritec.act_smb_site.SMBSetting;

import database.DbHelper;

public class ZenbeBexMenuCallback implements dialog.DialogCallback {

    public final Activity_smb_site_main mainActivity;
    public final int index;

    public ZenbeBexMenuCallback(Activity_smb_site_main mainActivity, int index) {
        this.mainActivity = mainActivity;
        this.index = index;
    }

    @Override
    public void onDialogResult(String name, int action) {

        if (action == 2) {   //edit
            SMBSetting smbsetting = mainActivity.sites.get(index);
            Bundle bundle = new Bundle();

            // bAddMode false, the site and its list position tell the edit screen it is changing
            // an existing entry; the result comes back with request code 1001.
            bundle.putBoolean("bAddMode", false);
            bundle.putParcelable("SMBSetting", smbsetting);
            bundle.putInt("siteIdx", index);
            Intent i = new Intent(mainActivity.context, Activity_smb_site_edit.class);
            i.putExtras(bundle);
            mainActivity.startActivityForResult(i, 1001);
        }

        if (action == 3) {   ///< delete
            SMBSetting setting = mainActivity.sites.get(index);
            Context context = mainActivity.context;
            long id = setting.id;
            DbHelper dbHelper = new DbHelper(context, "ftpsite.db", null, 1);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                // The row is matched by the site's numeric id, not by its list position.
                String sql = String.format("DELETE FROM %s WHERE ID=%d", "smb_site", id);
                db.execSQL(sql);
                db.close();
                dbHelper.close();
            }
            // Reloads the list even when no database was opened, so the screen reflects what is
            // stored.
            mainActivity.reloadSites();
        }
    }
}
