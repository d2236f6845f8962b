/*
 * Runnable that performs one step of the activity's remote and local browsing, chosen by an action
 * code. Codes 0 to 3 do the network or storage work: disconnect, relist the remote path, list the
 * local folder, or connect and list. Each of them passes its result to the UI thread by posting a
 * new UiUpdateTask through runOnUiThread. Codes 4 and above update the views from the lists the
 * work step stored on the activity, so remoteFiles, app.entries and smbConnection carry state
 * between the two halves.
 */
package app.smbclient.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norritec.act_smb_client.Activity_smb_client2;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.smbclient.R;

import util.UriNameUtils;
import files.FileItem;
import app.smb.SmbFileClient;
import app.smb.SmbjClient;

import java.util.Collections;
import java.util.Objects;

public final class UiUpdateTask implements Runnable
{
    public final int action;
    public final Activity_smb_client2 activity;

    public UiUpdateTask(Activity_smb_client2 activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Each case returns, so no case falls through to the next.
        switch (action)
        {
            case 0:
            {
                Objects.requireNonNull(activity);
                try
                {
                    // The remote list is cleared by action 9 on the UI thread, which is posted
                    // before the disconnect starts.
                    activity.runOnUiThread(new UiUpdateTask(activity, 9));
                    if (activity.smbConnection.client != null)
                    {
                        activity.smbConnection.client.disconnect();
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                return;
            }
            case 1:
            {
                Objects.requireNonNull(activity);
                try
                {
                    // On success the sorted list is shown by action 7; any exception shows the
                    // failure toast through action 8 instead.
                    activity.remoteFiles = activity.smbConnection.listFiles(activity.browsePath.path);
                    Collections.sort(activity.remoteFiles, new MyFile.DirFirstNameComparator());
                    activity.runOnUiThread(new UiUpdateTask(activity, 7));
                } catch (Exception e)
                {
                    e.printStackTrace();
                    activity.runOnUiThread(new UiUpdateTask(activity, 8));
                }
                return;
            }
            case 2:
            {
                // There is no try block here, so a listing failure propagates out of run and
                // action 10 is never posted.
                activity.app.entries = UriNameUtils.listDocuments(activity.context, activity.currentLocalUri, true);
                Collections.sort(activity.app.entries, new FileItem.FileItemComparator());
                // Action 10 has no case of its own and reaches default, which refreshes the local
                // list.
                activity.runOnUiThread(new UiUpdateTask(activity, 10));
                return;
            }
            case 3:
            {
                Objects.requireNonNull(activity);
                try
                {
                    // Both branches end with a fresh client chosen by the site's smbV2V3 flag; an
                    // existing client is disconnected first so it is not left open.
                    if (activity.smbConnection.client == null)
                    {
                        if (activity.selectedSite.smbV2V3)
                        {
                            activity.smbConnection.client = new SmbjClient();
                        } else
                        {
                            activity.smbConnection.client = new SmbFileClient();
                        }
                    } else
                    {
                        if (activity.smbConnection.client != null)
                        {
                            activity.smbConnection.client.disconnect();
                        }
                        if (activity.selectedSite.smbV2V3)
                        {
                            activity.smbConnection.client = new SmbjClient();
                        } else
                        {
                            activity.smbConnection.client = new SmbFileClient();
                        }
                    }
                    // authenticate receives the activity's own browsePath, unlike the copy and
                    // download tasks, which pass a copy.
                    if (activity.smbConnection.authenticate(activity.selectedSite, activity.browsePath))
                    {
                        activity.remoteFiles = activity.smbConnection.listFiles(activity.browsePath.path);
                        Log.d("ziprecovery", "onBtnConnectServer_click: path=" + activity.browsePath.path);
                        Collections.sort(activity.remoteFiles, new MyFile.DirFirstNameComparator());
                        // There are three outcomes: 4 after a listing, 5 when login returns false,
                        // and 6 when any step throws. 5 and 6 show the same toast.
                        activity.runOnUiThread(new UiUpdateTask(activity, 4));
                    } else
                    {
                        activity.runOnUiThread(new UiUpdateTask(activity, 5));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    activity.runOnUiThread(new UiUpdateTask(activity, 6));
                }
                return;
            }
            // Same as 7 plus updateRemotePathView, posted after a new connection.
            case 4:
            {
                Toast.makeText(activity, activity.getString(R.string.list_directory), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.updateRemotePathView();
                // The adapter is pointed at the new list object because the work step replaced
                // remoteFiles rather than refilling it.
                activity.remoteAdapter.files = activity.remoteFiles;
                activity.remoteAdapter.notifyDataSetChanged();
                return;
            }
            case 5:
            {
                Toast.makeText(activity, activity.getString(R.string.fail_to_connect_smb_server), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            case 6:
            {
                Toast.makeText(activity, activity.getString(R.string.fail_to_connect_smb_server), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            case 7:
            {
                Toast.makeText(activity, activity.getString(R.string.list_directory), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.remoteAdapter.files = activity.remoteFiles;
                activity.remoteAdapter.notifyDataSetChanged();
                return;
            }
            case 8:
            {
                Toast.makeText(activity, activity.getString(R.string.fail_to_connect_smb_server), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            case 9:
            {
                // Clearing in place also empties the adapter when its files field holds this same
                // list, as it does after actions 4 and 7.
                activity.remoteFiles.clear();
                activity.remoteAdapter.notifyDataSetChanged();
                return;
            }
            default:
            {
                // Reached by action 10 from the local listing; hides the local progress bar and
                // binds the adapter to the new entries list.
                activity.progressBarLocal.setVisibility(View.INVISIBLE);
                activity.localAdapter.files = activity.app.entries;
                activity.localAdapter.notifyDataSetChanged();
                activity.updateLocalPathView();
            }
        }
    }
}
