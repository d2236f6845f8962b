/*
 * Holds an integer width and height and carries them across a Parcel as two ints, width first.
 */
package com.norritec.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class MySize implements Parcelable {

    public static final Parcelable.Creator<MySize> CREATOR = new Parcelable.Creator<MySize>() {
        @Override
        public MySize createFromParcel(Parcel pc) {
            return new MySize(pc);
        }

        @Override
        public MySize[] newArray(int size) {
            return new MySize[size];
        }
    };
    public int width;
    public int height;

    /**
     * Reads the ints in the same order writeToParcel writes them, so changing either order would
     * swap width and height.
     */
    public MySize(Parcel pc) {

        width = pc.readInt();
        height = pc.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
