/*
 * Lets the user browse folders, sort the listing and pick a file to save to or open, then returns
 * the chosen full path to the caller in a "FILENAME" extra; with any other request type it works
 * as a plain file manager that opens tapped files in other apps. onCreate reads the launch extras,
 * resolves the start folder and fills the shared fileItems list through
 * AppUtils.listFilesWithFilter, which a FileListAdapter displays. Tapping a folder, the up button
 * and the location spinner each set currentPath, refill that same list and then call
 * OnAscendToggleBtn_Click to re-sort and refresh. The sort field and direction are read from the
 * "pref" shared preferences at start and written back in onDestroy only when changed.
 */
package com.norritec.fm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norritec.smbclient.R;

import app.filemanager.AlertDialogHelper;
import app.filemanager.DialogHolder;
import app.filemanager.CancelClickListener;
import app.filemanager.NoopClickListener;
import app.filemanager.FileListAdapter;
import app.filemanager.MediaScanListener;
import app.filemanager.FileOptionOneListener;
import app.filemanager.FileOptionTwoListener;
import app.filemanager.FileOptionZeroListener;
import app.filemanager.SortPreferences;

import app.storage.CommonUtils;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Fields are public and read by the anonymous listeners below. currentPath is the one record of
 * the folder on screen. fileItems is never reassigned; it is passed as the output list on every
 * reload and edited in place by rename and delete.
 */
public class fileManager_activity extends AppCompatActivity {
    public Context context = this;
    public String logTag = "filemgr";
    public ArrayList<FileInfo> fileItems = new ArrayList<FileInfo>();
    public ListView fileListView;

    public String title;
    /**
     * Value 1 is save and value 2 is open. Any other value hides the file name row, and tapping a
     * file then opens it instead of picking it.
     */
    public int requestType;
    public String fileFilter;
    public String defaultFileOrPath;
    /**
     * Value 0 means defaultFileOrPath is a file path that onCreate splits into folder and file
     * name. Any other value treats the whole string as a folder.
     */
    public int pathMode;
    public String initialFileName;
    public String currentPath;
    public int appIconId;
    public String appName = "";
    public String sdcardFolder = "";

    /**
     * The sort settings loaded at start are kept so onDestroy can skip writing preferences that
     * did not change.
     */
    public int savedSortIndex;
    public boolean savedSortAscending;
    public boolean hideLocationSpinner;

    public Spinner sortSpinner;
    public ImageButton filterButton;
    public ToggleButton sortOrderToggle;
    public TextView filenameLabel;
    public EditText filenameEdit;
    public Button openSaveButton;
    public Button extensionButton;
    public FileListAdapter fileListAdapter;
    public Spinner folderSpinner;
    public TextView pathLabel;
    public ImageButton upButton;

    /**
     * Position of the location spinner that its listener ignores. The up button resets the spinner
     * to it, so choosing the same location again counts as a new selection.
     */
    public final static int DEFAULT_CODE=0;

    /**
     * Each of the four sort helpers reorders fileItems in place with a FileInfo comparator and
     * does not refresh the view. Callers must call notifyDataSetChanged afterwards, directly or
     * through OnAscendToggleBtn_Click.
     */
    public void sortBySize(boolean ascending)
    {
        if ( ascending)
        {
            Collections.sort(fileItems, new FileInfo.SizeAscComparator());
        }
        else
        {
            Collections.sort(fileItems, new FileInfo.SizeDescComparator());
        }
    }

    public void sortByType(boolean ascending)
    {
        if ( ascending)
        {
            Collections.sort(fileItems, new FileInfo.TypeAscComparator());
        }
        else
        {
            Collections.sort(fileItems, new FileInfo.TypeDescComparator());
        }
    }

    public void sortByDate(boolean ascending)
    {
        if ( ascending)
        {
            Collections.sort(fileItems, new FileInfo.DateAscComparator());
        }
        else
        {
            Collections.sort(fileItems, new FileInfo.DateDescComparator());
        }
    }

    public void sortByName(boolean ascending)
    {
        if ( ascending)
        {
            Collections.sort(fileItems, new FileInfo.NameAscComparator());
        }
        else
        {
            Collections.sort(fileItems, new FileInfo.NameDescComparator());
        }
    }

