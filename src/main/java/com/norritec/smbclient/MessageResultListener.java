/*
 * Dialog callback that turns the chosen button into a new Message for Activity_main.actionHandler.
 */
package com.norritec.smbclient;

import android.os.Message;

import dialog.DialogCallback;

import storage.StringDecoder;
import app.util.AppUtils;

/**
 * Answer to the day-count question: OK goes on to the launch step, any other button to the exit
 * step, both with the expiry info of the message that asked.
 */
public class MessageResultListener implements DialogCallback {
    public final Activity_main activity;
    public final Message message;

    public MessageResultListener(Activity_main activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onDialogResult(String tag, int which) {
        Message msg1 = new Message();
        // Each branch sets arg1 by decoding a fixed string, dropping its first three characters
        // and parsing the rest, giving 0 if the rest does not parse.
        if (which == 0) {
            msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("292==yOfCVVJPEV759AOuX").substring(3), 0);
        } else {
            msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("793==TUfDAVKUEW546YNrV").substring(3), 0);
        }
        // obj is copied from the asking message so the next step keeps its data; the new message
        // goes out after 5 ms.
        msg1.obj = message.obj;
        activity.actionHandler.sendMessageDelayed(msg1, 5);
    }
}
