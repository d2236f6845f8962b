/*
 * Drives fileManager_activity under Robolectric over a small folder on the emulated external
 * storage. It checks what the list shows and what the activity returns for the TYPE values the
 * tests use: 0 browses, 1 saves and 2 opens. makeFolder rebuilds the same tree before every test,
 * and start launches the activity on it and flushes the main looper. The static helpers read rows,
 * tap rows, pick context-menu entries, press dialog buttons and read the result intent. File sizes
 * and modification times are chosen so that each of the four sort keys gives a different order.
 */
package com.norritec.fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.smbclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    File dir;

    @Before
    public void makeFolder() throws Exception {
        // Marks external storage as mounted before anything under it is created or listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "t");
        new File(dir, "sub").mkdirs();
        write("sub/inner.txt", 5, 1000);
        write("sub/x.csv", 5, 1000);
        // Sizes give the size order c.txt 1 < a.csv 20 < d.bin 50 < b.txt 300, and times give the
        // date order d.bin 1000 < b.txt 2000 < c.txt 3000 < a.csv 4000. config.txt exists in every
        // run yet is never listed, and sub holds two files so its row counts two items.
        write("a.csv", 20, 4000);
        write("b.txt", 300, 2000);
        write("c.txt", 1, 3000);
        write("d.bin", 50, 1000);
        write("config.txt", 7, 5000);
    }

    /**
     * Writes size zero bytes, then sets the modification time in milliseconds; the time is set
     * after the write because writing would update it again.
     */
    void write(String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(modified);
    }

    /**
     * setup() runs create, start and resume, and idling the main looper then runs whatever the
     * activity posted, so the list is filled on return. The controller is returned rather than the
     * activity so a test can drive later lifecycle steps such as destroy.
     */
    ActivityController<fileManager_activity> start(int type, String filter, boolean up) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), fileManager_activity.class);
        i.putExtra("TYPE", type);
        i.putExtra("FILTER", filter);
        i.putExtra("DEF_FILE_OR_PATH", dir.getPath());
        i.putExtra("FLAG", 1);
        i.putExtra("show_hidden_up_folder", up);
        ActivityController<fileManager_activity> c = Robolectric.buildActivity(fileManager_activity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The rows' names as the list draws them. */
    static String[] names(Activity a) {
        // Asks the adapter for a view of every position instead of reading the ListView's
        // children, so all rows are read even though nothing has been laid out.
        ListView lv = a.findViewById(R.id.lv_filelist);
        String[] out = new String[lv.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++)
            out[i] = row(lv, i, R.id.tv_filename2);
        return out;
    }

    static String row(ListView lv, int pos, int id) {
        // A null convert view makes the adapter build a new row, so each call reads that position
        // alone.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    static void click(Activity a, int pos) {
        ListView lv = a.findViewById(R.id.lv_filelist);
        // Uses the position as the item id too; the looper is idled afterwards so any dialog or
        // started intent the click posts is visible to the test.
        lv.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row and picks an entry of the context menu. */
    static void contextMenu(Activity a, int pos, int menuIndex) {
        ListView lv = a.findViewById(R.id.lv_filelist);
        // populateItems lays out the children so getChildAt(pos) has a row to press. The menu is
        // read back as the latest AlertDialog; the tests use entry 1 to rename, 2 to delete one
        // file and 3 to delete every listed file.
        shadowOf(lv).populateItems();
        assertTrue(lv.showContextMenuForChild(lv.getChildAt(pos)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuIndex);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressOk(int button) {
        // Takes a DialogInterface button constant and clicks that button of the most recent
        // AlertDialog; every caller here passes BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String result(Activity a) {
        // Only a finishing activity with RESULT_OK counts as a result; FILENAME holds the full
        // path of the chosen file, or an empty string after back.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("FILENAME");
    }

    @Test
    public void listsFoldersWithCountsAndFilteredFilesWithoutConfig() {
        // With filter txt, config.txt is left out even though it also ends in .txt. The folder
        // row's tv_item counts both files in sub, although x.csv does not match the filter. With
        // show_hidden_up_folder false the up button is GONE.
        Activity a = start(0, "txt", false).get();
        assertArrayEquals(new String[] {"sub", "b.txt", "c.txt"}, names(a));
        assertEquals("2 items", row((ListView) a.findViewById(R.id.lv_filelist), 0, R.id.tv_item));
        assertEquals(View.GONE, a.findViewById(R.id.ibtn_updir).getVisibility());

        // *.* lists every extension, still without config.txt, in name order because no sort
        // choice has been stored yet.
        a = start(0, "*.*", false).get();
        assertArrayEquals(new String[] {"sub", "a.csv", "b.txt", "c.txt", "d.bin"}, names(a));
    }

    @Test
    public void unreadableFolderListsNothing() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), fileManager_activity.class);
        // Neither the path nor SDCARD_FOLDER exists; the activity must still start and show an
        // empty list.
        i.putExtra("DEF_FILE_OR_PATH", new File(dir, "gone").getPath());
        i.putExtra("FLAG", 1);
        i.putExtra("SDCARD_FOLDER", "gone");
        Activity a = Robolectric.buildActivity(fileManager_activity.class, i).setup().get();
        assertEquals(0, names(a).length);
    }

    @Test
    public void entersFolderAndGoesUp() {
        Activity a = start(0, "*.*", true).get();
        TextView path = a.findViewById(R.id.tv_path);
        // Row 0 is sub, the only folder. Entering it sets tv_path to dir/sub and lists its two
        // files; the up button then returns to dir with its five rows.
        click(a, 0);
        assertEquals(dir.getPath() + "/sub", path.getText().toString());
        assertArrayEquals(new String[] {"inner.txt", "x.csv"}, names(a));

        a.findViewById(R.id.ibtn_updir).performClick();
        assertEquals(dir.getPath(), path.getText().toString());
        assertEquals(5, names(a).length);

        // Started without a path or SDCARD_FOLDER: external storage itself, with no trailing "/"
        Intent i = new Intent(RuntimeEnvironment.getApplication(), fileManager_activity.class).putExtra("show_hidden_up_folder", true);
        a = Robolectric.buildActivity(fileManager_activity.class, i).setup().get();
        path = a.findViewById(R.id.tv_path);
        // Finds the row named t by name, because the storage root may hold other entries ahead of
        // it.
        click(a, java.util.Arrays.asList(names(a)).indexOf("t"));
        assertEquals(dir.getPath(), path.getText().toString());
        a.findViewById(R.id.ibtn_updir).performClick();
        assertEquals(dir.getParent(), path.getText().toString());
    }

    @Test
    public void sortsEachWayAndKeepsTheChoice() {
        ActivityController<fileManager_activity> c = start(0, "*.*", false);
        Activity a = c.get();
        Spinner sort = a.findViewById(R.id.spinnerSort);
        // Two rows per spinner position 0 to 3 (name, type, size, date): first ascending, then
        // after one flip of ibtn_sort. Type sorts by extension, bin < csv < txt; reversed, b.txt
        // still precedes c.txt, so ties keep name order. Size runs 1, 20, 50, 300 bytes and date
        // 1000 to 4000 ms.
        String[][] expected = {
                {"a.csv", "b.txt", "c.txt", "d.bin"}, {"d.bin", "c.txt", "b.txt", "a.csv"},
                {"d.bin", "a.csv", "b.txt", "c.txt"}, {"b.txt", "c.txt", "a.csv", "d.bin"},
                {"c.txt", "a.csv", "d.bin", "b.txt"}, {"b.txt", "d.bin", "a.csv", "c.txt"},
                {"d.bin", "b.txt", "c.txt", "a.csv"}, {"a.csv", "c.txt", "b.txt", "d.bin"}};
        // Each key gets two flips, an even number, so every key is entered ascending.
        for (int key = 0; key < 4; key++) {
            sort.setSelection(key);
            shadowOf(Looper.getMainLooper()).idle();
            for (int order = 0; order < 2; order++) {
                String[] shown = names(a);
                // The folder stays first for every key and direction; copyOfRange takes the four
                // files after it.
                assertEquals("sub", shown[0]);
                assertArrayEquals("key " + key + " order " + order, expected[key * 2 + order],
                        java.util.Arrays.copyOfRange(shown, 1, 5));
                a.findViewById(R.id.ibtn_sort).performClick();
            }
        }
        // Ends on date, descending after one more flip: kept for the next start.
        a.findViewById(R.id.ibtn_sort).performClick();
        // The preferences are read only after pause, stop and destroy have run. The stored key is
        // the spinner position 3 and the direction is false, after nine flips in all.
        c.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(3, app.getSharedPreferences("pref", 0).getInt("SortingPref", 0));
        assertFalse(app.getSharedPreferences("pref", 0).getBoolean("SortingAssending", true));
        // A new start on the same folder applies the stored choice, date descending: a.csv 4000,
        // c.txt 3000, b.txt 2000, d.bin 1000.
        assertArrayEquals(new String[] {"sub", "a.csv", "c.txt", "b.txt", "d.bin"}, names(start(0, "*.*", false).get()));
    }

    @Test
    public void opensFileThroughChooser() {
        Activity a = start(0, "*.*", false).get();
        // In browse mode a tap on row 1, a.csv, starts a chooser around an ACTION_VIEW intent. Its
        // content URI maps the storage path t/a.csv, and it grants read permission to whichever
        // app handles it.
        click(a, 1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.example.smbclient.myfileprovider/external/t/a.csv", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void renamesFromContextMenu() {
        Activity a = start(0, "*.*", false).get();
        // Row 1 is a.csv and entry 1 renames it using the dialog's et_newFilename. z.csv then
        // sorts last by name, which shows the list was reloaded after the rename.
        contextMenu(a, 1, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_newFilename)).setText("z.csv");
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "z.csv").exists());
        assertFalse(new File(dir, "a.csv").exists());
        assertArrayEquals(new String[] {"sub", "b.txt", "c.txt", "d.bin", "z.csv"}, names(a));

        // A name that is taken fails and says so.
        contextMenu(a, 1, 1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_newFilename)).setText("c.txt");
        // b.txt, now at row 1, is renamed onto the existing c.txt, so the destination-exists
        // message is expected and b.txt stays on disk.
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.fm_FAIL_RENAME_DST_EXIST), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(new File(dir, "b.txt").exists());

        // A name the file system refuses (too long): says so, and the list keeps the real name.
        contextMenu(a, 1, 1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_newFilename)).setText("n".repeat(300) + ".txt");
        // The name is 300 n's plus .txt, 304 characters; the expected text is fm_FAIL_TO_RENAME,
        // which differs from the taken-name message.
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.fm_FAIL_TO_RENAME), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(new File(dir, "b.txt").exists());
        assertArrayEquals(new String[] {"sub", "b.txt", "c.txt", "d.bin", "z.csv"}, names(a));
    }

    @Test
    public void deletesOneAfterConfirmAndAllOnYes() {
        Activity a = start(0, "*.*", false).get();
        // Row 2 is b.txt and entry 2 deletes it once the confirm dialog's positive button is
        // pressed.
        contextMenu(a, 2, 2);
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "b.txt").exists());
        assertArrayEquals(new String[] {"sub", "a.csv", "c.txt", "d.bin"}, names(a));

        // Entry 3 on row 1 deletes every listed file. The folder sub and the unlisted config.txt
        // stay on disk.
        contextMenu(a, 1, 3);
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {"sub"}, names(a));
        // dir.list() has no fixed order, so it goes through a TreeSet before the comparison.
        assertArrayEquals(new String[] {"config.txt", "sub"}, new java.util.TreeSet<>(java.util.Arrays.asList(dir.list())).toArray());
    }

    @Test
    public void saveAddsExtensionAndAsksBeforeOverwrite() {
        Activity a = start(1, "txt", false).get();
        EditText name = a.findViewById(R.id.et_filename2);
        // Save mode appends the filter's extension to a bare name, so new becomes new.txt, and
        // returns the full path inside dir.
        name.setText("new");
        a.findViewById(R.id.btn_opensave).performClick();
        assertEquals(dir.getPath() + "/new.txt", result(a));

        a = start(1, "txt", false).get();
        ((EditText) a.findViewById(R.id.et_filename2)).setText("b");
        a.findViewById(R.id.btn_opensave).performClick();
        assertFalse(a.isFinishing());
        assertEquals("b.txt " + a.getString(R.string.fm_OVERWRITE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pressOk(DialogInterface.BUTTON_POSITIVE);
        assertEquals(dir.getPath() + "/b.txt", result(a));
    }

    @Test
    public void openReturnsTappedFileOrSaysNotFound() {
        Activity a = start(2, "txt", false).get();
        // In open mode with filter txt the rows are sub, b.txt and c.txt, so position 2 is c.txt.
        // Because c.txt is deleted after the tap, the open button sees it is gone: the message
        // joins the name and the not-found text with CRLF, and the activity stays open.
        click(a, 2);
        new File(dir, "c.txt").delete();
        a.findViewById(R.id.btn_opensave).performClick();
        assertFalse(a.isFinishing());
        assertEquals("c.txt\r\n" + a.getString(R.string.fm_FILENOTFOUND), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Tapping b.txt replaces the earlier selection, and open now returns its full path.
        click(a, 1);
        a.findViewById(R.id.btn_opensave).performClick();
        assertEquals(dir.getPath() + "/b.txt", result(a));
    }

    @Test
    public void backReturnsEmptyName() {
        Activity a = start(2, "txt", false).get();
        // Back still finishes with RESULT_OK, so a caller tells back apart from a pick by the
        // empty name, not by the result code.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", result(a));
    }
}
