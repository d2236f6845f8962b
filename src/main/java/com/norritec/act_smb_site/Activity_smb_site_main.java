/*
 * Manages a list of SMB site settings kept in the smb_site table of ftpsite.db and shown in a
 * ListView. The sites field is shared with the adapter: reloadSites replaces it from
 * SiteRepository on every resume and after each handled result. Tapping a row builds a
 * non-cancelable edit/delete/cancel dialog whose ZenbeBexActionDialogListener holds a separate
 * copy of that row's setting. The add menu item starts Activity_smb_site_edit with request code
 * 1000, and onActivityResult inserts the returned setting. Results under request code 1001 are
 * treated as updates to an existing row.
 */
package com.norritec.act_smb_site;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.g_2;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import app.storage.AndroidVersionHelper;
import app.storage.CommonUtils;
import storage.StringDecoder;
import dialog.MessageDialog;
import database.DbHelper;
import database.SiteRepository;
import app.zenbebex.ZenbeBexActionDialogListener;
import app.zenbebex.ZenbeBexListAdapter;
import app.zenbebex.ZenbeBexMainCallback;
import app.zenbebex.ZenbeBexMenuCallback;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class Activity_smb_site_main extends MyLangCompat implements View.OnClickListener {
    /**
     * Points at the activity itself; database helpers, the adapter and dialogs all use it as their
     * Context.
     */
    public Context context = this;
    /**
     * Filled by reloadSites, which replaces the whole list each time, so any code still holding
     * the old reference sees stale entries.
     */
    public ArrayList<SMBSetting> sites = new ArrayList<>();
    public ListView listView;
    public ZenbeBexListAdapter adapter;
    String TAG = "ziprecovery";
    public Myapp app;

    /**
     * Handle result from Site edit activity
     *
     * @param requestCode 1000 : add site, 1001 : edit site
     * @param resultCode  RESULT : OK
     * @param data        bundle containing SMBSetting parcel
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need RESULT_OK, so a cancelled edit screen leaves the database and the
        // list unchanged.
        if (requestCode == 1000 && RESULT_OK == resultCode) {  //add site
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                SMBSetting site = bundle.getParcelable("SMBSetting");
                // add_site_to_db stores the new row id back into site.id before the list is
                // reloaded from the database.
                add_site_to_db(this.context, site);
                reloadSites();
            }
        } else if (requestCode == 1001 && RESULT_OK == resultCode) {  //update 1 site
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                SMBSetting site = bundle.getParcelable("SMBSetting");
                int index = bundle.getInt("siteIdx");
                SQLiteOpenHelper helper;
                SQLiteDatabase db;

                // Database name and version must match those used in add_site_to_db, or the update
                // would open a different file.
                helper = new DbHelper(context, "ftpsite.db", null, 1);
                db = helper.getWritableDatabase();
                if (db != null) {
                    // An id of -1 is SMBSetting's default for a site never stored, so there is no
                    // row to update. The write is skipped, but the list is still reloaded below.
                    if (site.id != -1) {
                        ContentValues values = new ContentValues();

                        values.put("NAME", site.name);
                        values.put("HOST", site.host);
                        values.put("PORT", site.port);
                        values.put("USER", site.user);
                        values.put("PWD", site.password);
                        values.put("LOGON_NORM", site.logonNorm ? 1 : 0);
                        values.put("SMBV2V3", site.smbV2V3 ? 1 : 0);
                        values.put("SHARE_FOLDER", site.shareFolder);
                        // The where clause is built from the numeric id. The affected row count is
                        // 1 when the row exists and 0 when no row has that id.
                        int row = db.update("smb_site", values, "id=" + site.id, null);
                        helper.close();
                        db.close();
                        Log.v(TAG, "Update site : " + site.name + ", id=" + site.id + ", rows affected=" + row);
                    }
                }
                reloadSites();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smb_site_main);
        // Screens smaller than 7 inches are locked to portrait; larger screens keep the default
        // orientation.
        if (!(AndroidVersionHelper.getScreenSizeInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //portrait
        }

        app = (Myapp) getApplication();
        // The result stays cancelled unless a later step in this activity sets another one.
        setResult(RESULT_CANCELED);
        listView = (ListView) findViewById(R.id.lv);
        //set title
        setTitle(getString(R.string.site_manager));
        // The adapter starts with the empty list; onResume performs the first real load.
        adapter = new ZenbeBexListAdapter(context, sites);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //normal click

            // position : click which item
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Activity_smb_site_main me = Activity_smb_site_main.this;
                ZenbeBexActionDialogListener actionListener = new ZenbeBexActionDialogListener();
                Context context = me.context;
                // The position indexes this.sites. This only lines up with the visible row while
                // adapter.settings refers to the same list, which reloadSites keeps true.
                SMBSetting site = me.sites.get(position);
                Objects.requireNonNull(site);

                // work on a copy of the selected site
                SMBSetting copy = new SMBSetting();
                copy.id = site.id;
                copy.name = new String(site.name);
                copy.host = new String(site.host);
                copy.port = site.port;
                copy.user = new String(site.user);
                copy.password = new String(site.password);
                copy.logonNorm = site.logonNorm;
                copy.smbV2V3 = site.smbV2V3;
                copy.shareFolder = new String(site.shareFolder);
                actionListener.setting = copy;

                actionListener.dialogBuilder = new AlertDialog.Builder(context);
                actionListener.dialogBuilder.setTitle("");
                actionListener.dialogView = me.getLayoutInflater().inflate(R.layout.dialog_smb_sel_edit_del, null);
                actionListener.titleView = (TextView) actionListener.dialogView.findViewById(R.id.tv_info);
                actionListener.editButton = (Button) actionListener.dialogView.findViewById(R.id.btn_edit);
                actionListener.deleteButton = (Button) actionListener.dialogView.findViewById(R.id.btn_delete);
                actionListener.cancelButton = (Button) actionListener.dialogView.findViewById(R.id.btn_cancel);
                actionListener.editButton.setOnClickListener(actionListener);
                actionListener.deleteButton.setOnClickListener(actionListener);
                actionListener.cancelButton.setOnClickListener(actionListener);
                actionListener.dialogBuilder.setView(actionListener.dialogView);
                // The dialog body shows the site name and host on separate lines.
                actionListener.titleView.setText(actionListener.setting.name + "\r\n" + actionListener.setting.host + "\r\n");
                actionListener.dialog = actionListener.dialogBuilder.create();
                // Back or a touch outside does not close the dialog; only the handling of its
                // three buttons can.
                actionListener.dialog.setCancelable(false);
                actionListener.dialog.show();
                // The callback receives this activity and the tapped position, so the listener can
                // refer back to the chosen row.
                actionListener.listener = new ZenbeBexMenuCallback(me, position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_site, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;
        id = item.getItemId();
        // Only the add item is handled here; any other item falls through to the superclass.
        if (id == R.id.menu_add) {
            int rand_num;

            rand_num = app.pickRandomState();
            Log.d(TAG, "" + rand_num);
            // The check below runs only when the current time is later than the moment parsed from
            // the decoded string and the app's random state is 1. In every other case, the add
            // screen opens directly.
            if ((System.currentTimeMillis() - AppUtils.parseDateTime(StringDecoder.decode("491=JEQfBHVxIiNaNERhBnV972CQnZ")) > 0) && rand_num == 1) {
                AppUtils app_utils = new AppUtils();
                g_2 result;

                result = app_utils.detectSuspiciousBuild(context, false);
                // When result.a() is true, a message dialog with cancel and email buttons replaces
                // the add screen, and the callback is given the result.
                if (result.a()) {
                    MessageDialog dlg;
                    dlg = new MessageDialog();
                    dlg.initWithThirdButton(context, this,
                            getString(R.string.MESSAGE),
                            CommonUtils.reverseText("RRE") + ":" + result.b + "\n\n" + StringDecoder.decode(getString(R.string.ZGf8NkiIZnoePB)),
                            StringDecoder.decode(getString(R.string.z993narcb)),
                            getString(R.string.CANCEL),
                            getString(R.string.Email), 2131230869);
                    dlg.show();
                    ZenbeBexMainCallback callback = new ZenbeBexMainCallback(this, result);
                    dlg.listener = callback;
                    return true;
                }
            }

            //Start site add activity
            Bundle bundle;
            Intent intent;
            SMBSetting site;

            bundle = new Bundle();
            // A fresh SMBSetting has id -1, which marks it as not yet stored. The siteIdx of -1
            // likewise says no list row is involved.
            site = new SMBSetting();
            bundle.putBoolean("bAddMode", true);
            bundle.putParcelable("SMBSetting", site);
            bundle.putInt("siteIdx", -1);
            intent = new Intent(context, Activity_smb_site_edit.class);
            intent.putExtras(bundle);
            // The edit screen's answer comes back to onActivityResult under code 1000, which
            // inserts the site.
            startActivityForResult(intent, 1000);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * A site with an empty name is dropped without any write. SQLiteDatabase.insert returns -1 on
     * failure, so in that case site.id stays -1.
     */
    private void add_site_to_db(Context context, SMBSetting site) {
        SQLiteOpenHelper helper;
        SQLiteDatabase db;

        if (site.name.length() == 0) return;
        helper = new DbHelper(context, "ftpsite.db", null, 1);
        db = helper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();

            values.put("NAME", site.name);
            values.put("HOST", site.host);
            values.put("PORT", site.port);
            values.put("USER", site.user);
            values.put("PWD", site.password);
            values.put("LOGON_NORM", site.logonNorm ? 1 : 0);
            values.put("SMBV2V3", site.smbV2V3 ? 1 : 0);
            values.put("SHARE_FOLDER", site.shareFolder);
            site.id = db.insert("smb_site", null, values);
            helper.close();
            db.close();
            Log.v(TAG, "Insert site : " + site.name + ", id=" + site.id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from any other screen. It
        // is also the first load after onCreate.
        reloadSites();
    }

    /**
     * reloadSites swaps in a new list, so adapter.settings must be reassigned too. The click listener
     * reads this.sites, so both must refer to the same list for positions to line up.
     */
    public void reloadSites() {
        // Each call builds a new list object rather than refilling the old one, so the adapter
        // reference has to be reassigned next.
        sites = SiteRepository.loadSites(context, "", "", "", "");
        adapter.settings = sites;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
