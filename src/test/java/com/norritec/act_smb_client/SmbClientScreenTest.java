/*
 * Runs the SMB client screen end to end under Robolectric against a real Samba share on the
 * loopback address, with the local side served as a document tree over a temporary folder. setUp
 * seeds both sides with files of known sizes and gives the app a fixed random source. start
 * inserts two sites straight into the site database and builds the activity. The helpers click,
 * tap, connect, pickTree and transfer each act on a view and then spin the main looper until both
 * progress bars are hidden, so every assertion sees a finished listing. rows renders a whole list
 * as one string, so each check compares a full listing at once.
 */
package com.norritec.act_smb_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_smb_site.Activity_smb_site_main;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import database.DbHelper;
import files.FolderSummary;

import testutil.DocumentTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The SMB client screen against the local Samba server (.ci/samba.sh): share "share" is
 * /tmp/smbclient-samba/share; these tests work in its folder "client". The local side is a document
 * tree over a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbClientScreenTest {
    /**
     * The share folder as seen on this machine's disk; tests write and read it directly to set up
     * or verify remote content without going through SMB.
     */
    static final File SHARE = new File("/tmp/smbclient-samba/share/client");
    /**
     * A fresh folder for each test; the local list shows what lies under its "r" subfolder, whose
     * files have document ids such as "r/x.txt".
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Myapp app;
    /**
     * Reassigned whenever a test rebuilds the activity, so the helpers always act on the newest
     * screen.
     */
    Activity_smb_client2 a;

    @Before
    public void setUp() throws Exception {
        app = (Myapp) RuntimeEnvironment.getApplication();
        app.random = new Random(329);   // its first draws are never the one that runs the tamper check
        // The seeded sizes drive the size texts below: "local-x" is 7 B, and 1500 bytes show as
        // 1500 / 1024 = 1.46 kB.
        write(new File(tmp.getRoot(), "r/x.txt"), "local-x".getBytes());
        write(new File(tmp.getRoot(), "r/y.txt"), new byte[1500]);
        write(new File(tmp.getRoot(), "r/dir/z.txt"), "zz".getBytes());
        DocumentTree.register(app, tmp.getRoot());

        // The share outlives each test, so leftovers from an earlier run are wiped before the
        // remote side is seeded.
        delete(SHARE);
        // The remote seed is 5 bytes, then 3000 bytes that show as 3000 / 1024 = 2.93 kB, then 2
        // bytes inside "sub"; the listings asserted below expect exactly these.
        write(new File(SHARE, "a.txt"), "hello".getBytes());
        write(new File(SHARE, "b.bin"), new byte[3000]);
        write(new File(SHARE, "sub/c.txt"), "cc".getBytes());
    }

    @After
    public void tearDown() {
        delete(SHARE);
    }

    /**
     * Parent folders are created first so nested paths such as "r/dir/z.txt" work; an existing
     * file is overwritten.
     */
    static void write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /**
     * Children are removed before their folder because File.delete fails on a non-empty directory;
     * listFiles gives null for a plain file or a missing path, which ends the recursion, and
     * failed deletes are ignored.
     */
    static void delete(File f) {
        File[] list = f.listFiles();
        if (list != null) for (File c : list) delete(c);
        f.delete();
    }

    static byte[] read(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /**
     * Writes a row into the smb_site table directly, bypassing the site editor; every site points
     * at the loopback host with user smbtest and share "share", and v2v3 picks the protocol as
     * start shows (0 for SMB1, 1 for SMB2/3).
     */
    void addSite(String name, String password, int port, int v2v3) {
        SQLiteDatabase db = new DbHelper(app, "ftpsite.db", null, 1).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("NAME", name);
        v.put("HOST", "127.0.0.1");
        v.put("PORT", port);
        v.put("USER", "smbtest");
        v.put("PWD", password);
        v.put("LOGON_NORM", 1);
        v.put("SMBV2V3", v2v3);
        v.put("SHARE_FOLDER", "share");
        db.insert("smb_site", null, v);
        db.close();
    }

    /** Sites 0 (SMB1) and 1 (SMB2/3); the local folder is the tree when withLocal. */
    ActivityController<Activity_smb_client2> start(boolean withLocal) {
        // Insertion order sets the spinner positions that connect(int) uses: v1 at 0 and v23 at 1.
        addSite("v1", "smbtest-pw", 445, 0);
        addSite("v23", "smbtest-pw", 445, 1);
        // The tree URI is stored under "lastUri" before the activity is built, so the screen opens
        // with the local list already loading.
        if (withLocal) app.getSharedPreferences("pref", 0).edit().putString("lastUri", DocumentTree.TREE.toString()).commit();
        ActivityController<Activity_smb_client2> c = Robolectric.buildActivity(Activity_smb_client2.class).setup();
        a = c.get();
        waitIdle();
        return c;
    }

    /**
     * The condition is checked before each sleep, so one that already holds returns at once;
     * otherwise it polls up to 2000 times at 10 ms, about 20 seconds, running the main looper each
     * round so results posted from background threads reach the views.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Until both lists are loaded. */
    void waitIdle() {
        // This returns at once if no load has started yet, so it relies on the click having shown
        // a progress bar before returning.
        waitFor(() -> a.progressBar.getVisibility() != View.VISIBLE && a.progressBarLocal.getVisibility() != View.VISIBLE);
    }

    void click(View v) {
        v.performClick();
        waitIdle();
    }

    void connect(int site) {
        a.siteSpinner.setSelection(site);
        click(a.connectButton);
    }

    /** Rows as shown: name, size text, "*" when highlighted. */
    static String rows(ListView lv) {
        // A row ends in "*" when its background color is non-zero; folders have empty size text
        // and get no trailing space, as in "[sub, a.txt 5 B*]".
        ArrayList<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            String size = ((TextView) v.findViewById(R.id.tv_size)).getText().toString();
            r.add(((TextView) v.findViewById(R.id.tv_name)).getText() + (size.isEmpty() ? "" : " " + size)
                    + (((ColorDrawable) v.getBackground()).getColor() == 0 ? "" : "*"));
        }
        return r.toString();
    }

    /**
     * Finds a row by its displayed name with a linear scan; a missing name fails with the current
     * listing in the message.
     */
    int pos(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString().equals(name)) return i;
        throw new AssertionError(name + " not in " + rows(lv));
    }

    void tap(ListView lv, String name) {
        int i = pos(lv, name);
        // Passes the position as both position and id, with no row view.
        lv.performItemClick(null, i, i);
        waitIdle();
    }

    void longPress(ListView lv, String name) {
        int i = pos(lv, name);
        // Calls the listener directly instead of simulating a gesture; there is no wait because a
        // selection change loads nothing.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void press(int button) {
        // Runs pending main-looper tasks only, without waiting for background work the button may
        // start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The system picker answers with the tree. */
    void pickTree(Intent pick) {
        // Delivers the picker's answer for the recorded request, with read and write grant flags,
        // then waits for the local list to load.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentTree.TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        waitIdle();
    }

    /** Starts a transfer and waits for its summary box; returns its text. */
    String transfer(View button) {
        // The earlier dialog is remembered so the wait cannot match a summary left from a previous
        // transfer; the later waitIdle lets the listing refresh that follows the summary finish.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && alert().startsWith(a.getString(R.string.total_files)));
        waitIdle();
        return alert();
    }

    @Test
    public void localFolder_pickBrowseUpOpen_andListedAgainOnNextOpen() throws Exception {
        ActivityController<Activity_smb_client2> c = start(false);
        // With no stored folder the local list starts empty.
        assertEquals("[]", rows(a.localListView));
        a.selectLocalFolderButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is launched for result with request code 2000 and the open-document-tree
        // action.
        assertEquals(2000, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(a).getNextStartedActivity().getAction());
        pickTree(pick.intent);
        // Folders come first, then files in name order, each with its size text.
        assertEquals("[dir, x.txt 7 B, y.txt 1.46 kB]", rows(a.localListView));

        tap(a.localListView, "dir");
        assertEquals("[z.txt 2 B]", rows(a.localListView));
        click(a.localUpButton);
        assertEquals("[dir, x.txt 7 B, y.txt 1.46 kB]", rows(a.localListView));

        // Tapping a file outside selection mode opens it through a chooser wrapping a view intent
        // that carries the document URI and a MIME type matching the extension.
        tap(a.localListView, "x.txt");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(DocumentTree.TREE, "r/x.txt"), view.getData());
        assertEquals("text/plain", view.getType());

        // The screen is destroyed and a new one built, so the rows come from the remembered
        // folder, including w.txt added while no screen existed.
        c.pause().stop().destroy();
        write(new File(tmp.getRoot(), "r/w.txt"), "w".getBytes());
        a = Robolectric.buildActivity(Activity_smb_client2.class).setup().get();
        waitIdle();
        assertEquals("[dir, w.txt 1 B, x.txt 7 B, y.txt 1.46 kB]", rows(a.localListView));
    }

    @Test
    public void smb1_connectBrowseUpRefreshDisconnect() throws Exception {
        start(true);
        assertEquals(2, a.siteSpinner.getCount());
        assertEquals("v1", a.siteSpinner.getItemAtPosition(0));
        connect(0);
        // At the server root the shares themselves are listed, so two taps lead to
        // "/share/client".
        assertEquals("[share]", rows(a.remoteListView));   // the server's shares, IPC$ left out
        tap(a.remoteListView, "share");
        tap(a.remoteListView, "client");
        assertEquals("/share/client", ((TextView) a.findViewById(R.id.tv_path)).getText().toString());
        assertEquals("[sub, a.txt 5 B, b.bin 2.93 kB]", rows(a.remoteListView));

        // A file added on disk appears only after an explicit refresh.
        write(new File(SHARE, "new.txt"), "n".getBytes());
        click(a.remoteRefreshButton);
        assertEquals("[sub, a.txt 5 B, b.bin 2.93 kB, new.txt 1 B]", rows(a.remoteListView));
        click(a.remoteUpButton);
        assertEquals("/share", ((TextView) a.findViewById(R.id.tv_path)).getText().toString());
        assertTrue(rows(a.remoteListView).contains("client"));

        // Disconnecting completes asynchronously, so the test polls for the connection state and
        // the emptied list instead of using waitIdle.
        a.disconnectButton.performClick();
        waitFor(() -> !a.smbConnection.isReady() && rows(a.remoteListView).equals("[]"));
        click(a.remoteRefreshButton);
        assertEquals(a.getString(R.string.please_connect_to_a_smb_server), toast());
    }

    @Test
    public void smb23_connectListsShareFoldersFirst() {
        start(true);
        connect(1);
        // An SMB2/3 site opens directly in its configured share folder, so the path text stays
        // empty and "client" is listed at once.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_path)).getText().toString());
        assertTrue(rows(a.remoteListView).contains("client"));
        tap(a.remoteListView, "client");
        assertEquals("[sub, a.txt 5 B, b.bin 2.93 kB]", rows(a.remoteListView));
        tap(a.remoteListView, "sub");
        assertEquals("[c.txt 2 B]", rows(a.remoteListView));
    }

    @Test
    public void connectErrors() {
        // No sites exist here, so Connect has nothing to use and shows the no_server alert.
        a = Robolectric.buildActivity(Activity_smb_client2.class).setup().get();
        a.connectButton.performClick();
        assertEquals(a.getString(R.string.no_server), alert());
        click(a.remoteRefreshButton);
        assertEquals(a.getString(R.string.please_connect_to_a_smb_server), toast());

        // Two failing sites: the wrong password over SMB1, and port 1 over SMB2/3, where no server
        // answers.
        addSite("bad password", "wrong", 445, 0);
        addSite("nothing listens", "smbtest-pw", 1, 1);
        a = Robolectric.buildActivity(Activity_smb_client2.class).setup().get();
        connect(0);
        assertEquals(a.getString(R.string.fail_to_connect_smb_server), toast());
        assertEquals("[]", rows(a.remoteListView));
        // Clearing toasts keeps the second check from passing on the first failure's toast.
        ShadowToast.reset();
        connect(1);
        assertEquals(a.getString(R.string.fail_to_connect_smb_server), toast());
    }

    @Test
    public void tamperDrawShowsTheWarningInsteadOfConnecting() {
        start(true);
        app.random = new Random(1);   // first draw runs the tamper check, which flags a build not from the store
        // There is no wait here: the warning replaces the connection attempt, so the progress bar
        // is never shown.
        a.connectButton.performClick();
        assertTrue(alert().startsWith("ERR:101"));
        assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
        // Declining the warning closes the screen.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void selection_longPressTapsBackAndMenu() {
        start(true);
        connect(1);
        tap(a.remoteListView, "client");
        // A long press enters selection mode; after that, taps toggle rows instead of opening
        // them.
        longPress(a.remoteListView, "a.txt");
        tap(a.remoteListView, "b.bin");
        tap(a.remoteListView, "sub");   // toggles, doesn't open
        assertEquals("[sub*, a.txt 5 B*, b.bin 2.93 kB*]", rows(a.remoteListView));
        // A second tap on a selected row deselects it.
        tap(a.remoteListView, "a.txt");
        assertEquals("[sub*, a.txt 5 B, b.bin 2.93 kB*]", rows(a.remoteListView));
        longPress(a.localListView, "y.txt");
        assertEquals("[dir, x.txt 7 B, y.txt 1.46 kB*]", rows(a.localListView));

        // Back clears the selection on both sides and keeps the screen open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals("[sub, a.txt 5 B, b.bin 2.93 kB]", rows(a.remoteListView));
        assertEquals("[dir, x.txt 7 B, y.txt 1.46 kB]", rows(a.localListView));

        // The selection menu offers select-all and select-none per side; its positive button
        // applies them.
        shadowOf(a).clickMenuItem(R.id.menu_selection);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.rad_ftp_sel_all).performClick();
        d.findViewById(R.id.rad_local_sel_all).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals("[sub*, a.txt 5 B*, b.bin 2.93 kB*]", rows(a.remoteListView));
        assertEquals("[dir*, x.txt 7 B*, y.txt 1.46 kB*]", rows(a.localListView));
        shadowOf(a).clickMenuItem(R.id.menu_selection);
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.rad_ftp_sel_none).performClick();
        // The negative button discards the radio choices made in the dialog.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // cancel changes nothing
        assertEquals("[sub*, a.txt 5 B*, b.bin 2.93 kB*]", rows(a.remoteListView));
    }

    @Test
    public void uploadSelectedFiles_smb1() throws Exception {
        start(true);
        connect(0);
        tap(a.remoteListView, "share");
        tap(a.remoteListView, "client");
        // x.txt and y.txt are selected, so the total is 7 + 1500 = 1507 bytes, which shows as 1507
        // / 1024 = 1.47 kB.
        longPress(a.localListView, "x.txt");
        tap(a.localListView, "y.txt");
        String summary = transfer(a.uploadButton);
        assertEquals("Total files : 2\r\nTotal file size : 1.47 kB\r\n", summary);
        // After the transfer, the filename label is left on y.txt with the bar at 100.
        assertEquals("y.txt", a.updnFilename.getText().toString());
        assertEquals(100, a.transferProgressBar.getProgress());
        assertEquals("local-x", new String(read(new File(SHARE, "x.txt"))));
        assertTrue(Arrays.equals(new byte[1500], read(new File(SHARE, "y.txt"))));
        assertTrue(rows(a.remoteListView).contains("y.txt 1.46 kB"));   // the listing is refreshed
    }

    @Test
    public void downloadSelectedFiles_smb23() throws Exception {
        start(true);
        connect(1);
        tap(a.remoteListView, "client");
        longPress(a.remoteListView, "a.txt");
        tap(a.remoteListView, "b.bin");
        // The total is 5 + 3000 = 3005 bytes, which shows as 3005 / 1024 = 2.93 kB.
        String summary = transfer(a.downloadButton);
        assertEquals("Total files : 2\r\nTotal file size : 2.93 kB\r\n", summary);
        assertEquals(100, a.transferProgressBar.getProgress());
        assertEquals("hello", new String(read(new File(tmp.getRoot(), "r/a.txt"))));
        assertTrue(Arrays.equals(new byte[3000], read(new File(tmp.getRoot(), "r/b.bin"))));
        // The local listing is refreshed, with the downloaded files sorted among the existing
        // ones.
        assertEquals("[dir, a.txt 5 B, b.bin 2.93 kB, x.txt 7 B, y.txt 1.46 kB]", rows(a.localListView));

        // the download released the remote file: the edited copy goes back over it
        write(new File(tmp.getRoot(), "r/a.txt"), "edited".getBytes());
        longPress(a.localListView, "a.txt");
        assertTrue(transfer(a.uploadButton).startsWith("Total files : 1\r\n"));
        assertEquals("edited", new String(read(new File(SHARE, "a.txt"))));
    }

    @Test
    public void transferMessages_nothingSelectedNoLocalFolderNotConnected() {
        start(false);
        // With nothing selected, each button reports the empty selection before any check for a
        // folder or a connection.
        a.uploadButton.performClick();
        assertEquals(a.getString(R.string.no_file_selected_local_for_ul), toast());
        a.downloadButton.performClick();
        assertEquals(a.getString(R.string.no_file_selected_remote_for_dl_smb), toast());
        connect(1);
        tap(a.remoteListView, "client");
        longPress(a.remoteListView, "a.txt");
        // With a remote selection but no local folder picked, the download asks for a folder.
        a.downloadButton.performClick();
        assertEquals(a.getString(R.string.please_sel_a_local_folder), toast());

        a.selectLocalFolderButton.performClick();
        pickTree(shadowOf(a).getNextStartedActivityForResult().intent);
        // The upload is refused with a toast while disconnected, even though a local file is
        // selected.
        a.disconnectButton.performClick();
        waitFor(() -> !a.smbConnection.isReady());
        longPress(a.localListView, "x.txt");
        a.uploadButton.performClick();
        assertEquals(a.getString(R.string.please_connect_to_a_smb_server), toast());
    }

    @Test
    public void folders_lockedOffersFilesOnlyOrUnlock_unlockedGoRecursively() throws Exception {
        start(true);
        connect(0);
        tap(a.remoteListView, "share");
        tap(a.remoteListView, "client");
        // A folder in the selection makes the download ask first while folder transfers are
        // locked.
        longPress(a.remoteListView, "sub");
        tap(a.remoteListView, "a.txt");
        a.downloadButton.performClick();
        assertEquals(a.getString(R.string.xfer_folder_inapp_item), alert());
        // The negative answer opens the in-app purchase screen.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity_inapp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.downloadButton.performClick();
        // The positive answer transfers only the files: a.txt arrives and sub is skipped.
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> alert().startsWith(a.getString(R.string.total_files)));
        waitIdle();
        assertTrue(new File(tmp.getRoot(), "r/a.txt").exists());
        assertFalse(new File(tmp.getRoot(), "r/sub").exists());

        // Back clears the earlier selection before the unlocked transfer.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A one-entry purchase list handed to updateUnlockState is what unlocks folder transfers
        // for the rest of the test.
        ArrayList<DemoData> bought = new ArrayList<>();
        bought.add(new DemoData());
        bought.get(0).iapData = new IAPData("unlock", "sku", "", true);
        app.updateUnlockState(bought);
        longPress(a.remoteListView, "sub");
        // Once unlocked, the folder is copied recursively: its one 2-byte file makes the total.
        assertEquals("Total files : 1\r\nTotal file size : 2 B\r\n", transfer(a.downloadButton));
        assertEquals("cc", new String(read(new File(tmp.getRoot(), "r/sub/c.txt"))));

        // Uploading a local folder recurses the same way, recreating dir/z.txt on the share.
        longPress(a.localListView, "dir");
        transfer(a.uploadButton);
        assertEquals("zz", new String(read(new File(SHARE, "dir/z.txt"))));
    }

    @Test
    public void progressAfterTheScreenIsGoneIsIgnored() {
        ActivityController<Activity_smb_client2> c = start(false);
        c.pause().stop().destroy();
        // The test has no assertion; it passes as long as the handler ignores the message, with no
        // screen behind it, without throwing.
        a.uiHandler.activityRef.clear();   // as when the destroyed screen has been collected
        Message msg = new Message();
        msg.arg1 = 1000;
        msg.obj = new FolderSummary();
        a.uiHandler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localRowReusedForAFileKeepsItsIcon() throws Exception {
        // p.png gets its bytes from the Base64 string; the test relies on its row loading a
        // thumbnail.
        write(new File(tmp.getRoot(), "r/p.png"), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        start(true);
        ListView lv = a.localListView;
        int png = pos(lv, "p.png"), txt = pos(lv, "x.txt");
        // Pausing keeps p.png's thumbnail request pending while its row is handed to x.txt.
        Glide.with(a).pauseRequests();                       // the thumbnail is still loading
        View row = lv.getAdapter().getView(png, null, lv);
        // The reused row now shows x.txt, and its icon is captured before any thumbnail can land.
        lv.getAdapter().getView(txt, row, lv);               // when its row is reused
        ImageView icon = row.findViewById(R.id.iv_icon);
        Drawable txtIcon = icon.getDrawable();
        Glide.with(a).resumeRequests();
        // A fresh row for p.png loads the same thumbnail, so once it shows, the paused request has
        // also been processed.
        ImageView thumb = lv.getAdapter().getView(png, null, lv).findViewById(R.id.iv_icon);
        waitFor(() -> thumb.getDrawable() != null);          // the same thumbnail has loaded
        // The reused row must still show the icon it got for x.txt, not the late thumbnail.
        assertSame(txtIcon, icon.getDrawable());
    }

    @Test
    public void menu_sitesRemembersTheChosenSite_faq() {
        // x is inserted before start adds its two sites, so the order is x, v1, v23 and position 2
        // selects v23.
        addSite("x", "smbtest-pw", 445, 0);
        ActivityController<Activity_smb_client2> c = start(true);
        a.siteSpinner.setSelection(2);
        shadowOf(a).clickMenuItem(R.id.menu_ftp_site);
        assertEquals(Activity_smb_site_main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the site manager removes the first site: the remembered one is found by its id
        new DbHelper(app, "ftpsite.db", null, 1).getWritableDatabase().delete("smb_site", "NAME=?", new String[]{"x"});
        // Pausing and resuming reloads the sites from the database and restores the remembered
        // choice.
        c.pause().resume();
        assertEquals("v23", a.siteSpinner.getSelectedItem());
        // the remembered site itself is removed: the first one is selected
        new DbHelper(app, "ftpsite.db", null, 1).getWritableDatabase().delete("smb_site", "NAME=?", new String[]{"v23"});
        // With the remembered site gone, the spinner falls back to position 0.
        c.pause().resume();
        assertEquals("v1", a.siteSpinner.getSelectedItem());

        shadowOf(a).clickMenuItem(R.id.menu_faq);
        assertEquals(Activity_faq_ex.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
