/*
 * Runs a two-pane screen that browses a remote SMB share on one side and a locally picked document
 * tree on the other, and moves selected items between them. Connecting, disconnecting and listing
 * run on background threads as UiUpdateTask jobs numbered 0 to 3, and transfers run as
 * CloudDownloadTask or CloudCopyTask. Progress and results come back to the UI thread as
 * ClientHandler messages keyed by arg1. The remote folder is held in browsePath.path; the local
 * folder is held in currentLocalUri, with a stack of parent URIs, and its entries in the shared
 * app.entries list. Each pane enters a selection mode on long press, and leaves it on Back, on a
 * reload of that pane or on going up a folder.
 */
package com.norritec.act_smb_client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import smb.ListDirParam;

import com.android.billingclient.api.g_2;
import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.Activity_smb_site_main;
import com.norritec.act_smb_site.SMBSetting;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import app.storage.AndroidVersionHelper;
import app.storage.CommonUtils;
import storage.StringDecoder;
import app.util.AppUtils;

import common.LastUriStore;
import connection.SmbConnection;
import database.SiteRepository;
import dialog.DialogCallback;
import dialog.MessageDialog;
import docs.UriAccessChecker;

import app.filemanager.AlertDialogHelper;

import app.smbclient.ui.CancelClickListener;
import app.smbclient.ui.CloudCopyTask;
import app.smbclient.ui.CloudDownloadTask;
import app.smbclient.ui.ConfirmClickListener;
import app.smbclient.ui.DismissClickListener;
import app.smbclient.ui.ExitDialogListener;
import app.smbclient.ui.LocalFileAdapter;
import app.smbclient.ui.NoOpClickListener;
import app.smbclient.ui.PurchaseDialogListener;
import app.smbclient.ui.RemoteFileAdapter;
import app.smbclient.ui.SelectionDialog;
import app.smbclient.ui.SelectionResultListener;
import app.smbclient.ui.UiUpdateTask;

