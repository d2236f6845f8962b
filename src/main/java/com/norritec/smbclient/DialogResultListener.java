/*
 * Posts the next step to Activity_main's ActionHandler when the message dialog reports button 0;
 * any other button value is ignored.
 */
package com.norritec.smbclient;

import android.os.Message;

import dialog.DialogCallback;

import storage.StringDecoder;
import app.util.AppUtils;

public class DialogResultListener implements DialogCallback {
    public final Activity_main activity;

    public DialogResultListener(Activity_main activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(String tag, int which) {
        // The code to post is parsed from the decoded string after its first three characters,
        // with 0 used if it does not parse.
        if (which == 0)
        {
            Message msg1 = new Message();
            msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("616==WTxGZNNTWZ571YQmV").substring(3), 0);

            // Uses the activity's current actionHandler, which exists only after the start button
            // has been clicked.
            activity.actionHandler.sendMessageDelayed(msg1, 5);
        }
    }
}