    /**
     * Returns null instead of throwing when the position is out of range. For example, with three
     * items, positions -1 and 3 both give null.
     */
    public FileInfo getFileItem(int position)
    {
        FileInfo dest = null;
        int cnt = fileItems.size();

        if (position >= 0 && position < cnt)
        {
            dest = fileItems.get(position);
        }
        return dest;
    }

    /**
     * Builds an ACTION_VIEW chooser for a local file. The file is shared through a FileProvider
     * content URI with a read grant. The MIME type comes from the text after the last dot,
     * lower-cased, so "Report.PDF" looks up "pdf". A name with no dot makes the whole path the
     * lookup key, and the type is then usually null.
     */
    public void openFile(Context context, String szFullFilename)
    {
        Uri uri;

        Intent dest = new Intent(android.content.Intent.ACTION_VIEW);

        File file = new File(szFullFilename);
        // getUriForFile throws IllegalArgumentException when the file is not under a path that the
        // provider is configured to share.
        uri = FileProvider.getUriForFile(context, "com.example.smbclient.myfileprovider", file);
        String extension = szFullFilename.substring(szFullFilename.lastIndexOf(".") + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        dest.setDataAndType(uri, mime);
        dest.putExtra(Intent.EXTRA_STREAM, uri);
        dest.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(dest, "Open file using"));
    }

