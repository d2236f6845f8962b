/*
 * A file picker built on the Storage Access Framework that lets the user open a file, save under a
 * typed name, or only browse, depending on the "TYPE" extra. A tree URI comes from the extras or
 * from the system folder picker, and loadDirectory lists its root into the shared entries list
 * that backs the FileListAdapter. pathStack records each entered folder: loadDirectory resets it
 * to the root, SelectFolder pushes, and OnBtnUpDir_Click pops. After every listing the current
 * sort (spinner field plus ascending toggle) is applied again. The chosen URIs and file name go
 * back to the caller as result extras, and sort settings are saved when the activity is destroyed.
 */
package com.norritec.fm_saf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norritec.smbclient.R;

import filemanager.FileListAdapter;
import filemanager.OverwriteCancelListener;
import filemanager.OverwriteConfirmListener;
import filemanager.PathEntry;

import app.filemanager.SortPreferences;

import app.storage.CommonUtils;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.Collections;

public class Activity_SAF_fm extends Activity {
    public Context context = this;
    public String logTag = "saf";

    public String appTitle;

    public TextView logView;
    public TextView directoryView;
    public Button updirButton;
    public ListView listView;
    public FileListAdapter fileAdapter;

    public ImageButton filterButton;
    public ToggleButton sortOrderToggle;
    public Button openSaveButton;
    public TextView filenameLabel;
    public EditText filenameEdit;

    /**
     * Shared listing: listEntries refills this list, sorts reorder it in place, and the adapter is
     * pointed back at it after each refill.
     */
    public ArrayList<SafFileEntry> entries = new ArrayList<>();
    /**
     * Bottom element is the tree root set by loadDirectory; the top element is the folder
     * currently shown.
     */
    public ArrayList<PathEntry> pathStack = new ArrayList<>();

    public Spinner sortSpinner;
    /**
     * While true, the spinner's onItemSelected returns without sorting; onCreate clears it only
     * after the listeners are wired.
     */
    public boolean ignoreSortSelection = true;

    public Uri currentDirUri;      // current browsing uri, could be treeuri or subfolder uri
    public Uri selectedFileUri = null;     // selected file uri
    public Uri treeUri = null;     // Storage Access Framework tree uri
    public Button extensionButton;

    /**
     * 1 selects save mode, 2 open mode, any other value the plain file-manager mode; it defaults
     * to 2 when no extras are passed.
     */
    public int openMode;
    public String[] filterPatterns;
    public int iconRes;


    /**
     * Sort settings read at startup; onDestroy compares against them so only changed values are
     * written back.
     */
    public boolean savedAscending;
    public int savedSortPos;


