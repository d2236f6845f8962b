/*
 * Drives Activity_SAF_fm over a temporary folder registered through DocumentTree. It checks
 * listing and filtering, folder navigation, the extras returned for open and save, and the stored
 * sort choice. makeTree writes the same files before each test, and start launches with TYPE, a
 * FILTER array and an optional TREE_URI. names, tap and result read and drive the list and the
 * finished activity. Document ids are paths under the temporary root, so folder r is doc("r") and
 * its b.txt is doc("r/b.txt").
 */
package com.norritec.fm_saf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.smbclient.R;

import testutil.DocumentTree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SafPickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void makeTree() throws Exception {
        File r = new File(tmp.getRoot(), "r");
        new File(r, "sub").mkdirs();
        // Sizes order c.txt 1 < a.csv 20 < b.txt 300, and times order b.txt 2000 < c.txt 3000 <
        // a.csv 4000; the sort test below traces these values.
        write(new File(r, "sub/inner.txt"), 5, 1000);
        write(new File(r, "b.txt"), 300, 2000);
        write(new File(r, "a.csv"), 20, 4000);
        write(new File(r, "c.txt"), 1, 3000);
        DocumentTree.register(RuntimeEnvironment.getApplication(), tmp.getRoot());
    }

    static void write(File f, int size, long modified) throws Exception {
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(modified);
    }

    static Uri doc(String id) {
        // Builds a document URI for id inside DocumentTree.TREE, the form the activity returns in
        // DOC_URI_FILE and DOC_URI_FOLDER.
        return DocumentsContract.buildDocumentUriUsingTree(DocumentTree.TREE, id);
    }

    ActivityController<Activity_SAF_fm> start(int type, String[] filter, Uri tree) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_SAF_fm.class);
        i.putExtra("TYPE", type);
        i.putExtra("FILTER", filter);
        i.putExtra("APPNAME", "");
        // Leaving TREE_URI out makes the activity first start ACTION_OPEN_DOCUMENT_TREE, as the
        // first test shows.
        if (tree != null)
            i.putExtra("TREE_URI", tree.toString());
        ActivityController<Activity_SAF_fm> c = Robolectric.buildActivity(Activity_SAF_fm.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The names the list's rows show. */
    static ArrayList<String> names(Activity_SAF_fm a) {
        // Idles first so any reload the last action posted has run; only laid-out children are
        // read, which covers these few rows.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> n = new ArrayList<>();
        ListView lv = a.findViewById(R.id.lv);
        for (int i = 0; i < lv.getChildCount(); i++)
            n.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_filename2)).getText().toString());
        return n;
    }

    static void tap(Activity_SAF_fm a, String name) {
        ListView lv = a.findViewById(R.id.lv);
        // A name that is not shown gives position -1.
        int pos = names(a).indexOf(name);
        lv.performItemClick(null, pos, pos);
    }

    static Intent result(Activity_SAF_fm a) {
        // Returns the whole intent because the result carries several extras besides FILENAME.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void withoutTreeAsksForOneThenListsIt_cancelFinishes() {
        Activity_SAF_fm a = start(2, new String[]{"txt"}, null).get();
        // The tree request is started for a result; handing back TREE with read and write grants
        // is what lets the activity list it.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(DocumentTree.TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // folders first; only files with the filter's extension
        assertEquals("[sub, b.txt, c.txt]", names(a).toString());
        assertFalse(a.isFinishing());

        // In save mode, cancelling the tree request finishes the activity with RESULT_CANCELED
        // instead of leaving it with nothing to show.
        Activity_SAF_fm b = start(1, new String[]{"txt"}, null).get();
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }

    @Test
    public void openReturnsTreeFileUriAndName() {
        Activity_SAF_fm a = start(2, new String[]{"*.*"}, DocumentTree.TREE).get();
        // With *.* all four entries show: sub first, then the files by name.
        assertEquals("[sub, a.csv, b.txt, c.txt]", names(a).toString());
        tap(a, "b.txt");
        // Open returns three extras: the tree as given, the tapped file's document URI and its
        // display name.
        a.findViewById(R.id.btn_opensave).performClick();
        Intent r = result(a);
        assertEquals(DocumentTree.TREE.toString(), r.getStringExtra("TREE_URI"));
        assertEquals(doc("r/b.txt").toString(), r.getStringExtra("DOC_URI_FILE"));
        assertEquals("b.txt", r.getStringExtra("FILENAME"));
    }

    @Test
    public void enterFolderUpThenSaveReturnsShownFolderWithExtension() {
        Activity_SAF_fm a = start(1, new String[]{"txt"}, DocumentTree.TREE).get();
        View up = a.findViewById(R.id.btn_updir);
        // Up is disabled at the tree's top folder r and enabled once inside sub; going up lists r
        // again under the txt filter.
        assertFalse(up.isEnabled());
        tap(a, "sub");
        assertEquals("[inner.txt]", names(a).toString());
        assertTrue(up.isEnabled());
        up.performClick();
        assertEquals("[sub, b.txt, c.txt]", names(a).toString());
        ((EditText) a.findViewById(R.id.et_filename2)).setText("report");
        // Save returns the shown folder's document URI rather than a file's, and adds the filter's
        // extension to report.
        a.findViewById(R.id.btn_opensave).performClick();
        Intent r = result(a);
        assertEquals(DocumentTree.TREE.toString(), r.getStringExtra("TREE_URI"));
        assertEquals(doc("r").toString(), r.getStringExtra("DOC_URI_FOLDER"));
        assertEquals("report.txt", r.getStringExtra("FILENAME"));
    }

    @Test
    public void saveOverExistingNameAsksFirst() {
        Activity_SAF_fm a = start(1, new String[]{"txt"}, DocumentTree.TREE).get();
        tap(a, "sub");
        ((EditText) a.findViewById(R.id.et_filename2)).setText("INNER");
        a.findViewById(R.id.btn_opensave).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btn_opensave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent r = result(a);
        assertEquals(doc("r/sub").toString(), r.getStringExtra("DOC_URI_FOLDER"));
        assertEquals("INNER.txt", r.getStringExtra("FILENAME"));
    }

    @Test
    public void sortsEachWayAndKeepsTheChoiceInSharedPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds size descending before start: b.txt 300, a.csv 20, c.txt 1. The direction carries
        // across key changes: after one flip, type and date stay ascending; after a second flip,
        // date and then name stay descending.
        app.getSharedPreferences("pref", 0).edit().putInt("SortingPref", 2).putBoolean("SortingAssending", false).commit();
        ActivityController<Activity_SAF_fm> c = start(0, new String[]{"*.*"}, DocumentTree.TREE);
        Activity_SAF_fm a = c.get();
        assertEquals("[sub, b.txt, a.csv, c.txt]", names(a).toString());      // size, descending
        a.findViewById(R.id.ibtn_sort).performClick();
        assertEquals("[sub, c.txt, a.csv, b.txt]", names(a).toString());      // size, ascending
        Spinner s = a.findViewById(R.id.spinnerSort);
        s.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sub, a.csv, b.txt, c.txt]", names(a).toString());      // type, then name
        s.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sub, b.txt, c.txt, a.csv]", names(a).toString());      // date
        a.findViewById(R.id.ibtn_sort).performClick();
        assertEquals("[sub, a.csv, c.txt, b.txt]", names(a).toString());      // date, descending
        s.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sub, c.txt, b.txt, a.csv]", names(a).toString());      // name, descending
        c.pause().stop().destroy();
        // After destroy the stored key is the last spinner position, 0, and the direction stays
        // descending.
        assertEquals(0, app.getSharedPreferences("pref", 0).getInt("SortingPref", -1));
        assertFalse(app.getSharedPreferences("pref", 0).getBoolean("SortingAssending", true));
    }

    @Test
    public void saveWithoutAppNameIsTitledSave() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_SAF_fm.class)
                .putExtra("TYPE", 1).putExtra("FILTER", new String[]{"txt"})
                .putExtra("TREE_URI", DocumentTree.TREE.toString());
        // Built without start so APPNAME is absent rather than empty; TREE_URI is given so no tree
        // request comes before the listing.
        Activity_SAF_fm a = Robolectric.buildActivity(Activity_SAF_fm.class, i).setup().get();
        assertEquals(a.getString(R.string.fm_SAVE), a.getTitle().toString());
        assertEquals("[sub, b.txt, c.txt]", names(a).toString());
    }

    @Test
    public void browseModeHidesTheNameBar() {
        Activity_SAF_fm a = start(0, new String[]{"*.*"}, DocumentTree.TREE).get();
        // Browse mode has nothing to open or save, so both the name row and the button are GONE.
        assertEquals(View.GONE, a.findViewById(R.id.layout_filename).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_opensave).getVisibility());
    }
}
