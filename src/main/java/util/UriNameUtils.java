/*
 * Storage Access Framework helpers built on DocumentFile: one reads a single document's name, the
 * other lists a tree folder into FileItem records. Both catch every exception, so callers get null
 * or a list rather than an error.
 */
package util;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

import files.FileItem;

public class UriNameUtils {

    /**
     * Display name of a document; null when it can't be read.
     */
    public static String getFileName(Context context, Uri uri) {
        try {
            // Any exception, including one from a document that can't be resolved, makes this
            // return null.
            return DocumentFile.fromSingleUri(context, uri).getName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The entries of a folder of a document tree, folders left out unless includeFolders; an empty
     * list when the folder can't be read.
     */
    public static ArrayList<FileItem> listDocuments(Context context, Uri folderUri, boolean includeFolders) {
        ArrayList<FileItem> list = new ArrayList<>();
        try {
            // fromTreeUri expects a tree URI. Each entry's name, size, date and kind are read one
            // by one from the provider.
            for (DocumentFile doc : DocumentFile.fromTreeUri(context, folderUri).listFiles()) {
                // Every entry is checked, so with includeFolders false only non-folders end up in
                // the list.
                if (doc.isDirectory() && !includeFolders) continue;
                FileItem item = new FileItem();
                item.uri = doc.getUri();
                item.name = doc.getName();
                item.size = doc.length();
                item.lastModified = doc.lastModified();
                item.isDirectory = doc.isDirectory();
                list.add(item);
            }
        } catch (Exception e) {
            // An error partway through keeps the entries already added, so the result can be
            // partial rather than empty.
            e.printStackTrace();
        }
        return list;
    }
}
