/*
 * Holds one SMB site's connection settings and carries them between activities as a Parcelable.
 * The site list reads it back from a Bundle under the key "SMBSetting". Field defaults describe a
 * new, unsaved site: id -1, port 445, normal logon, SMB v2/v3 off.
 */
package com.norritec.act_smb_site;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * @brief SMB site setting
 */
public class SMBSetting implements Parcelable {
    public long id = -1; //database id
    public String name = "site";  //site name
    public String host = "";  //server IP address
    public int port = 445;  //server port number
    public String user = "";  //username
    public String password = "";  //password
    public boolean logonNorm = true; //login : normal or anonymous
    public boolean smbV2V3 = false;
    public String shareFolder = "";  //Share folder

    //Empty constructor
    public SMBSetting() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    //write site information to p
    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The write order must match the read order in SMBSetting(Parcel) field by field. Booleans
        // travel as the int 1 or 0.
        p.writeLong(id);
        p.writeString(name);
        p.writeString(host);
        p.writeInt(port);
        p.writeString(user);
        p.writeString(password);
        p.writeInt(logonNorm ? 1 : 0);
        p.writeInt(smbV2V3 ? 1 : 0);
        p.writeString(shareFolder);
    }

    //Constructor which could read from parcel
    public SMBSetting(Parcel in) {
        id = in.readLong();
        name = in.readString();
        host = in.readString();
        port = in.readInt();
        user = in.readString();
        password = in.readString();
        // Any stored value other than 1 reads back as false.
        logonNorm = (1 == in.readInt());
        smbV2V3 = (1 == in.readInt());
        shareFolder = in.readString();
    }

    public final String formatJsonPair(String key, String val) {
        String s = "";

        // JSONObject.quote escapes and wraps each part. For example, key name and value a"b give
        // "name":"a\"b".
        s = JSONObject.quote(key) + ":";    //"key":
        s = s + JSONObject.quote(val);
        return s;
    }

    /**
     * Bundle.getParcelable uses CREATOR to rebuild the object from the parcel. newArray returns a
     * typed SMBSetting array of the requested length.
     */
    public static final Creator<SMBSetting> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new SMBSetting(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new SMBSetting[i];
        }
    };
}