    /**
     * Re-sorts by the spinner's current field in the toggle's direction. Positions 0 to 3 map to
     * name, type, size and date; any other position keeps the order but still refreshes. It is
     * called with a null view after every reload because it is also what passes currentPath to the
     * adapter before the refresh.
     */
    public void OnAscendToggleBtn_Click(View v)
    {
        boolean ascending = sortOrderToggle.isChecked();

        switch (sortSpinner.getSelectedItemPosition())
        {
            case 0:
                sortByName(ascending);
                break;
            case 1:
                sortByType(ascending);
                break;
            case 2:
                sortBySize(ascending);
                break;
            case 3:
                sortByDate(ascending);
                break;
        }
        // The adapter gets the current folder here, so a navigation that skips this method would
        // show the new list against the old folder.
        fileListAdapter.directory = currentPath;
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * The toggle must be flipped before the re-sort, because OnAscendToggleBtn_Click reads the
     * direction from the toggle.
     */
    public void OnBtnSort_Click(View v)
    {
        sortOrderToggle.setChecked(!sortOrderToggle.isChecked());
        updateSortIcon();
        OnAscendToggleBtn_Click(null);
    }

    /**
     * The image shows the direction the toggle holds: the ascending icon when checked, the
     * descending icon otherwise.
     */
    public void updateSortIcon()
    {
        ImageButton btnSort = findViewById(R.id.ibtn_sort);
        btnSort.setImageResource((sortOrderToggle.isChecked()) ? R.drawable.fm_sort_asc : R.drawable.fm_sort_desc);
    }

    /**
     * Turns the typed name into a full path in the current folder. In save mode an existing file
     * asks for confirmation before returning. In open mode a missing file shows an alert and the
     * screen stays open. An empty name does nothing, and other request types return nothing here.
     */
    public void OnLoadSaveBtn_Click(View v)
    {
        String newfile = filenameEdit.getText().toString();
        String extension;
        String fullpath;
        boolean apply_ext = true;

        if (newfile.length() == 0)
            return;

        // Save mode: the first filter piece is appended verbatim after a dot, e.g. filter
        // "txt,csv" turns "log" into "log.txt". This is skipped when the filter has "*.*" or a
        // piece matching the extension.
        if (requestType==1) {
            extension = CommonUtils.extensionOf(newfile);
            String[] pieces = fileFilter.split(",");

            for (int j = 0; j < pieces.length; j++) {
                if (pieces[j].compareToIgnoreCase("*.*") == 0) {
                    apply_ext = false;
                    break;
                } else if (pieces[j].compareToIgnoreCase(extension) == 0) {
                    apply_ext = false;
                    break;
                }
            }
            if (apply_ext) {
                newfile += "." + pieces[0];
            }
        }

        // Avoids a double slash at the root. "/" plus "a.txt" gives "/a.txt", while "/sdcard" plus
        // "a.txt" gives "/sdcard/a.txt".
        if (currentPath.equalsIgnoreCase("/"))
            fullpath = currentPath+newfile;
        else
            fullpath = currentPath+"/"+newfile;

        boolean bExist = AppUtils.fileExists(fullpath);

        // Every accepted pick returns RESULT_OK with the full path, either at once or from the
        // overwrite dialog's OK button. Cancel only closes the dialog, and the user can type
        // another name.
        if (requestType == 1)
        {
            if (bExist)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(appName);
                if (appIconId!=0)
                    alert.setIcon (appIconId);
                alert.setMessage(newfile+" "+getString(R.string.fm_OVERWRITE));
                // fullpath is assigned exactly once above, so it is effectively final and the
                // listener can capture it.
                alert.setPositiveButton(getString(R.string.fm_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.putExtra ("FILENAME", fullpath);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                alert.setNegativeButton(getString(R.string.fm_CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra ("FILENAME", fullpath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        else if (requestType==2)
        {
            // The file name box is disabled in open mode, so this name normally comes from a
            // tapped list entry.
            if (!bExist)
            {
                String msg = newfile +"\r\n"+getString(R.string.fm_FILENOTFOUND);
                AlertDialogHelper.showAlert(context, appName, msg, appIconId);
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra ("FILENAME", fullpath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * The back key finishes with RESULT_OK and an empty "FILENAME". A caller tells a dismissal
     * from a pick by the empty string, not by the result code. The check on ACTION_DOWN makes one
     * press act once instead of again on key up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                Intent intent = new Intent();
                intent.putExtra ("FILENAME", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles the long-press menu for the row at info.position. fi and filePath are final so the
     * dialog listeners can use them after this method returns. It returns true for every item, so
     * the menu event is always treated as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        AlertDialog.Builder alert;
        int itemId = item.getItemId();
        final FileInfo fi = getFileItem(info.position);
        // The path is built with a slash between folder and name.
        final String filePath = currentPath + "/"+fi.name;

        if (itemId == R.id.menu_rename)
        {
            final View view_rename = View.inflate(this, R.layout.fm_rename_details, null);
            final EditText et_newFilename =  view_rename.findViewById(R.id.et_newFilename);
            et_newFilename.setText(fi.name);

            // Preselects only the base name so typing replaces it and keeps the extension. For
            // "notes.txt" the selection covers "notes", characters 0 to 5; a name without a dot is
            // selected whole.
            String filename = fi.name;
            int index = filename.lastIndexOf(".");
            if (index==-1)
                et_newFilename.setSelection (0, et_newFilename.length());
            else
                et_newFilename.setSelection (0, index);

            alert = new AlertDialog.Builder(context);
            alert.setTitle(getString(R.string.fm_RENAME));
            if (appIconId!=0)
                alert.setIcon (appIconId);
            alert.setView(view_rename);
            alert.setPositiveButton( this.context.getResources().getString(R.string.fm_OK),  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String newFilename = et_newFilename.getText().toString();
                    String fullDstPath = currentPath + "/"+newFilename;
                    // -1: source missing or rename refused, -2: destination already exists
                    int result;
                    // The existence checks run when OK is pressed, not when the menu opened, so a
                    // file removed or created in the meantime is reported.
                    if (!AppUtils.fileExists(filePath))
                        result = -1;
                    else if (AppUtils.fileExists(fullDstPath))
                        result = -2;
                    else
                    {
                        result = new File(filePath).renameTo(new File(fullDstPath)) ? 0 : -1;
                    }

                    if (result == 0)
                    {
                        // Both the old and new paths are scanned so the media store can drop the
                        // old entry and index the new one.
                        String [] filelist = new String[2];
                        filelist[0] = filePath;
                        filelist[1] = fullDstPath;
                        MediaScannerConnection.scanFile(fileManager_activity.this, filelist, null, new MediaScanListener(fileManager_activity.this));

                        // The entry is renamed in place and then re-sorted, so the row moves to
                        // the position its new name sorts to.
                        fi.name = newFilename;
                        if (info.position >= 0 && info.position < fileItems.size())
                            fileItems.set(info.position, fi);
                        OnAscendToggleBtn_Click(null);
                        return;
                    }
                    else if (result==-2)
                    {
                        String msg = getString(R.string.fm_FAIL_RENAME_DST_EXIST) ;
                        AlertDialogHelper.showAlert(context, appName, msg, appIconId);
                        return;
                    }
                    else
                    {
                        String msg = getString(R.string.fm_FAIL_TO_RENAME) ;
                        AlertDialogHelper.showAlert(context, appName, msg, appIconId);
                        return;
                    }
                }
            });
            alert.setCancelable(true);
            AlertDialog dialog = alert.create();
            dialog.show();
            // The window exists only after show(), so the keyboard mode is set here to open the
            // keyboard with the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        else if (itemId == R.id.menu_delete)
        {
            alert = new AlertDialog.Builder(context);
            alert.setTitle(getString(R.string.fm_DELETE));
            if (appIconId!=0)
                alert.setIcon (appIconId);

            String msg = getString(R.string.fm_DEL_CONFRIM) + "\r\n\r\n";
            msg += fi.name;
            alert.setMessage(msg);
            alert.setCancelable(true);
            alert.setPositiveButton(getString(R.string.fm_OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    // success stays false when the file is already gone, which shows the same
                    // failure alert as a refused delete.
                    boolean success = false;

                    if (AppUtils.fileExists(filePath) )
                    {
                        File f = new File(filePath);
                        success = f.delete();
                    }

                    if (!success)
                    {
                        String msg = getString(R.string.fm_FAIL_TO_DELETE) ;
                        AlertDialogHelper.showAlert(context, appName, msg, appIconId);
                        return;
                    }
                    // The scanner takes an array, and the deleted path is passed in both slots.
                    String [] filelist = new String[2];
                    filelist[0] = filePath;
                    filelist[1] = filePath;
                    MediaScannerConnection.scanFile(fileManager_activity.this, filelist, null, new MediaScanListener(fileManager_activity.this));

                    // The row is removed only after a successful delete, and only when its
                    // position is still inside the list.
                    if (info.position >= 0 && info.position < fileItems.size())
                        fileItems.remove(info.position);
                    fileListAdapter.notifyDataSetChanged();
                }
            });
            alert.setNegativeButton(getString(R.string.fm_CANCEL), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {  dialog.cancel();  }
            });
            alert.show();
        }
        else if (itemId == R.id.menu_view)
        {
            openFile(this.context, filePath);
        }
        else if (itemId == R.id.menu_delete_all)
        {
            // Asks before deleting every file in the current folder. The dialog's buttons get
            // their own click listeners after show(), replacing the builder's listeners, and the
            // delete itself runs in the FileDialogListener set as dialogHolder.target.
            String msg = getString(R.string.fm_DELETE_ALL_CONFRIM) + "\r\n";
            DialogHolder dialogHolder = new DialogHolder();
            String dialogTitle = getString(R.string.fm_DELETE);
            dialogHolder.activity = this;
            dialogHolder.positiveText = "Yes";
            dialogHolder.negativeText = "No";
            dialogHolder.builder = new AlertDialog.Builder(context);
            dialogHolder.builder.setTitle(dialogTitle);
            dialogHolder.builder.setIcon(R.drawable.red_alert_icon);
            dialogHolder.view = getLayoutInflater().inflate(R.layout.dialog_fm_generic, null);
            ((TextView) dialogHolder.view.findViewById(R.id.tv_msg)).setText(msg);
            dialogHolder.builder.setView(dialogHolder.view);
            dialogHolder.builder.setPositiveButton(dialogHolder.positiveText, new NoopClickListener(dialogHolder));
            if (dialogHolder.negativeText.length() != 0)
                dialogHolder.builder.setNegativeButton(dialogHolder.negativeText, new CancelClickListener(dialogHolder));
            // Skips showing a dialog for an activity that is already finishing. In that case
            // target is still assigned but nothing can call it.
            if (!dialogHolder.activity.isFinishing())
            {
                AlertDialog dialog = dialogHolder.builder.create();
                dialog.setCancelable(false);
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new FileOptionZeroListener(dialogHolder, dialog));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new FileOptionOneListener(dialogHolder, dialog));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new FileOptionTwoListener(dialogHolder, dialog));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
            }
            // Assigning target after show() still works: button clicks are delivered on the main
            // thread, so none can arrive before this method returns.
            dialogHolder.target = new FileDialogListener()
            {
                @Override
                public void onOptionSelected(String editTextInput, int id)
                {
                    // Only option 0 deletes. The loop runs from the end so that removing index i
                    // does not shift entries not yet visited; with three items it visits 2, 1, 0.
                    if ( id == 0)
                    {
                        Log.d(logTag, "delete_all_handler: m_path =" +currentPath);
                        File dirs = new File(currentPath);
                        for ( int i=fileItems.size()-1; i>=0; i--)
                        {
                            // File(parent, child) joins the folder and the name.
                            File f = new File ( currentPath, fileItems.get(i).name);
                            // Folders are not deleted and their rows stay in the list.
                            if (f.isDirectory())
                            {
                                continue;
                            }

                            // The delete result is only logged. The row is removed from the list
                            // either way.
                            boolean success = f.delete();
                            Log.d(logTag, "delete_all_handler: file=" + fileItems.get(i).name + " -> " + (success?"OK" : "Fail") );
                            fileItems.remove(i);
                        }
                        fileListAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        return true;
    }

    /**
     * Sets up the screen from the launch extras in a fixed order: views, theme colour, storage
     * check, extras with defaults, mode-specific labels, saved sort settings, start folder, first
     * listing, then listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        String s ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_listfile);
        // Sets the result to cancelled first, so any exit before a pick, including the early
        // finish below, reports cancellation.
        setResult(Activity.RESULT_CANCELED);

        sortSpinner = findViewById(R.id.spinnerSort);
        fileListView = findViewById(R.id.lv_filelist);
        sortOrderToggle = findViewById(R.id.tb_sortOrder);
        filenameLabel = findViewById(R.id.tv_filename2);
        filenameEdit = findViewById(R.id.et_filename2);
        openSaveButton =  findViewById(R.id.btn_opensave);
        extensionButton = findViewById(R.id.btn_extension);
        folderSpinner = findViewById(R.id.spinner_folder);
        pathLabel = findViewById(R.id.tv_path);
        filterButton = findViewById((R.id.ibtn_filter));
        upButton = findViewById(R.id.ibtn_updir);
        LinearLayout layout_filename = findViewById(R.id.layout_filename);

        // Masks the UI mode down to its night bits; only the "yes" value switches the file name
        // row to the dark-theme colour.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean bDarkMode = false;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d("bowlapp", "DarkHelper : dark mode");
                bDarkMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                Log.d("bowlapp", "DarkHelper : ligh mode");
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        if (bDarkMode)
        {
            layout_filename.setBackgroundColor(getResources().getColor(R.color.yellow_on_dark));
        } else
        {
            layout_filename.setBackgroundColor (getResources().getColor(R.color.yellow_on_light));
        }

        // Without mounted external storage the screen shows a toast and closes at once with a
        // cancelled result and an empty "FILENAME".
        boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (!isSDPresent)
        {
            Toast.makeText(context, R.string.fm_SDCardNotFound, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("FILENAME", "");
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            return;
        }

        hideLocationSpinner = false;

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        title = b.getString("TITLE");
        requestType = b.getInt("TYPE");
        fileFilter = b.getString("FILTER");
        defaultFileOrPath = b.getString("DEF_FILE_OR_PATH");
        pathMode = b.getInt("FLAG");
        boolean up_folder = b.getBoolean("show_hidden_up_folder");
        folderSpinner.setVisibility(View.GONE);
        upButton.setVisibility(up_folder ? View.VISIBLE : View.GONE);
        appIconId = b.getInt("APP_ICON_ID");
        appName = b.getString("APP_NAME");
        sdcardFolder = b.getString("SDCARD_FOLDER") ;
        if (appName == null)
            appName = "";
        if (sdcardFolder == null)
            sdcardFolder = "";
        hideLocationSpinner = b.getBoolean("HideLocationSpinner");
        // A missing filter becomes "*.*", which the save logic treats as "append no extension".
        if (fileFilter == null)
            fileFilter = "*.*";

        // With no default, currentPath is cleared here and the empty-default branch below replaces
        // it with the storage folder.
        if (defaultFileOrPath == null)
        {
            defaultFileOrPath = "";
            currentPath = "";
        }
        if (title == null)
            title = "";

        if (hideLocationSpinner)
        {
            folderSpinner.setVisibility(View.GONE);
        }
        // The button shows "*.*" when the filter starts with it. Otherwise it shows the pieces
        // joined again with commas, so "txt,csv" reads "txt,csv" and trailing empty pieces are
        // dropped.
        String [] pieces = fileFilter.split(",");
        if (pieces[0].compareToIgnoreCase("*.*")==0)
        {
            extensionButton.setText("*.*");
        }
        else
        {
            s = "";
            for (int j=0; j<pieces.length; j++)
            {
                if (j!=0)
                    s+= ",";
                s+=pieces[j];
            }
            extensionButton.setText(s);
        }

        // A custom title is used only when it is not empty; otherwise the save or open label
        // becomes the title.
        if (requestType==1)
        {
            if (title.length()==0)
                setTitle (R.string.fm_SAVE);
            else
                setTitle(title);

            openSaveButton.setText(getString(R.string.fm_SAVE));
        }
        else if (requestType==2)
        {
            if (title.length()==0)
                setTitle (R.string.fm_OPEN);
            else
                setTitle(title);

            openSaveButton.setText(getString(R.string.fm_OPEN));

            // In open mode the name can only be filled by tapping a file in the list.
            filenameEdit.setEnabled(false);
        }
        else
        {
            setTitle(R.string.fm_FILE_MANAGER);
            filenameLabel.setVisibility(View.GONE);
            filenameEdit.setVisibility(View.GONE);
            openSaveButton.setVisibility(View.GONE);
            extensionButton.setVisibility(View.GONE);
            LinearLayout layout = findViewById(R.id.layout_filename);
            layout.setVisibility(View.GONE);
        }

        // The direction is stored under the key "SortingAssending", spelled exactly like that, and
        // defaults to ascending.
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        savedSortAscending = sp.getBoolean("SortingAssending", true);
        sortOrderToggle.setChecked(savedSortAscending);
        updateSortIcon();

        // Traced for pathMode 0: "/sdcard/Docs/a.txt" gives the folder "/sdcard/Docs" and the name
        // "a.txt". A bare "a.txt" gives an empty folder that is not a directory, so the storage
        // fallback applies. The fallback is the external storage root, with "/" and sdcardFolder
        // appended when that is set.
        if (defaultFileOrPath.length() != 0)
        {
            if (pathMode==0)
            {
                int index = defaultFileOrPath.lastIndexOf("/");
                if (index != -1)
                    currentPath = defaultFileOrPath.substring (0, index);
                else
                    currentPath = "";

                index = defaultFileOrPath.lastIndexOf("/");
                if (index != -1)
                    initialFileName = defaultFileOrPath.substring (index+1, defaultFileOrPath.length());
                else
                    initialFileName = "";

                if (!new File(currentPath).isDirectory() )
                    currentPath = (sdcardFolder.length()==0) ? Environment.getExternalStorageDirectory().toString() : Environment.getExternalStorageDirectory().toString()+"/"+sdcardFolder;
            }
        	else
            {
                currentPath = defaultFileOrPath;
                initialFileName = "";

                if (!new File(currentPath).isDirectory() )
                    currentPath = (sdcardFolder.length()==0) ? Environment.getExternalStorageDirectory().toString() : Environment.getExternalStorageDirectory().toString()+"/"+sdcardFolder;
            }
        }
        else
        {
            currentPath = (sdcardFolder.length()==0) ? Environment.getExternalStorageDirectory().toString() : Environment.getExternalStorageDirectory().toString()+"/"+sdcardFolder;
            initialFileName = "";
        }

        pathLabel.setText(currentPath);
        if (initialFileName.length()!=0)
            filenameEdit.setText(initialFileName);

        // "config.txt" is left out of this listing and of every later reload.
        ArrayList<String> excludedNames = new ArrayList<String>();
        excludedNames.add("config.txt");
        AppUtils.listFilesWithFilter(currentPath, fileFilter, excludedNames, fileItems);

        // The adapter gets the same list instance that every later reload fills.
        fileListAdapter = new FileListAdapter(this, fileItems);
        fileListView.setAdapter(fileListAdapter);
        registerForContextMenu(fileListView);

        // The first sort runs before the saved sort field is applied to the spinner below, so it
        // uses the spinner's initial position. Once the spinner reports its selection, its
        // listener sorts by the saved field and sets the matching icon.
        OnAscendToggleBtn_Click(null);
        fileListView.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                Log.v("Listview", "select " + position);

                // Tapping a folder opens it, using the same root-aware join as the save path.
                // Tapping a file opens it in file-manager mode, or copies its name into the name
                // box in save and open modes.
                FileInfo fi = getFileItem(position);

                if (fi.isDirectory )
                {
                    if (!currentPath.equalsIgnoreCase("/"))
                        currentPath += "/"+fi.name;
                    else
                        currentPath += fi.name;
                    pathLabel.setText(currentPath);
                    ArrayList<String> excludedNames = new ArrayList<String>();
                    excludedNames.add("config.txt");
                    AppUtils.listFilesWithFilter(currentPath, fileFilter, excludedNames, fileItems);
                    OnAscendToggleBtn_Click(null);
                    return;
                }

                if (requestType == 0)
                {
                    String path;
                    if (!currentPath.equalsIgnoreCase("/"))
                        path = currentPath+"/"+fi.name;
                    else
                        path = currentPath+fi.name;
                    openFile(context, path);
                }
                else
                    filenameEdit.setText (fi.name);
            }
        });

        // The spinner is set to the saved field before its listener is attached below.
        SharedPreferences sp2 = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        savedSortIndex = sp2.getInt("SortingPref", 0);
        sortSpinner.setSelection(savedSortIndex);

        // Uses the same position-to-field mapping as OnAscendToggleBtn_Click and also updates the
        // filter button's icon. It refreshes the adapter without setting its folder.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Log.v("start selected", String.valueOf(position));
                boolean ascending = sortOrderToggle.isChecked();
                switch (position)
                {
                    case 0:
                        sortByName(ascending);
                        filterButton.setImageResource(R.drawable.fm_sort_name);
                        break;
                    case 1:
                        sortByType(ascending);
                        filterButton.setImageResource(R.drawable.fm_sort_type);
                        break;
                    case 2:
                        sortBySize(ascending);
                        filterButton.setImageResource(R.drawable.fm_sort_size);
                        break;
                    case 3:
                        sortByDate(ascending);
                        filterButton.setImageResource(R.drawable.fm_sort_date);
                        break;
                }
                fileListAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
    	});

        // Moves up one folder by cutting at the last slash. "/sdcard/Docs" gives "/sdcard", and
        // "/sdcard" gives "/" because the slash at index 0 is kept. From "/", or from a path with
        // no slash, nothing changes and the method returns without reloading.
        upButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String sub = currentPath;
                int n = sub.lastIndexOf("/");
                if (n != -1)
                {
                    if (n!=0)
                    {
                        sub = sub.substring(0, n);
                    }
                    else
                    {
                        sub = sub.substring(0, 1);
                    }
                }
                if (sub.equalsIgnoreCase(currentPath))
                    return;

                currentPath = sub;
                pathLabel.setText (sub);
                folderSpinner.setSelection(DEFAULT_CODE);
                ArrayList<String> excludedNames = new ArrayList<String>();
                excludedNames.add("config.txt");
                AppUtils.listFilesWithFilter(currentPath, fileFilter, excludedNames, fileItems);
                OnAscendToggleBtn_Click(null);
            }
        });


        // Position 0 is ignored. Position 1 is the storage folder with sdcardFolder appended when
        // set. Position 2 is the external storage root. Any other position is the public Downloads
        // folder.
        folderSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3)
            {
                if (position == DEFAULT_CODE )
                    return;

                if (position == 1)
                {
                    currentPath = (sdcardFolder.length()==0) ? Environment.getExternalStorageDirectory().toString() : Environment.getExternalStorageDirectory().toString()+"/"+sdcardFolder;
                }
                else if (position == 2)
                {
                    currentPath = (new File(Environment.getExternalStorageDirectory().toString())).toString();
                }
                else
                {
                    currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                }

                pathLabel.setText(currentPath);

                ArrayList<String> excludedNames = new ArrayList<String>();
                excludedNames.add("config.txt");
                AppUtils.listFilesWithFilter(currentPath, fileFilter,excludedNames, fileItems);
                OnAscendToggleBtn_Click(null);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {   }
        });

        // The filter button only opens the sort spinner's drop-down. The pick is handled by the
        // spinner's own listener.
        filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sortSpinner.performClick();
            }
        });
    }

    /**
     * Builds the menu only for the file list and uses the pressed entry's name as the header.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo)
    {
        if (view.getId() == R.id.lv_filelist)
        {
            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
            FileInfo fi = getFileItem(info.position);
            menu.setHeaderTitle(fi.name);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.fm_contextmenu, menu);
        }
    }

    /**
     * Stores the sort field and direction only when they differ from the values loaded in
     * onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        int idx = sortSpinner.getSelectedItemPosition();
        if (idx != savedSortIndex)
            SortPreferences.saveSortingPref(context, idx);

        boolean current_asc = sortOrderToggle.isChecked();
        if (current_asc != savedSortAscending)
            SortPreferences.saveSortingAscending (context, current_asc);
    }
    /**
     * Returning true with no items added leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
}
