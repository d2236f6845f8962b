/*
 * Turns the children of a DocumentFile folder into SafFileEntry rows, keeps each DocumentFile on
 * its row, and filters files by extension. The comparators are FileInfo's under this class's own
 * names, so SAF lists sort exactly like local ones.
 */
package com.norritec.fm_saf;

import androidx.documentfile.provider.DocumentFile;

import app.storage.CommonUtils;

import com.norritec.fm.FileInfo;

import files.FileItem;

import java.util.ArrayList;

/**
 * A file or folder of a document tree, as listed by the SAF picker; sorted by the local file
 * manager's comparators.
 */
public class SafFileEntry extends FileItem {
    public DocumentFile documentFile = null;

    /**
     * Refills out in place with the children of dir: folders always, files whose extension is one
     * of patterns (ignoring case), or every file when a pattern is "*.*".
     */
    public static void listEntries(DocumentFile dir, ArrayList<SafFileEntry> out, String[] patterns) {
        // The list is cleared and refilled rather than replaced, so an adapter that already holds
        // this same list, such as FileListAdapter, sees the new entries.
        out.clear();
        for (DocumentFile f : dir.listFiles()) {
            SafFileEntry e = new SafFileEntry();
            e.name = f.getName();
            e.uri = f.getUri();
            e.isDirectory = f.isDirectory();
            e.documentFile = f;
            e.size = f.length();
            e.lastModified = f.lastModified();
            // Folders skip the pattern test, so every subfolder is listed whatever the patterns
            // are.
            if (e.isDirectory || matches(e.name, patterns))
                out.add(e);
        }
    }

    /**
     * Each pattern is compared whole with the name's extension, ignoring case. With an empty
     * patterns array, only folders pass in listEntries.
     */
    public static boolean matches(String name, String[] patterns) {
        String ext = CommonUtils.extensionOf(name);
        for (String p : patterns) {
            if (p.compareToIgnoreCase("*.*") == 0 || p.compareToIgnoreCase(ext) == 0)
                return true;
        }
        return false;
    }

    public static class NameAscComparator extends FileInfo.NameAscComparator {}
    public static class NameDescComparator extends FileInfo.NameDescComparator {}
    public static class TypeAscComparator extends FileInfo.TypeAscComparator {}
    public static class TypeDescComparator extends FileInfo.TypeDescComparator {}
    public static class SizeAscComparator extends FileInfo.SizeAscComparator {}
    public static class SizeDescComparator extends FileInfo.SizeDescComparator {}
    public static class DateAscComparator extends FileInfo.DateAscComparator {}
    public static class DateDescComparator extends FileInfo.DateDescComparator {}
}