    // Invoked when ascending/descending button is clicked
    public void OnAscendToggleBtn_Click(View v) {
        // Spinner positions 0 to 3 map to name, type, size and date; any other position leaves the
        // order as is, but the adapter is still refreshed. Navigation methods call this with null
        // to reapply the current sort after a new listing.
        boolean ascending = sortOrderToggle.isChecked();
        switch (sortSpinner.getSelectedItemPosition()) {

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
        fileAdapter.notifyDataSetChanged();
    }


    // Invoked when folder select button is clicked
    public void OnBtnSelectFolder_Click(View v) {
        // Request code 1 is the one onActivityResult handles; the extra asks the system picker to
        // show advanced storage locations.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        startActivityForResult(intent, 1);
    }


    public void OnBtnSort_Click(View v) {
        // The toggle is flipped before the icon and the sort, since both read its new state.
        sortOrderToggle.setChecked(!sortOrderToggle.isChecked());
        updateSortIcon();
        OnAscendToggleBtn_Click(null);
    }


    public void OnBtnUpDir_Click(View v) {
        // Going up needs the current folder plus a parent, so at least two stack entries.
        if (canGoUp() == false)
            return;

        // List of previous folder
        PathEntry prev = pathStack.get(pathStack.size() - 2);

        // The parent is listed before the top is popped. Example: stack [root, root/A, root/A/B]
        // lists root/A, pops root/A/B, and shows "root/A".
        SafFileEntry.listEntries(prev.documentFile, entries, filterPatterns);
        fileAdapter.entries = entries;
        fileAdapter.notifyDataSetChanged();

        // remove last element
        pathStack.remove(pathStack.size() - 1);

        // get current path
        PathEntry newdir = pathStack.get(pathStack.size() - 1);
        directoryView.setText(newdir.path);
        currentDirUri = newdir.documentFile.getUri();
        updirButton.setEnabled(canGoUp());
        OnAscendToggleBtn_Click(null);
    }


    /**
     * In open mode the result carries the tree URI and the selected file URI; in save mode it
     * carries the current folder URI and the name, possibly with an extension added. An empty name
     * does nothing.
     */
    public void OnLoadSaveBtn_Click(View v) {
        String filename;
        filename = filenameEdit.getText().toString();

        if (filename.length() == 0) {
            return;
        }

        Bundle b = new Bundle();
        b.putString("TREE_URI", treeUri.toString());
        if (openMode == 2) {
            // open mode. current uri = selected file uri
            Log.v(logTag, "selected file uri : " + selectedFileUri.toString());
            b.putString("DOC_URI_FILE", selectedFileUri.toString());
        } else {
            // save mode
            Log.v(logTag, "folder uri : " + currentDirUri.toString());
            b.putString("DOC_URI_FOLDER", currentDirUri.toString());
            String extension = CommonUtils.extensionOf(filename);
            // No extension is added when any pattern is "*.*" or a pattern equals
            // extensionOf(filename), ignoring case.
            boolean need_extension = true;
            for (int i = 0; i < filterPatterns.length; i++) {
                String filter = filterPatterns[i];
                if (filter.compareToIgnoreCase("*.*") == 0)     // no filter
                {
                    need_extension = false;
                    break;
                }
                if (filter.compareToIgnoreCase(extension) == 0)
                {
                    need_extension = false;
                    break;
                }
            }

            // With no match the first pattern is appended after a dot, so with patterns
            // {"txt","log"} a name whose extension is neither becomes name + ".txt".
            if (need_extension) {
                String ext = filterPatterns[0];
                filename += "." + ext;
            }

            // check overwrite
            int overwrite_index = -1;
            // Compared ignoring case against the current folder listing only.
            for (int i = 0; i < entries.size(); i++) {
                SafFileEntry e = entries.get(i);
                if (filename.compareToIgnoreCase(e.name) == 0) {
                    overwrite_index = i;
                    break;
                }
            }
            // On a clash the result is not set here: the dialog listeners receive the entry index
            // and the final name, and this method returns.
            if (overwrite_index != -1) {
                // ask before overwriting and return
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(appTitle);
                if (iconRes != 0)
                    dialog.setIcon(iconRes);
                dialog.setMessage("'" + filename + "' " + getString(R.string.fm_OVERWRITE));
                dialog.setPositiveButton(getString(R.string.fm_OK), new OverwriteConfirmListener(this, overwrite_index, filename));
                dialog.setNegativeButton(getString(R.string.fm_CANCEL), new OverwriteCancelListener(this));
                dialog.show();
                return;
            }

        }

        // Open mode reaches here directly, skipping the extension and overwrite steps.
        b.putString("FILENAME", filename);
        Intent i = new Intent();
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    public boolean canGoUp() {
        if (pathStack.size() <= 1) {    // minimum directory
            return false;
        }
        return true;
    }

    public void updateSortIcon() {
        ImageButton ibtn_sort = (ImageButton) findViewById(R.id.ibtn_sort);
        ibtn_sort.setImageResource(sortOrderToggle.isChecked() ? R.drawable.fm_sort_asc : R.drawable.fm_sort_desc);
    }

    /**
     * Each sort method reorders entries in place with the matching SafFileEntry comparator; the
     * caller must notify the adapter.
     */
    public void sortByDate(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafFileEntry.DateAscComparator());
        } else {
            Collections.sort(entries, new SafFileEntry.DateDescComparator());
        }
    }

