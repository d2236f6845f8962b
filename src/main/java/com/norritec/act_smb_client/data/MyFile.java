package com.norritec.act_smb_client.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This file store file / folder name
 */

public class MyFile implements Parcelable {
    public boolean isDir;  // true .. if this file is directory
    public String path;  //  path of this file
    public String name;  //  name of this file
    public long size;  // file size
    public long lastModified;  // last modify time
    public boolean selected;  //  file is selected

    public MyFile(boolean isDir, String path, String name, long size, long lastModified, boolean selected) {
        this.isDir = isDir;
        this.path = path;
        this.name = name;
        this.size = size;
        this.lastModified = lastModified;
        this.selected = selected;
    }

    /**
     * Sets the flag on every entry in place; an empty list is left unchanged.
     */
    static public void selectAll(ArrayList<MyFile> arr)  {
        for (int i = 0; i < arr.size(); i++) {
            MyFile a = arr.get(i);
            a.selected = true;
            arr.set(i, a);
        }
    }

    static public void deselectAll(ArrayList<MyFile> arr)  {
        for (int i = 0; i < arr.size(); i++) {
            MyFile a = arr.get(i);
            a.selected = false;
            arr.set(i, a);
        }
    }

    @Override
    public int describeContents() {
        //  no need to implement
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0. The field order must match the Parcel constructor
        // exactly.
        dest.writeInt(isDir? 1 : 0);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<MyFile> CREATOR = new Creator<MyFile>() {
        @Override
        public MyFile createFromParcel(Parcel in) {
            return new MyFile(in);
        }

        @Override
        public MyFile[] newArray(int size) {
            return new MyFile[size];
        }
    };

    // Parcelling part
    public MyFile(Parcel in) {
        // Any stored value other than 1 reads back as false.
        isDir = (1 == in.readInt());
        path  = in.readString();
        name = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        selected = (1 == in.readInt());
    }

    /**
     * Compare file by name, folder is always front.
     * 1. First compare by folder first
     * 2. If all folder / file(both a/b are same type of folder/file ), compare "Name"
     */
    public static class DirFirstNameComparator implements Comparator {
        /**
         * Folders always sort before files. Within the same kind, names compare
         * case-insensitively, so "b" (folder) comes before "a" (file), and "Readme" equals
         * "readme" (result 0). Anything that is not a MyFile throws ClassCastException, and a null
         * name throws NullPointerException.
         */
        @Override
        public int compare(Object o1, Object o2) {
            MyFile a = (MyFile) o1;
            MyFile b = (MyFile) o2;
            if (a.isDir != b.isDir) {
                return a.isDir ? -1 : 1;
            } else {
                return a.name.compareToIgnoreCase(b.name);
            }
        }
    }
}