import files.FileItem;
import files.FolderSummary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_smb_client2 extends MyLangCompat implements View.OnClickListener {
    /**
     * Points at the activity itself and is passed wherever a Context is needed, including inside
     * the anonymous listeners.
     */
    public Context context = this;

    public ListView remoteListView, localListView;
    public ImageButton remoteUpButton, localUpButton, connectButton, disconnectButton, remoteRefreshButton, localRefreshButton;
    public ImageButton uploadButton, downloadButton;
    public Button selectLocalFolderButton;
    public Myapp app;

    public static final int DEFAULT_FLAG = 0;

    public SmbConnection smbConnection;
    public ProgressBar progressBar, progressBarLocal, transferProgressBar;
    public Spinner siteSpinner;
    public TextView updnFilename;  //upload, dn load filename

    /**
     * This is the list handed to remoteAdapter in onCreate; connect clears it in place with
     * clear() rather than assigning a new list.
     */
    public ArrayList<MyFile> remoteFiles = new ArrayList<>();
    public RemoteFileAdapter remoteAdapter;
    public LocalFileAdapter localAdapter;
    /**
     * An empty stack means localUpButton only logs and returns.
     */
    public ArrayList<Uri> parentFolderStack;
    public ArrayList<SMBSetting> siteList;
    public ArrayAdapter<String> siteSpinnerAdapter;
    /**
     * While a flag is true, taps on that pane toggle a row's selected flag instead of opening it.
     * Back clears both flags and every selection.
     */
    public boolean remoteSelectionMode, localSelectionMode;

    public SMBSetting selectedSite;
    /**
     * Its path field is the remote folder being shown: "" right after connect, then built as
     * "/a/b" while descending.
     */
    public ListDirParam browsePath;

    /**
     * localRootUri changes only when a tree is picked and is the value onDestroy saves;
     * currentLocalUri follows navigation into subfolders and back up.
     */
    public Uri localRootUri, currentLocalUri;      //uri of selected folder, parse as file for processing file
    public ClientHandler uiHandler;
    /**
     * Id of the site selected when the site manager was opened, or -1 for none; onResume uses it
     * to reselect that site in the spinner.
     */
    public long lastSiteId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client2);
        // Screens under 7 inches are locked to portrait.
        if (!(AndroidVersionHelper.getScreenSizeInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();

        // The result stays cancelled, because nothing in this activity sets another result.
        setResult(RESULT_CANCELED);
        siteSpinner = findViewById(R.id.spinner_site);

        connectButton = findViewById(R.id.ibtn_connect);
        connectButton.setOnClickListener(this);
        disconnectButton = findViewById(R.id.ibtn_disconnect);
        disconnectButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        progressBarLocal = findViewById(R.id.progressBarLocal);
        progressBarLocal.setVisibility(View.INVISIBLE);

        remoteListView = findViewById(R.id.lv_remote);
        remoteUpButton = findViewById(R.id.ibtn_remote_up_folder);
        remoteUpButton.setOnClickListener(this);

        localListView = findViewById(R.id.lv_local);
        selectLocalFolderButton = findViewById(R.id.btn_sel_local_folder);
        selectLocalFolderButton.setOnClickListener(this);
        localUpButton = findViewById(R.id.ibtn_up_folder_local);
        localUpButton.setOnClickListener(this);


        updnFilename = findViewById(R.id.tv_filename_updn);
        transferProgressBar = findViewById(R.id.progressBar_updn);
        transferProgressBar.setVisibility(View.INVISIBLE);

        uploadButton = findViewById(R.id.ibtn_upload);
        downloadButton = findViewById(R.id.ibtn_download);

        uploadButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        remoteRefreshButton = findViewById(R.id.ibtn_remote_refresh);
        localRefreshButton = findViewById(R.id.ibtn_local_refresh);
        remoteRefreshButton.setOnClickListener(this);
        localRefreshButton.setOnClickListener(this);

        // Recreated here, before the adapter is built below, so remoteAdapter receives this
        // instance.
        remoteFiles = new ArrayList<>();
        parentFolderStack = new ArrayList<>();

        remoteSelectionMode = false;
        localSelectionMode = false;
        lastSiteId = -1;
        // Loaded with empty filter arguments, and loaded again in onResume so edits made in the
        // site manager show up.
        siteList = SiteRepository.loadSites(context, "", "", "", "");

        setTitle(getString(R.string.app_name));

        // A blank placeholder until connect takes the site chosen in the spinner.
        selectedSite = new SMBSetting();
        browsePath = new ListDirParam();

        remoteAdapter = new RemoteFileAdapter(context, this, remoteFiles);
        remoteListView.setAdapter(remoteAdapter);
        remoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In selection mode a tap toggles the row and repaints only that row. Otherwise a
                // tap on a folder descends into it, and a tap on a file does nothing.
                MyFile f = remoteFiles.get(i);
                if (remoteSelectionMode) {
                    f.selected = !f.selected;
                    remoteFiles.set(i, f);
                    refreshRemoteRowColor(i);
                } else {
                    if (f.isDir) {
                        String p = browsePath.path;
                        String fn = f.name;

                        // Joins the folder name without doubling slashes: "" + "docs" gives
                        // "/docs", "/" + "docs" gives "/docs", and "/a" + "b" gives "/a/b".
                        if (p.length() == 0) {
                            p = "/" + fn;
                        } else {
                            String lastChar = p.substring(p.length() - 1);
                            if (lastChar.compareTo("/") == 0) {
                                p = p + fn;
                            } else {
                                p = p + "/" + fn;
                            }
                        }
                        browsePath.path = p;
                        updateRemotePathView();
                        refreshRemoteList();
                    }
                }
            }
        });

        remoteListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press only enters selection mode and selects the pressed row; once the
                // mode is on, a long press changes nothing. Returning true consumes the event, so
                // no item click follows it.
                if (remoteSelectionMode == false) {
                    remoteSelectionMode = true;
                    MyFile f = remoteFiles.get(i);
                    f.selected = !f.selected;
                    remoteFiles.set(i, f);
                    refreshRemoteRowColor(i);
                }
                return true;
            }
        });

        // The local pane reads and writes the application-wide app.entries list, not a field of
        // this activity.
        localAdapter = new LocalFileAdapter(context, this, app.entries);
        localListView.setAdapter(localAdapter);
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FileItem f = app.entries.get(i);
                if (localSelectionMode) {
                    f.selected = !f.selected;
                    app.entries.set(i, f);
                    refreshLocalRowColor(i);
                } else {
                    if (f.isDirectory) {
                        // The stack is kept newest-first at index 0, which is the entry
                        // localUpButton pops.
                        DocumentFile result = DocumentFile.fromTreeUri(context, currentLocalUri);
                        // The pushed value is the URI that DocumentFile.fromTreeUri returns for
                        // currentLocalUri, not currentLocalUri itself.
                        parentFolderStack.add(0, result.getUri());
                        currentLocalUri = f.uri;
                        reloadLocalFolder();
                    } else {
                        // Files are passed to openFile, which hands them to a viewer chosen by the
                        // user.
                        openFile(f);
                    }
                }
            }
        });

        localListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (localSelectionMode == false) {
                    localSelectionMode = true;
                    FileItem f = app.entries.get(i);
                    f.selected = !f.selected;
                    app.entries.set(i, f);
                    refreshLocalRowColor(i);
                }
                return true;
            }
        });

        updateRemotePathView();
        // Created on the UI thread in onCreate, so the no-argument Handler binds to the main
        // looper and worker-thread messages are handled there.
        uiHandler = new ClientHandler(this);

        //show the last selected folder, the user can select files to upload afterward
        localRootUri = LastUriStore.getLastUri(context);
        // Both start at the saved folder and the parent stack starts empty, so the user cannot go
        // above the saved folder.
        currentLocalUri = LastUriStore.getLastUri(context);

        Log.d("ziprecovery", "onCreate: lasturi=" + localRootUri);
        // With no saved folder the local pane stays empty until a tree is picked through
        // selectLocalFolderButton.
        if (localRootUri != null) {
            updateLocalPathView();
            reloadLocalFolder();
        }

        // Created without connecting; isReady() on it gates every remote action in onClick until
        // connect succeeds.
        smbConnection = new SmbConnection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sites are reread on every resume, and the spinner adapter is rebuilt so its positions
        // match this new siteList.
        siteList = SiteRepository.loadSites(context, "", "", "", "");

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < siteList.size(); i++) {
            // A null site name shows as "null", because it is concatenated onto "".
            list.add("" + siteList.get(i).name);
        }

        //set adapter to spinner
        siteSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        siteSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        siteSpinner.setAdapter(siteSpinnerAdapter);

        //set the last accessed index
        if (lastSiteId == -1) {
            // With no sites the spinner has no selection, and connect and the site menu both check
            // for INVALID_POSITION.
            siteSpinner.setSelection(0);
        } else {
            // Reselect the remembered site by id. If several sites match, the last one wins. If
            // none matches, the first site is selected.
            int index = 0;
            for (int i = 0; i < siteList.size(); i++) {
                if (siteList.get(i).id == lastSiteId) {
                    index = i;
                }
            }
            siteSpinner.setSelection(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // task 0: disconnect from the server
        new Thread(new UiUpdateTask(this, 0)).start();
        // Only the picked root is saved under "lastUri" in the "pref" file, not the subfolder
        // being shown.
        if (localRootUri != null) {
            SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("lastUri", localRootUri.toString());
            // commit() writes synchronously before onDestroy returns.
            editor.commit();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Back is acted on at key-down only. With neither pane in selection mode it closes the
        // screen; otherwise it clears every selection in both panes and stays open. Either way the
        // event is consumed.
        if (action == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (remoteSelectionMode == false && localSelectionMode == false) {
                finish();
            } else {
                MyFile.deselectAll(remoteFiles);
                remoteAdapter.notifyDataSetChanged();
                remoteSelectionMode = false;

                FileItem.deselectAll(app.entries);
                localAdapter.notifyDataSetChanged();
                localSelectionMode = false;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Static, holding the activity only through a weak reference, so queued messages do not keep a
     * finished activity reachable.
     */
    public static class ClientHandler extends Handler {
        public final WeakReference<Activity_smb_client2> activityRef;

        public ClientHandler(Activity_smb_client2 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            Activity_smb_client2 activity = activityRef.get();
            // A message that arrives after the activity has been collected is ignored.
            if (activity == null) return;

            // arg1 codes: -1 shows the connect failure text, 1000 and 1001 update the transfer
            // label and bar, 1002 reloads the local pane and 1003 the remote pane, each followed
            // by a summary dialog when a FolderSummary is attached.
            if (msg.arg1 == -1) {
                activity.updnFilename.setText(activity.getString(R.string.fail_to_connect_smb_server));
            }

            //show progress label
            if (msg.arg1 == 1000 || msg.arg1 == 1001) {
                // Without a FolderSummary the label and bar are left as they were.
                if (msg.obj == null) return;
                FolderSummary f = (FolderSummary) msg.obj;
                activity.updnFilename.setText(f.label);
                int progress = 0;
                // Percent of bytes done, e.g. 512 of 2048 bytes gives 25. The zero check on
                // currentSize avoids dividing by zero, and while currentTransferred is 0 the bar
                // stays at 0.
                if (f.currentSize != 0 && f.currentTransferred != 0) {
                    progress = (int) (f.currentTransferred * 100. / f.currentSize);
                }
                activity.transferProgressBar.setProgress(progress);
            }

            if (msg.arg1 == 1002) {
                // The reload runs even when obj is null; only the summary dialog needs the
                // FolderSummary.
                activity.reloadLocalFolder();
                if (msg.obj == null) return;
                FolderSummary f = (FolderSummary) msg.obj;
                AlertDialogHelper.showAlert(activity.context, activity.getString(R.string.MESSAGE), f.toSummaryString(activity.context), 0);
            }

            if (msg.arg1 == 1003) {
                // As with 1002, the refresh runs before the null check on obj, so it happens
                // whether or not a summary comes with the message.
                activity.refreshRemoteList();
                if (msg.obj == null) {
                    return;
                }
                FolderSummary f = (FolderSummary) msg.obj;
                AlertDialogHelper.showAlert(activity.context, activity.getString(R.string.MESSAGE), f.toSummaryString(activity.context), 0);
            }
        }
    }

    /**
     * Shown when the app is locked and the selection holds a folder. btn_id 1 opens the in-app
     * purchase screen and transfers nothing. Any other button clears the selection on every folder
     * in the pane being sent from, then starts the transfer. For example, with file a and folder b
     * selected for download, only a remains selected.
     */
    public void showTransferConfirm(final boolean bDownload) {
        MessageDialog dlg = new MessageDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), getString(R.string.xfer_folder_inapp_item), getString(R.string.OK), getString(R.string.unlock), R.drawable.dialog_icon);
        dlg.show();

        dlg.listener = new DialogCallback() {
            @Override
            public void onDialogResult(String tag, int btn_id) {
                if (btn_id == 1) {
                    Intent intent = new Intent(context, Activity_inapp.class);
                    startActivity(intent);
                } else {
                    //uncheck unselectable items
                    if (bDownload) {
                        for (int i = 0; i < remoteFiles.size(); i++) {
                            MyFile f = remoteFiles.get(i);
                            if (f.isDir) {
                                f.selected = false;
                                remoteFiles.set(i, f);
                            }
                        }
                        remoteAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < app.entries.size(); i++) {
                            FileItem f = app.entries.get(i);
                            if (f.isDirectory) {
                                f.selected = false;
                                app.entries.set(i, f);
                            }
                        }
                        localAdapter.notifyDataSetChanged();
                    }

                    if (bDownload) {
                        startDownload();
                    } else {
                        startUpload();
                    }
                }
            }
        };
    }

    public void startDownload() {
        // Downloads go into the folder shown in the local pane (currentLocalUri), which may be a
        // subfolder of the picked root.
        new CloudDownloadTask(context, this, smbConnection, transferProgressBar, uiHandler, remoteFiles, DocumentFile.fromTreeUri(context, currentLocalUri), selectedSite, browsePath).execute("");
    }

    public void startUpload() {
        // Uploads go into browsePath.path, the folder shown in the remote pane.
        new CloudCopyTask(context, this, smbConnection, transferProgressBar, uiHandler, app.entries, browsePath.path, selectedSite, browsePath).execute("");
    }

    //refresh the browsing folder
    public void refreshRemoteList() {
        // Selection mode is switched off, but the rows' selected flags are not cleared here.
        remoteSelectionMode = false;
        progressBar.setVisibility(View.VISIBLE);
        // task 1: list the remote folder
        new Thread(new UiUpdateTask(this, 1)).start();
    }


    @Override
    public void onClick(View view) {
        if (view == connectButton) {
            // Before connecting, once the current time is past a date-time decoded from a fixed
            // string and app.pickRandomState() returns 1, detectSuspiciousBuild runs. If its
            // result reports a hit, a three-button dialog with result.b replaces the connect and
            // the click ends.
            int line_no = this.app.pickRandomState();
            Log.d("ziprecovery", "" + line_no);
            if (System.currentTimeMillis() - AppUtils.parseDateTime(StringDecoder.decode("491=JEQfBHVxIiNaNERhBnV972CQnZ")) > 0) {
                if (line_no == 1) {
                    AppUtils app = new AppUtils();
                    g_2 result = app.detectSuspiciousBuild(context, false);
                    if (result.a()) {
                        MessageDialog dlg = new MessageDialog();
                        dlg.initWithThirdButton(context, this, getString(R.string.MESSAGE), CommonUtils.reverseText("RRE") + ":" + result.b + "\n\n" + StringDecoder.decode(getString(R.string.ZGf8NkiIZnoePB)), StringDecoder.decode(getString(R.string.z993narcb)), getString(R.string.CANCEL), getString(R.string.Email), 2131230869);
                        dlg.show();
                        dlg.listener = new ExitDialogListener(this, result);
                        return;
                    }
                }
            }
            // If the spinner has a selection, the remote list is cleared and the site at that
            // spinner position in siteList is used; onResume builds both from the same load, so
            // the positions line up.
            remoteSelectionMode = false;
            int sel_index = siteSpinner.getSelectedItemPosition();
            if (sel_index == AdapterView.INVALID_POSITION) {
                AlertDialogHelper.showAlert(context, getString(R.string.MESSAGE), getString(R.string.no_server), 0);
            } else {
                remoteFiles.clear();
                remoteAdapter.notifyDataSetChanged();
                selectedSite = siteList.get(sel_index);
                // Both SMB versions start browsing from the empty path.
                if (selectedSite.smbV2V3 == false) {
                    //smb v1
                    browsePath.path = "";
                } else {
                    browsePath.path = "";
                }
                progressBar.setVisibility(View.VISIBLE);
                // task 3: connect and list the server
                new Thread(new UiUpdateTask(this, 3)).start();
            }
        }

        if (view == disconnectButton) {
            // Task 0 disconnects; the remote list is not cleared here.
            new Thread(new UiUpdateTask(this, 0)).start();
        }
        if (view == remoteUpButton) {
            remoteSelectionMode = false;
            // Going up needs a live connection. Examples: "/a/b" becomes "/a", "/a" becomes "/",
            // "/" stays "/", and "" has no slash and stays "".
            if (smbConnection.isReady()) {
                // strip the last path segment, keeping the root "/"
                String newPath = browsePath.path;
                int slashIndex = newPath.lastIndexOf("/");
                if (slashIndex != -1) {
                    if (slashIndex != 0) {
                        newPath = newPath.substring(0, slashIndex);
                    } else {
                        newPath = newPath.substring(0, 1);
                    }
                }
                // When the path did not change, as at the root, no refresh runs.
                if (newPath.equalsIgnoreCase(browsePath.path) == false) {
                    browsePath.path = newPath;
                    updateRemotePathView();
                    refreshRemoteList();
                }
            }
        }

        if (view == selectLocalFolderButton) {
            // Request code 2000 is matched in onActivityResult. The extra asks the picker to show
            // advanced storage roots.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_SHOW_ADVANCED, true);
            try {
                startActivityForResult(intent, 2000);
            } catch (ActivityNotFoundException e) {
                Log.e("ziprecovery", "OnBtnSelectFolder_Click: ");
            }
        }

        if (view == localUpButton) {
            localSelectionMode = false;
            // Going up leaves localRootUri alone; it only restores the last stacked URI into
            // currentLocalUri.
            if (parentFolderStack.size() == 0) {
                Log.d("ziprecovery", "onBtnUpFolder_click: no more up folder");
                return;
            }
            currentLocalUri = parentFolderStack.get(0);
            parentFolderStack.remove(0);

            reloadLocalFolder();
        }
        // The checks run in order: something selected locally, then a live connection, then, for a
        // locked app, whether a folder is selected.
        if (view == uploadButton) {
            int file_sel_count = 0;
            for (int i = 0; i < app.entries.size(); i++) {
                FileItem ff = app.entries.get(i);
                if (ff.selected) {
                    file_sel_count++;
                }
            }
            if (file_sel_count == 0) {
                Toast.makeText(context, getString(R.string.no_file_selected_local_for_ul), Toast.LENGTH_SHORT).show();
                return;
            }
            if (smbConnection.isReady() == false) {
                Toast.makeText(context, getString(R.string.please_connect_to_a_smb_server), Toast.LENGTH_SHORT).show();
                return;
            }

            // When unlocked, folders go straight to the upload task without the confirm dialog.
            if (app.unlocked == false) {
                //ckeck if folder selected
                boolean bHasDir = false;
                for (int i = 0; i < app.entries.size(); i++) {
                    FileItem f = app.entries.get(i);
                    if (f.selected == true && f.isDirectory == true) {
                        bHasDir = true;
                        break;
                    }
                }

                if (bHasDir) {
                    showTransferConfirm(false);
                } else {
                    startUpload();
                }
            } else {
                startUpload();
            }
        }
        if (view == downloadButton) {
            int file_sel_count = 0;
            for (int i = 0; i < remoteFiles.size(); i++) {
                MyFile ff = remoteFiles.get(i);
                if (ff.selected) {
                    file_sel_count++;
                }
            }
            if (file_sel_count == 0) {
                Toast.makeText(context, getString(R.string.no_file_selected_remote_for_dl_smb), Toast.LENGTH_SHORT).show();
                return;
            }
            // Download requires a picked root, even though the target is currentLocalUri.
            if (localRootUri == null) {
                Toast.makeText(context, getString(R.string.please_sel_a_local_folder), Toast.LENGTH_SHORT).show();
                return;
            }

            if (smbConnection.isReady() == false) {
                Toast.makeText(context, getString(R.string.ftp_not_connected), Toast.LENGTH_SHORT).show();
                return;
            }

            // As with upload, a locked app sends a selection that contains a remote folder through
            // showTransferConfirm(true).
            if (app.unlocked == false) {
                //ckeck if folder selected
                boolean bHasDir = false;
                for (int i = 0; i < remoteFiles.size(); i++) {
                    MyFile f = remoteFiles.get(i);
                    if (f.selected == true && f.isDir == true) {
                        bHasDir = true;
                        break;
                    }
                }

                if (bHasDir) {
                    showTransferConfirm(true);
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        }
        if (view == remoteRefreshButton) {
            // Without a connection, refresh only shows a toast.
            if (smbConnection.isReady()) {
                refreshRemoteList();
            } else {
                Toast.makeText(context, getString(R.string.please_connect_to_a_smb_server), Toast.LENGTH_SHORT).show();
            }
        }
        if (view == localRefreshButton) {
            // Reloading the local folder needs no connection, and it drops local selection mode.
            reloadLocalFolder();
        }
    }

    //show the selected local folder as path text
    public void updateLocalPathView() {
        TextView tv = findViewById(R.id.tv_path_local);
        if (currentLocalUri == null) {
            tv.setText("");
            return;
        }

        // Shows the part after the last "%3A" with "%2F" turned into "/". For example
        // ".../tree/primary%3AMusic%2FLive" shows "Music/Live"; a URI without "%3A" leaves the old
        // text in place.
        String s = currentLocalUri.toString();
        int start_index = s.lastIndexOf("%3A");
        if (start_index == -1) {
            return;
        }
        tv.setText(s.substring(start_index + 3).replace("%2F", "/"));
        Log.d("ziprecovery", "show_local_path: =" + localRootUri.toString());
    }

    public void updateRemotePathView() {
        TextView tv = findViewById(R.id.tv_path);
        tv.setText(browsePath.path);
    }

    public void reloadLocalFolder() {
        // A null or empty URI makes this a no-op, so the spinner is not shown.
        if (currentLocalUri == null) return;
        if (currentLocalUri.toString().length() == 0) return;
        localSelectionMode = false;
        progressBarLocal.setVisibility(View.VISIBLE);
        // task 2: list the local folder
        new Thread(new UiUpdateTask(this, 2)).start();
    }

    //show/unshow selected item from the listview
    public void refreshRemoteRowColor(int index) {
        // getChildAt takes a position among the visible rows, so the adapter index is offset by
        // the first visible row. For example, index 7 with row 5 at the top is child 2; rows
        // scrolled off screen give null and are skipped.
        int first = remoteListView.getFirstVisiblePosition();
        View v = remoteListView.getChildAt(index - first);
        if (v == null) return;

        if (remoteFiles.get(index).selected == false) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_theme_bg));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_highlight_bg));
        }
    }

    //show/unshow selected item from the local listview
    public void refreshLocalRowColor(int index) {
        // Same offset rule as the remote pane, applied to app.entries and localListView.
        int first = localListView.getFirstVisiblePosition();
        View v = localListView.getChildAt(index - first);
        if (v == null) return;

        if (app.entries.get(index).selected == false) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_theme_bg));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_highlight_bg));
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                // The read and write bits are kept from the result's flags and persisted with
                // takePersistableUriPermission, so access to the tree outlasts this process.
                context.grantUriPermission(context.getPackageName(), data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);

                Log.d("ziprecovery", String.format("Open Directory result Uri : %s", data.getData()));
                localRootUri = data.getData();
                // A new pick starts both URIs at the picked tree, then shows its path and lists
                // it.
                currentLocalUri = Uri.parse(localRootUri.toString());
                updateLocalPathView();
                reloadLocalFolder();
            }
        }
    }

    //  Open a file from Uri
    void openFile(final FileItem f) {
        Uri uri = f.uri;

        // The extension after the last dot is lowercased for the MIME lookup. For example
        // "Photo.JPG" gives "jpg"; a name with no dot gives "", which MimeTypeMap does not map, so
        // mimeType is null.
        int dotPosition = f.name.lastIndexOf(".");
        String extension = (dotPosition == -1) ? "" : f.name.substring(dotPosition + 1);
        extension = extension.toLowerCase();
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String mimeType = myMime.getMimeTypeFromExtension(extension);

        // If UriAccessChecker rejects the URI, nothing opens and the user is not told.
        if (UriAccessChecker.canAccess(context, uri)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // A chooser is always shown, and a failure to start it is only printed.
                context.startActivity(Intent.createChooser(intent, "Share Document"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_client2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_ftp_site) {
            // Same gated build check as connect, but the dialog is answered by
            // PurchaseDialogListener.
            int line_no = this.app.pickRandomState();
            Log.d("ziprecovery", "" + line_no);
            if (System.currentTimeMillis() - AppUtils.parseDateTime(StringDecoder.decode("491=JEQfBHVxIiNaNERhBnV972CQnZ")) > 0) {
                if (line_no == 1) {
                    AppUtils app = new AppUtils();
                    g_2 result = app.detectSuspiciousBuild(context, false);
                    if (result.a()) {
                        MessageDialog dlg = new MessageDialog();
                        dlg.initWithThirdButton(context, this, getString(R.string.MESSAGE), CommonUtils.reverseText("RRE") + ":" + result.b + "\n\n" + StringDecoder.decode(getString(R.string.ZGf8NkiIZnoePB)), StringDecoder.decode(getString(R.string.z993narcb)), getString(R.string.CANCEL), getString(R.string.Email), 2131230869);
                        dlg.show();
                        dlg.listener = new PurchaseDialogListener(this, result);
                        return true;
                    }
                }
            }
            // The selected site's id is saved in lastSiteId, or -1 when nothing is selected, so
            // onResume can reselect that site on return.
            int sel_index = siteSpinner.getSelectedItemPosition();
            if (sel_index == AdapterView.INVALID_POSITION) {
                lastSiteId = -1;
            } else {
                lastSiteId = siteList.get(sel_index).id;
            }
            Intent intent = new Intent(context, Activity_smb_site_main.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.menu_selection) {
            // The SelectionDialog's fields are filled in directly here; its callback,
            // SelectionResultListener, is attached last.
            SelectionDialog dlg = new SelectionDialog();
            String title = getString(R.string.selection);
            dlg.context = context;
            dlg.builder = new AlertDialog.Builder(context);
            dlg.builder.setTitle(title);
            dlg.view = getLayoutInflater().inflate(R.layout.dialog_selection, null);
            dlg.remoteRadioGroup = (RadioGroup) dlg.view.findViewById(R.id.rg_ftp);
            dlg.localRadioGroup = (RadioGroup) dlg.view.findViewById(R.id.rg_local);
            dlg.builder.setView(dlg.view);
            dlg.builder.setPositiveButton(dlg.context.getString(R.string.OK), new NoOpClickListener(dlg));
            dlg.builder.setNegativeButton(dlg.context.getString(R.string.CANCEL), new CancelClickListener(dlg));
            dlg.dialog = dlg.builder.create();
            // setCancelable(false) stops Back and outside taps from closing the dialog, so only
            // its two buttons end it.
            dlg.dialog.setCancelable(false);
            dlg.dialog.show();
            // getButton returns the buttons only after show(). Replacing their click listeners
            // here means the default auto-dismiss is bypassed, and the confirm and dismiss
            // listeners decide when the dialog closes.
            dlg.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener(dlg));
            dlg.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(dlg));
            dlg.callback = new SelectionResultListener(this, dlg);
            return true;
        }

        if (id == R.id.menu_faq) {
            // The FAQ screen opens on top, and this activity keeps its state.
            Intent intent = new Intent(context, Activity_faq_ex.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
