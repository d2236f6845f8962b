/*
 * Tests the site editor screen on its own: the validation messages shown on Done, how the logon
 * type and protocol spinners change other fields, and the save prompt on Back. The done helper
 * tells a rejected save from an accepted one by whether a new alert appeared, dismisses it and
 * returns its text. An accepted save is checked through the finishing state, the result code and
 * the SMBSetting extra in the result intent.
 */
package com.norritec.act_smb_site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norritec.smbclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SiteEditTest {

    /**
     * Spinner selection callbacks arrive through the main looper, so tests run it after each
     * setSelection before reading the fields it changes.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity_smb_site_edit start() {
        Activity_smb_site_edit ed = Robolectric.buildActivity(Activity_smb_site_edit.class).setup().get();
        idle();
        return ed;
    }

    /** Presses Done; returns the message shown, or null when the editor closed. */
    static String done(Activity_smb_site_edit ed) {
        // The latest dialog persists between presses, so comparing with the one present beforehand
        // tells a new rejection from an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ed).clickMenuItem(R.id.menu_done);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == before) return null;
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void doneChecksEachFieldInOrder() {
        Activity_smb_site_edit ed = start();
        // A name of only a space is rejected as empty.
        ed.nameEdit.setText(" ");
        assertEquals(ed.getString(R.string.err_empty_name), done(ed));
        ed.nameEdit.setText("nas");
        assertEquals(ed.getString(R.string.err_empty_server), done(ed));
        ed.serverEdit.setText("127.0.0.1");
        // 70000 lies above the highest TCP port, 65535.
        ed.portEdit.setText("70000");
        assertEquals(ed.getString(R.string.err_port_range), done(ed));
        // An empty port is accepted, so the next rejection comes from the empty user.
        ed.portEdit.setText("");
        ed.userEdit.setText("");
        assertEquals(ed.getString(R.string.err_empty_user), done(ed));
        ed.userEdit.setText("smbtest");
        // Protocol 1 makes the share folder required.
        ed.protocolSpinner.setSelection(1);
        idle();
        assertEquals(ed.getString(R.string.share_folder_empty), done(ed));
        assertFalse(ed.isFinishing());

        ed.shareFolderEdit.setText("share");
        // Quotes and backslashes in the name must appear escaped in the JSON logged under
        // "ziprecovery".
        ed.nameEdit.setText("my \"nas\" C:\\");
        assertEquals(null, done(ed));
        assertTrue(ShadowLog.getLogsForTag("ziprecovery").stream()
                .anyMatch(l -> l.msg.contains("\"name\":\"my \\\"nas\\\" C:\\\\\",")));
        assertTrue(ed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        SMBSetting s = shadowOf(ed).getResultIntent().getParcelableExtra("SMBSetting");
        assertEquals(445, s.port);   // empty port means 445
        assertEquals("share", s.shareFolder);
    }

    @Test
    public void logonTypeAndProtocolSwitchFields() {
        Activity_smb_site_edit ed = start();
        ed.userEdit.setText("u");
        ed.passwordEdit.setText("pw");
        // Logon type 0 forces user "anonymous", clears the password and locks the user field; type
        // 1 empties the user field and unlocks it.
        ed.logonTypeSpinner.setSelection(0);
        idle();
        assertEquals("anonymous", ed.userEdit.getText().toString());
        assertEquals("", ed.passwordEdit.getText().toString());
        assertFalse(ed.userEdit.isEnabled());
        ed.logonTypeSpinner.setSelection(1);
        idle();
        assertEquals("", ed.userEdit.getText().toString());
        assertTrue(ed.userEdit.isEnabled());

        // The share folder row stays hidden until protocol 1 is chosen.
        assertEquals(View.INVISIBLE, ed.shareFolderLayout.getVisibility());
        ed.protocolSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, ed.shareFolderLayout.getVisibility());
    }

    /**
     * Back with edited fields asks whether to save instead of closing.
     */
    static AlertDialog pressBack(Activity_smb_site_edit ed) {
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ed.getString(R.string.ask_to_save_site), shadowOf(d).getMessage().toString());
        assertFalse(ed.isFinishing());
        return d;
    }

    @Test
    public void backAsksToSave() {
        Activity_smb_site_edit ed = start();
        ed.serverEdit.setText("127.0.0.1");
        ed.userEdit.setText("smbtest");
        pressBack(ed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());

        Activity_smb_site_edit ed2 = start();
        ed2.serverEdit.setText("127.0.0.1");
        // Declining the save prompt closes the editor with RESULT_CANCELED.
        pressBack(ed2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ed2.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ed2).getResultCode());
    }
}
