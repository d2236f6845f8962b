/*
 * Applies the choices a SelectionDialog stored to the activity's lists. On result 0 it selects or
 * deselects all remote files and all local entries, refreshes the matching adapter and sets the
 * matching selection-mode flag. Any other result, such as 1 from the dismiss button, changes
 * nothing.
 */
package app.smbclient.ui;

import dialog.DialogCallback;

import com.norritec.act_smb_client.Activity_smb_client2;
import com.norritec.act_smb_client.data.MyFile;

import files.FileItem;

import java.util.Objects;

public class SelectionResultListener implements DialogCallback
{
    public final Activity_smb_client2 activity;
    public final SelectionDialog dialog;

    public SelectionResultListener(Activity_smb_client2 activity, SelectionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDialogResult(String tag, int result)
    {
        if (result == 0)
        {
            // Codes follow SelectionDialog's fields: 1 selects all, 2 selects none, and -1 leaves
            // that side untouched.
            int remoteSelection = dialog.remoteSelection;
            int localSelection = dialog.localSelection;
            Objects.requireNonNull(activity);
            if (remoteSelection == 1)
            {
                MyFile.selectAll(activity.remoteFiles);
                activity.remoteAdapter.notifyDataSetChanged();
                // Selection mode follows the bulk action: on after select-all, off after
                // select-none.
                activity.remoteSelectionMode = true;
            } else if (remoteSelection == 2)
            {
                MyFile.deselectAll(activity.remoteFiles);
                activity.remoteAdapter.notifyDataSetChanged();
                activity.remoteSelectionMode = false;
            }
            if (localSelection == 1)
            {
                FileItem.selectAll(activity.app.entries);
                activity.localAdapter.notifyDataSetChanged();
                activity.localSelectionMode = true;
            } else if (localSelection == 2)
            {
                FileItem.deselectAll(activity.app.entries);
                activity.localAdapter.notifyDataSetChanged();
                activity.localSelectionMode = false;
            }
        }
    }
}
