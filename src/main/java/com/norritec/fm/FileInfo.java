/*
 * Extends FileItem with an item count and supplies sort orders for a file list by name, type, size
 * and date, each ascending or descending. Every comparator calls foldersFirst first and compares
 * its own key only when both entries are folders or both are files. A descending order therefore
 * reverses entries within each group but never moves files above folders.
 */
package com.norritec.fm;

import app.storage.CommonUtils;

import files.FileItem;

import java.util.Comparator;

/**
 * A row of the file manager: a FileItem plus the entry count of a folder. Every comparator puts
 * folders first, as FileItem.FileItemComparator does.
 */
public class FileInfo extends FileItem {
    public int itemCount = 0;

    /**
     * Returns 0 for two folders or two files, -1 when only a is a folder and 1 when only b is; for
     * example, a folder compared with a file gives -1.
     */
    public static int foldersFirst(FileItem a, FileItem b) {
        return a.isDirectory == b.isDirectory ? 0 : a.isDirectory ? -1 : 1;
    }

    public static class NameAscComparator extends FileItem.FileItemComparator {
    }

    /**
     * Swaps the operands to sort descending: with a named "A.txt" and b named "b.txt" the result
     * is positive, so "b.txt" comes first.
     */
    public static class NameDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            return r != 0 ? r : b.name.compareToIgnoreCase(a.name);
        }
    }

    // Types are extensions (CommonUtils.extensionOf); same type: by name, ascending in both directions.
    public static class TypeAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            if (r == 0)
                r = CommonUtils.extensionOf(a.name).compareToIgnoreCase(CommonUtils.extensionOf(b.name));
            return r != 0 ? r : a.name.compareToIgnoreCase(b.name);
        }
    }

    public static class TypeDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            if (r == 0)
                r = CommonUtils.extensionOf(b.name).compareToIgnoreCase(CommonUtils.extensionOf(a.name));
            return r != 0 ? r : a.name.compareToIgnoreCase(b.name);
        }
    }

    public static class SizeAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            // Long.compare gives the sign without subtracting, so sizes far apart cannot overflow
            // the result. Folders are ordered among themselves by their own size value.
            return r != 0 ? r : Long.compare(a.size, b.size);
        }
    }

    public static class SizeDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            return r != 0 ? r : Long.compare(b.size, a.size);
        }
    }

    public static class DateAscComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            return r != 0 ? r : Long.compare(a.lastModified, b.lastModified);
        }
    }

    public static class DateDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem a, FileItem b) {
            int r = foldersFirst(a, b);
            return r != 0 ? r : Long.compare(b.lastModified, a.lastModified);
        }
    }
}
