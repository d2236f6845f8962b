/*
 * Plain holder filled by the picker; path starts empty and documentFile null until a folder is
 * assigned.
 */
package filemanager;

import androidx.documentfile.provider.DocumentFile;

/**
 * One level of the SAF picker's folder stack: the path shown and the folder's document.
 */
public class PathEntry {
    public String path = "";
    public DocumentFile documentFile = null;
}
