/*
 * Edits one SMB site: the fields are filled from an SMBSetting passed in the intent, and the Done
 * menu item copies them back, validates them and returns the setting with its siteIdx as
 * RESULT_OK. Two spinners drive the form. Logon type switches the user and password fields between
 * anonymous and editable, and protocol shows the share folder field only for SMB v2/v3. The search
 * button opens Activity_ping_main to fill in a server address, and the back key asks whether to
 * save instead of leaving at once.
 */
package com.norritec.act_smb_site;

import dialog.MessageDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.norritec.act_ping_main.Activity_ping_main;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.R;

import app.zenbebex.ZenbeBexEditCallback;
import app.storage.AndroidVersionHelper;
import app.filemanager.AlertDialogHelper;
import app.util.AppUtils;

public class Activity_smb_site_edit extends MyLangCompat implements View.OnClickListener {
    public Context context = this;
    public EditText nameEdit, serverEdit, portEdit, userEdit, passwordEdit, shareFolderEdit;
    public Spinner logonTypeSpinner, protocolSpinner;
    public LinearLayout shareFolderLayout;
    public boolean AddMode = false;
    public ImageButton imgbtn_search;
    /**
     * Replaced by the intent's SMBSetting when extras exist. saveSite writes the edited fields
     * into this same object before returning it.
     */
    public SMBSetting site;
    /**
     * Returned unchanged in the result. It stays -1 without extras, but becomes 0 when extras
     * exist without a siteIdx key, since Bundle.getInt defaults to 0.
     */
    public int siteIdx = -1;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is intercepted. Returning true consumes it, so the activity is
        // not closed here, and the yes/no prompt's ZenbeBexEditCallback decides what follows.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:  // if back button is pressed
                    String msg = getString(R.string.ask_to_save_site);
                    MessageDialog dlg = new MessageDialog();
                    dlg.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.yes), getString(R.string.no), R.drawable.baseline_help_24);
                    dlg.show();
                    dlg.listener = new ZenbeBexEditCallback(Activity_smb_site_edit.this);
                    return (true);
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: // get IP address from Activity_ping_main
                // Only a RESULT_OK carrying an "ip" extra changes the server field; a cancelled
                // search leaves the field as typed.
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        String ip = b.getString("ip");
                        serverEdit.setText(ip);
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgbtn_search) {
            Intent myIntent = new Intent(context, Activity_ping_main.class);
            startActivityForResult(myIntent, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smb_site_edit);

        if (AndroidVersionHelper.getScreenSizeInches(this) < 7.0) {
            // lock current orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The result stays RESULT_CANCELED unless saveSite passes every check.
        setResult(RESULT_CANCELED);
        nameEdit = (EditText) findViewById(R.id.et_name);
        serverEdit = (EditText) findViewById(R.id.et_serverAddress);
        portEdit = (EditText) findViewById(R.id.et_port);
        userEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        logonTypeSpinner = (Spinner) findViewById(R.id.spinner_logon_type);
        protocolSpinner = (Spinner) findViewById(R.id.spinnner_sftp);
        shareFolderLayout = (LinearLayout) findViewById(R.id.ll_share_folder);
        shareFolderEdit = (EditText) findViewById(R.id.et_share_folder);
        imgbtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        imgbtn_search.setOnClickListener(this);
        setTitle(getString(R.string.site_manager));
        site = new SMBSetting();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AddMode = extras.getBoolean("bAddMode");
            site = extras.getParcelable("SMBSetting");
            siteIdx = extras.getInt("siteIdx");
        }

        if (AddMode) {
            setTitle(getString(R.string.add_site));
        } else {
            setTitle(getString(R.string.edit_site));
        }


        // change spinner event listener
        logonTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is anonymous and 1 is normal logon, the same mapping saveSite and the
                // initial selection use for logonNorm.
                boolean bAnonymous = (position == 0);
                if (bAnonymous) {
                    // Anonymous forces user "anonymous" and an empty password and locks both
                    // fields, so the user check in saveSite passes for anonymous sites.
                    userEdit.setText("anonymous");
                    passwordEdit.setText("");
                    userEdit.setEnabled(false);
                    passwordEdit.setEnabled(false);
                } else {
                    String s = userEdit.getText().toString();
                    // Switching to normal logon clears the user only when it still holds
                    // "anonymous", so a real name already typed is kept.
                    if (s.compareTo("anonymous") == 0) {
                        userEdit.setText("");
                    }
                    userEdit.setEnabled(true);
                    passwordEdit.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        protocolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike GONE, INVISIBLE keeps the share-folder row's space in the layout. The
                // field's text is kept and saved in either mode.
                boolean isSmbV2V3 = (position == 1);
                if (isSmbV2V3) {
                    shareFolderLayout.setVisibility(View.VISIBLE);
                } else {
                    shareFolderLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // For anonymous sites the stored user and password are replaced before display, matching
        // what the logon spinner's listener sets.
        if (! site.logonNorm) {
            site.user = "anonymous";
            site.password = "";
        }
        nameEdit.setText(site.name);
        serverEdit.setText(site.host);
        // A port of -1 means none is stored and is shown as a blank field.
        boolean bPortEmpty = (site.port == -1);
        if (bPortEmpty == true) {
            portEdit.setText("");
        } else {
            portEdit.setText("" + site.port);
        }
        userEdit.setText(site.user);
        passwordEdit.setText(site.password);
        logonTypeSpinner.setSelection(site.logonNorm ? 1 : 0);
        protocolSpinner.setSelection(site.smbV2V3 ? 1 : 0);
        shareFolderEdit.setText(site.shareFolder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_done) {
            saveSite();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showMessage(int strId) {
        AlertDialogHelper.showAlert(context, getString(R.string.MESSAGE), getString(strId), 0);
    }

    public void saveSite() {
        String s;
        int position;

        //  Set back altered setting to SMBSetting
        site.name = nameEdit.getText().toString().trim();
        site.host = serverEdit.getText().toString().trim();
        s = portEdit.getText().toString().trim();
        // A blank port stores -1, which is then defaulted to 445.
        if (s.length() != 0) {
            site.port = AppUtils.parseInt(s, -1);
        } else {
            site.port = -1;
        }
        site.user = userEdit.getText().toString().trim();
        // Trimming also drops spaces at either end of the password.
        site.password = passwordEdit.getText().toString().trim();

        position = logonTypeSpinner.getSelectedItemPosition();
        // Only position 1 counts as normal logon or SMB v2/v3. Position 0, or -1 when nothing is
        // selected, means anonymous or SMB v1.
        site.logonNorm = (position == 1) ? true : false;

        position = protocolSpinner.getSelectedItemPosition();
        site.smbV2V3 = (position == 1) ? true : false;
        // Worked cases: a blank field gives -1, then 445, which passes. "0" gives 0 and "70000"
        // gives 70000, and both fail the 1 to 65535 range check.
        if (site.port == -1) {
            site.port = 445;
        }
        site.shareFolder = shareFolderEdit.getText().toString().trim();
        // This debug line masks the password as ****; the other fields are logged as entered.
        Log.d("ziprecovery", "onMenuDone: SMBSetting=" + "{"
                + site.formatJsonPair("protocol", site.smbV2V3 ? "SMB v2b3" : "SMB v1") + ", "
                + site.formatJsonPair("name", site.name) + ", "
                + site.formatJsonPair("host", site.host) + ", "
                + site.formatJsonPair("port", "" + site.port) + ", "
                + site.formatJsonPair("user", site.user) + ", "
                + site.formatJsonPair("pwd", "****") + ", "
                + site.formatJsonPair("login", site.logonNorm ? "normal" : "anonymous") + ", "
                + "}");

        //  Check name
        if (site.name.length() == 0) {
            // Checks run in the order name, host, port, user, share folder. The first failure
            // shows its message and returns with the activity still open.
            showMessage(R.string.err_empty_name);
            return;
        }

        //  Check host
        if (site.host.length() == 0) {
            showMessage(R.string.err_empty_server);
            return;
        }

        //  check port range
        if (site.port < 1 || site.port > 65535) {
            showMessage(R.string.err_port_range);
            return;
        }

        //  check user
        if (site.user.length() == 0) {
            showMessage(R.string.err_empty_user);
            return;
        }

        //  check sharefolder
        if (site.smbV2V3 == true) {
            // The share folder is required only for SMB v2/v3; for SMB v1 an empty or hidden field
            // is accepted.
            if (site.shareFolder.length() == 0) {
                showMessage(R.string.share_folder_empty);
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("SMBSetting", site);
        // The caller gets the whole SMBSetting under "SMBSetting" and the unchanged siteIdx, the
        // same keys this screen reads in onCreate.
        bundle.putInt("siteIdx", siteIdx);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
