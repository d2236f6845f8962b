/*
 * Holds one file or folder entry with its URI, name, size, modification time and selection flag.
 * Static helpers set or clear the flag on every entry of a list, and the comparator puts folders
 * before files.
 */
package files;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A file or folder entry with a selection flag.
 */
public class FileItem {
    public Uri uri = null;
    public String name = "";
    public boolean selected;
    public long size = 0;
    public long lastModified = 0;
    public boolean isDirectory = false;

    public static void selectAll(ArrayList<FileItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // The flag is changed on the object itself, and set stores the same reference back, so
            // the list's size and order stay as they were.
            FileItem record = list.get(i);
            record.selected = true;
            list.set(i, record);
        }
    }

    public static void deselectAll(ArrayList<FileItem> list) {
        for (int i = 0; i < list.size(); i++) {
            FileItem record = list.get(i);
            record.selected = false;
            list.set(i, record);
        }
    }

    /**
     * Example: folder "b" against file "a" gives -1, so the folder comes first. Files "Doc" and
     * "apple" compare ignoring case, so "apple" comes first. A null name throws
     * NullPointerException.
     */
    public static class FileItemComparator implements java.util.Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            // Sort with folder first then with name
            return a.isDirectory == b.isDirectory
                    ? a.name.compareToIgnoreCase(b.name)
                    : a.isDirectory ? -1 : 1;
        }
    }
}
