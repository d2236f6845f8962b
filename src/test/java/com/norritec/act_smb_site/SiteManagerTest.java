/*
 * Tests the site list screen together with the editor it launches, with no real activity stack.
 * runEditor takes the intent the manager started for a result, builds the editor from it, lets the
 * test fill in fields, presses Done and hands the editor's result code and intent back to the
 * manager. row and tapRow read the rendered list and open each row's action dialog, and
 * SiteRepository confirms that changes reach the database.
 */
package com.norritec.act_smb_site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;
import java.util.function.Consumer;

import database.SiteRepository;

@RunWith(RobolectricTestRunner.class)
public class SiteManagerTest {

    /** Fixes the app's draw: 0 runs the tamper check on Add, 1 skips it. */
    static void draw(int n) {
        ((Myapp) RuntimeEnvironment.getApplication()).random = new Random() {
            @Override public int nextInt(int bound) { return n; }
        };
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the editor the manager started, lets edit fill it, presses Done and hands the result back. */
    static void runEditor(Activity_smb_site_main m, Consumer<Activity_smb_site_edit> edit) {
        // Consumes the next start-for-result request, so it must follow the action that opened the
        // editor.
        Intent req = shadowOf(m).getNextStartedActivityForResult().intent;
        Activity_smb_site_edit ed = Robolectric.buildActivity(Activity_smb_site_edit.class, req).setup().get();
        idle();
        edit.accept(ed);
        shadowOf(ed).clickMenuItem(R.id.menu_done);
        // Passing the editor's result back is what makes the manager update its list.
        shadowOf(m).receiveResult(req, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
    }

    static String row(Activity_smb_site_main m, int pos, int id) {
        ListView lv = m.findViewById(R.id.lv);
        View v = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static AlertDialog tapRow(Activity_smb_site_main m, int pos) {
        ListView lv = m.findViewById(R.id.lv);
        // Tapping a row opens its action dialog with edit, delete and cancel buttons.
        lv.performItemClick(null, pos, pos);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addEditDeleteSite() {
        // A draw of 1 lets Add open the editor.
        draw(1);
        Activity_smb_site_main m = Robolectric.buildActivity(Activity_smb_site_main.class).setup().get();
        shadowOf(m).clickMenuItem(R.id.menu_add);
        runEditor(m, ed -> {
            assertEquals("Add site", ed.getTitle().toString());
            ed.nameEdit.setText("nas");
            ed.serverEdit.setText("127.0.0.1");
            ed.userEdit.setText("smbtest");
            ed.protocolSpinner.setSelection(1);
            ed.shareFolderEdit.setText("share");
        });
        ListView lv = m.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("nas", row(m, 0, R.id.tv_name));
        assertEquals("Protocol: SMB v2v3", row(m, 0, R.id.tv_type));
        // The port was left empty, so the row shows 445.
        assertEquals("Host: 127.0.0.1:445", row(m, 0, R.id.tv_host));
        assertEquals("User: smbtest", row(m, 0, R.id.tv_user));
        assertEquals("Share folder: share", row(m, 0, R.id.tv_share_folder));

        // Cancel closes the dialog and changes nothing
        AlertDialog d = tapRow(m, 0);
        assertTrue(((TextView) d.findViewById(R.id.tv_info)).getText().toString().startsWith("nas"));
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        // Cancel started no editor.
        assertNull(shadowOf(m).getNextStartedActivityForResult());

        // Edit opens the editor filled with the site's saved values.
        tapRow(m, 0).findViewById(R.id.btn_edit).performClick();
        runEditor(m, ed -> {
            assertEquals("nas", ed.nameEdit.getText().toString());
            ed.nameEdit.setText("nas2");
            ed.portEdit.setText("1445");
        });
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("nas2", row(m, 0, R.id.tv_name));
        assertEquals("Host: 127.0.0.1:1445", row(m, 0, R.id.tv_host));
        // Reading back through the repository shows that the rename reached the database.
        assertEquals("nas2", SiteRepository.loadSites(m, "", "", "", "").get(0).name);

        // Delete removes the site from the list and the database at once, with no confirmation.
        tapRow(m, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, SiteRepository.loadSites(m, "", "", "", "").size());
    }

    @Test
    public void tamperCheckOnAddShowsReportDialogInsteadOfEditor() {
        // A draw of 0 makes Add show a warning instead of the editor.
        draw(0);
        Activity_smb_site_main m = Robolectric.buildActivity(Activity_smb_site_main.class).setup().get();
        shadowOf(m).clickMenuItem(R.id.menu_add);
        assertNull(shadowOf(m).getNextStartedActivityForResult());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("ERR:101"));
        // The warning's negative button closes the manager with RESULT_CANCELED.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
    }
}
