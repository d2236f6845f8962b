/*
 * Downloads selected remote SMB entries into a local DocumentFile folder in the background.
 * doInBackground logs in with a copy of the browse path and sends arg1 -1 through the handler on
 * failure. Otherwise it passes each entry to downloadEntry. That method creates a local subfolder
 * for each selected directory, lists the remote directory and recurses, and downloads selected
 * files while posting progress with arg1 1000. The shared FolderSummary in stats builds up counts
 * and totals. onPostExecute sends it with arg1 1002 and times the run from the start time recorded
 * in onPreExecute.
 */
package app.smbclient.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import smb.ListDirParam;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;
import androidx.documentfile.provider.DocumentFile;
import files.FolderSummary;
import connection.SmbConnection;
import app.smb.ProgressListener;

import java.util.ArrayList;
import java.util.Objects;

public class CloudDownloadTask extends AsyncTask<String, Integer, Void> {
    public Context context;
    public SmbConnection smbConnection;
    public ProgressBar progressBar;
    /** select files */
    public ArrayList<MyFile> files;
    public DocumentFile folder;
    public SMBSetting setting;
    public ListDirParam browsePath;
    public Handler handler;
    /**
     * Stays null until login succeeds, so the final 1002 message carries null after a failed
     * login.
     */
    public FolderSummary stats;
    /** start time of copy operation */
    public long startTime;
    /** duration time of copy operation */
    public long duration;

    public CloudDownloadTask(Context context, Activity activity, SmbConnection smbConnection, ProgressBar progressBar,
                             Handler handler, ArrayList<MyFile> files, DocumentFile folder, SMBSetting setting,
                             ListDirParam browsePath) {
        this.context = context;
        this.smbConnection = smbConnection;
        this.progressBar = progressBar;
        this.handler = handler;
        this.files = files;
        this.folder = folder;
        this.setting = setting;
        this.browsePath = browsePath;
    }

    /**
     * Download a entry, could be a folder or normal file. If it is a folder, download all its
     * files/sub-folders recursively.
     *
     * @param entry  remote entry
     * @param folder local folder the entry is downloaded into
     */
    public void downloadEntry(MyFile entry, DocumentFile folder) {
        if (entry.isDir) {
            if (entry.selected) {
                DocumentFile subFolder = folder.createDirectory(entry.name);
                // If the local folder cannot be created, nothing beneath this remote directory is
                // downloaded.
                if (subFolder == null)
                    return;
                // Remote paths are entry.path plus a slash plus the name, e.g. path /share and
                // name docs give /share/docs.
                String fullPath = entry.path + "/" + entry.name;
                ArrayList<MyFile> list = new ArrayList<>();
                try {
                    // If listing throws, the empty list created above is kept, so the subfolder
                    // exists but stays empty.
                    list = smbConnection.listFiles(fullPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every child is marked selected so the whole subtree is downloaded, whatever its
                // earlier state.
                MyFile.selectAll(list);
                for (MyFile child : list) {
                    downloadEntry(child, subFolder);
                }
            }
        } else {
            // Unselected files are skipped without touching stats.
            if (!entry.selected) return;

            // Reset for each file so every progress message describes the file now downloading.
            stats.currentSize = entry.size;
            stats.label = entry.name;
            stats.currentTransferred = 0;
            String fullPath = entry.path + "/" + entry.name;
            try {
                // Files go into the folder passed in, which for nested entries is the subfolder
                // the caller just created.
                Uri uri = folder.getUri();
                if (smbConnection.client != null) {
                    smbConnection.client.downloadFile(context, fullPath, entry.name, uri, new ProgressListener() {
                        @Override
                        public void onProgress(long delta) {
                            // Progress callbacks add each delta to the running byte count and send
                            // the same shared stats object.
                            stats.currentTransferred += delta;
                            Message msg = new Message();
                            msg.arg1 = 1000;
                            msg.obj = stats;
                            handler.sendMessage(msg);
                        }
                    });
                }
                // Counted whenever downloadFile does not throw, including when there is no client
                // and nothing was fetched.
                stats.fileCount++;
                stats.totalSize += stats.currentSize;
                Log.d("ziprecovery", "downloadFile: count=" + stats.fileCount);
                Log.d("ziprecovery", "downloadFile: filename=" + stats.label);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        boolean bLogOK = false;

        try {
            // Logs in with a new ListDirParam that carries only a copy of the path.
            Objects.requireNonNull(browsePath);
            ListDirParam copy = new ListDirParam();
            copy.path = new String(browsePath.path);
            bLogOK = smbConnection.authenticate(setting, copy);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!bLogOK) {
            // connect fail
            Message msg = new Message();
            msg.arg1 = -1;
            handler.sendMessage(msg);
            return null;
        }

        stats = new FolderSummary();
        for (MyFile entry : files) {
            downloadEntry(entry, folder);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressBar.setVisibility(View.INVISIBLE);
        duration = System.currentTimeMillis() - startTime;
        Log.v("ziprecovery", "=== copy cloud file = " + duration + " ms");
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 1002;
            msg.obj = stats;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }
}
