/*
 * Builds the picker's save result once the user agrees to replace an existing file. The tree, the
 * folder now shown and the file name go back in a Bundle, and then the picker activity finishes.
 */
package filemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norritec.fm_saf.Activity_SAF_fm;

/**
 * Overwrite confirmed: returns the same save result as the no-overwrite path. The entry index
 * is not needed, since the file is written by the caller under the same name.
 */
public class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    public final Activity_SAF_fm activity;
    public final String filename;

    public OverwriteConfirmListener(Activity_SAF_fm activity, int index, String filename) {
        this.activity = activity;
        this.filename = filename;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle b = new Bundle();
        // treeUri and currentDirUri must be non-null when the button is tapped, since toString is
        // called on both.
        b.putString("TREE_URI", activity.treeUri.toString());
        b.putString("DOC_URI_FOLDER", activity.currentDirUri.toString());
        b.putString("FILENAME", filename);
        Intent i = new Intent();
        i.putExtras(b);
        // setResult must come before finish, or the result would not reach the caller.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
