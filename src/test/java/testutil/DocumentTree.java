/*
 * Serves a folder on disk to DocumentFile in Robolectric tests. register stores the folder in the
 * static base and installs TreeProvider under AUTH with the documents-provider intent filter. The
 * provider then answers child and single-document queries, opens files and creates documents, each
 * by mapping a document id onto base. register has to run before the first uri is used, and base
 * is shared by every provider instance.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;

/** A document tree over the folder base/r for the tests of the screens that read one through DocumentFile. */
public class DocumentTree {
    public static final String AUTH = "com.norritec.test.tree";
    /**
     * Rooted at document id r, so every id is a path below base, such as r/sub/a.txt.
     */
    public static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTH, "r");
    public static File base;

    /** A document tree over base/r for DocumentFile: queries, open, create; ids are paths below base. */
    /** Registers the provider as a documents provider, so DocumentFile takes its folder uris as such. */
    public static void register(Context app, File folder) {
        base = folder;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTH;
        info.name = TreeProvider.class.getName();
        info.packageName = app.getPackageName();
        Robolectric.buildContentProvider(TreeProvider.class).create(info);
        // The package manager entry together with the PROVIDER_INTERFACE filter lets the framework
        // recognise the authority as a documents provider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app.getPackageName(), info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    public static class TreeProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }

        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            // A children uri lists the entries of the folder named by the id, each as id/name. For
            // example, with base/r holding a.txt, querying r's children yields one row with id
            // r/a.txt.
            if ("children".equals(uri.getLastPathSegment())) {
                for (String name : new File(base, id).list()) row(c, id + "/" + name);
            } else {
                row(c, id);
            }
            return c;
        }

        static void row(MatrixCursor c, String id) {
            File f = new File(base, id);
            // Folders report the directory MIME type and everything else reports text/plain; size
            // and modification time come from the file.
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain")
                    .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // parseMode turns a mode string such as r or rw into the descriptor's open flags.
            return ParcelFileDescriptor.open(new File(base, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * Reached through DocumentsContract.createDocument, which passes the parent uri, name and
         * MIME type in the bundle. The method name is not checked, so any call creates a document.
         * Parent r plus name x.txt makes base/r/x.txt and returns a uri for r/x.txt on the same
         * tree. An existing name gives back the same id.
         */
        @Override public Bundle call(String method, String arg, Bundle in) {
            Uri parent = in.getParcelable(DocumentsContract.EXTRA_URI);
            String id = DocumentsContract.getDocumentId(parent) + "/" + in.getString(Document.COLUMN_DISPLAY_NAME);
            try {
                if (Document.MIME_TYPE_DIR.equals(in.getString(Document.COLUMN_MIME_TYPE))) new File(base, id).mkdir();
                else new File(base, id).createNewFile();
            } catch (Exception e) {
                // call cannot throw checked exceptions, so I/O failures surface as
                // RuntimeException.
                throw new RuntimeException(e);
            }
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }
    }
}