    public void sortByName(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafFileEntry.NameAscComparator());
        } else {
            Collections.sort(entries, new SafFileEntry.NameDescComparator());
        }
    }

    public void sortBySize(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafFileEntry.SizeAscComparator());
        } else {
            Collections.sort(entries, new SafFileEntry.SizeDescComparator());
        }
    }

    public void sortByType(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafFileEntry.TypeAscComparator());
        } else {
            Collections.sort(entries, new SafFileEntry.TypeDescComparator());
        }
    }

    /* use the URI permission from folder intent to list directory
     */
    @SuppressLint("NewApi")
    public boolean loadDirectory(Uri uri)
    {
        // Both URIs are derived from the tree's own document ID, so docUri names the chosen root
        // folder and childrenUri its children.
        ContentResolver contentResolver = getContentResolver();
        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        Log.v(logTag, "treeUri=" + uri);
        Log.v(logTag, "docuri=" + docUri);
        Log.v(logTag, "childrenUri=" + childrenUri);

        logView.setText(uri.toString());
        // Loading a tree discards any earlier navigation; the root becomes the only stack entry.
        pathStack.clear();
        PathEntry cur = new PathEntry();

        Cursor c = contentResolver.query(docUri, new String[]{
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE,
                        DocumentsContract.Document.COLUMN_SIZE
                },
                null,
                null,
                null);
        // Only a null cursor makes this return false, which sends onCreate back to the system
        // folder picker.
        if (c == null)
            return false;

        try {
            // The root's display name becomes its path label; if several rows came back, the last
            // one wins.
            while (c.moveToNext()) {
                Log.d(logTag, "found doc =" + c.getString(0) + ", mime=" + c.getString(1));
                directoryView.setText(c.getString(0));
                cur.path = c.getString(0);
            }
        } finally {
            // A RuntimeException from close is rethrown, while other exceptions from close are
            // ignored.
            try {
                c.close();

            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignore) {
            }
        }
        DocumentFile documentFileHandle = DocumentFile.fromTreeUri(this, uri);
        SafFileEntry.listEntries(documentFileHandle, entries, filterPatterns);

        // add directory to list
        cur.documentFile = documentFileHandle;
        pathStack.add(cur);
        fileAdapter.entries = entries;

        updirButton.setEnabled(canGoUp());
        OnAscendToggleBtn_Click(null);
        // The document URI, not the tree URI, becomes the current folder; treeUri keeps the tree
        // form for the result.
        currentDirUri = docUri;
        return true;
    }



    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Any result other than OK closes this activity as canceled, even when a folder had
        // already been loaded.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            int takeFlags = resultData.getFlags();
            // Only the read and write grant bits are kept from the returned flags, as
            // takePersistableUriPermission expects; persisting them lets a caller pass the
            // returned TREE_URI back later.
            int grantFlags = takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(resultData.getData(), grantFlags);
            treeUri = resultData.getData();
            Log.d(logTag, String.format("Open Directory result Uri : %s", resultData.getData()));

            loadDirectory(resultData.getData());

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(logTag, "Activity_SAF_fm:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_saf);
        // Set first so that leaving by any route other than the open/save button reports
        // cancellation.
        setResult(RESULT_CANCELED);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        logView = (TextView) findViewById(R.id.tv_log);
        directoryView = (TextView) findViewById(R.id.tv_directory);
        updirButton = (Button) findViewById(R.id.btn_updir);
        listView = (ListView) findViewById(R.id.lv);
        logView.setVisibility(View.GONE);

        filterButton = (ImageButton) findViewById(R.id.ibtn_filter);
        sortOrderToggle = (ToggleButton) findViewById(R.id.tb_sortOrder);
        sortSpinner = (Spinner) findViewById(R.id.spinnerSort);

        filenameLabel = (TextView) findViewById(R.id.tv_filename2);
        filenameEdit = (EditText) findViewById(R.id.et_filename2);
        openSaveButton = (Button) findViewById(R.id.btn_opensave);
        extensionButton = (Button) findViewById(R.id.btn_extension);

        Bundle b = getIntent().getExtras();
        if (b == null) {
            openMode = 2;
            iconRes = R.drawable.ic_launcher_fm;
            appTitle = "";
            filterPatterns = new String[]{"*.*"};
        } else {
            // Extras read: "TYPE" mode, "FILTER" patterns, "ICON" drawable for the overwrite
            // dialog (0 means none), "APPNAME" title, and an optional "TREE_URI" to skip the
            // folder picker.
            openMode = b.getInt("TYPE");
            filterPatterns = b.getStringArray("FILTER");
            iconRes = b.getInt("ICON");
            appTitle = b.getString("APPNAME", "");
            if (filterPatterns == null) {
                filterPatterns = new String[]{"*.*"};
            }

            String temp_uri = b.getString("TREE_URI");
            if (temp_uri == null || temp_uri.length() == 0) {
                treeUri = null;
            } else {
                treeUri = Uri.parse(temp_uri);
            }
        }
        // extension button for SAVE/OPEN

        Log.v(logTag, String.format("filters size=%d, filter0=%s", filterPatterns.length, filterPatterns[0]));
        if (filterPatterns != null) {
            // One pattern is shown alone; with two or more, only the first two are shown, joined
            // by a comma.
            if (filterPatterns.length == 1) {
                extensionButton.setText(filterPatterns[0]);
            } else {
                extensionButton.setText(filterPatterns[0]+","+filterPatterns[1]);
            }
        }

        // Save and open modes use the app name as title when one is given; file-manager mode hides
        // the whole file-name row.
        switch (openMode) {
            case 1 :    // save file mode
                if (appTitle.length() == 0)
                    setTitle(R.string.fm_SAVE);
                else
                    setTitle(appTitle);
                openSaveButton.setText(getString(R.string.fm_SAVE));
                break;
            case 2 :    // open file mode
                if (appTitle.length() == 0)
                    setTitle(R.string.fm_OPEN);
                else
                    setTitle(appTitle);
                openSaveButton.setText(getString(R.string.fm_OPEN));
                filenameEdit.setEnabled(false);
                break;
            default:    // file manager mode
                setTitle(R.string.fm_FILE_MANAGER);
                filenameLabel.setVisibility(View.GONE);
                filenameEdit.setVisibility(View.GONE);
                openSaveButton.setVisibility(View.GONE);
                extensionButton.setVisibility(View.GONE);
                LinearLayout layout_filename = (LinearLayout) findViewById(R.id.layout_filename);
                layout_filename.setVisibility(View.GONE);

                break;
        }

        updirButton.setEnabled(false);


        fileAdapter = new FileListAdapter(context, entries);
        listView.setAdapter(fileAdapter);
        // Tapping a file only fills the name field and remembers its URI; tapping a folder enters
        // it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, final View view,
                                                                    int position, long id) {
                                                SafFileEntry e = entries.get(position);
                                                Log.v(logTag, "file entry url : " + e.uri.toString());
                                                if (!e.isDirectory) {
                                                    // file, not a directory
                                                    filenameEdit.setText(e.name);
                                                    selectedFileUri = e.uri;
                                                    return;
                                                }
                                                currentDirUri = e.uri;

                                                Activity_SAF_fm.this.SelectFolder(e);
                                            }
                                        }

        );


        // Both values come from the private "pref" preferences file, defaulting to ascending and
        // position 0 (name).
        savedAscending = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("SortingAssending", true);
        sortOrderToggle.setChecked(savedAscending);
        updateSortIcon();

        savedSortPos = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("SortingPref", 0);
        sortSpinner.setSelection(savedSortPos);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (ignoreSortSelection == true) {
                    return;
                }

                // update sort direction, ascend or descend
                boolean ascending = sortOrderToggle.isChecked();

                // update sort field, name, size, kind or date
                // entry list is updated. refresh listview
                switch (i) {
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
                fileAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter button only opens the spinner's dropdown; the spinner listener does
                // the sorting.
                sortSpinner.performClick();
            }
        });

        ignoreSortSelection = false;

        // list tree
        if (treeUri == null) {
            OnBtnSelectFolder_Click(null);
        } else {
            boolean ret = loadDirectory(treeUri);
            if (ret == false) {
                // invalid treeuri
                OnBtnSelectFolder_Click(null);
            }
        }

    }




    // Enter a directory
    private void SelectFolder(SafFileEntry e) {
        // The new folder is listed and shown before it is pushed onto the stack.
        SafFileEntry.listEntries(e.documentFile, entries, filterPatterns);
        fileAdapter.entries = entries;
        fileAdapter.notifyDataSetChanged();

        PathEntry prev = null;
        if (pathStack.size() != 0) {
            prev = pathStack.get(pathStack.size() - 1);
        }
        PathEntry next = new PathEntry();
        // The label extends the parent's label, e.g. "Docs" and folder "Img" give "Docs/Img".
        next.path = prev.path + "/" + e.name;
        next.documentFile = e.documentFile;
        pathStack.add(next);
        directoryView.setText(next.path);
        updirButton.setEnabled(canGoUp());
        OnAscendToggleBtn_Click(null);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // save current sorting preference
        int newsortpos = sortSpinner.getSelectedItemPosition();
        if (newsortpos != savedSortPos) {
            SortPreferences.saveSortingPref(context, newsortpos);
        }

        boolean newAscending = sortOrderToggle.isChecked();
        if (newAscending != savedAscending) {
            SortPreferences.saveSortingAscending(context, newAscending);
        }
    }
}
