/*
 * Loads SMB site settings from ftpsite.db. Each call opens the database through DbHelper, queries
 * smb_site, copies every row into an SMBSetting, and closes the cursor and the helper before
 * returning.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norritec.act_smb_site.SMBSetting;

import java.util.ArrayList;

public class SiteRepository {

    /**
     * Reads the rows of smb_site; an empty argument leaves that part of the query out.
     */
    public static ArrayList<SMBSetting> loadSites(Context context, String selection, String groupBy, String having, String orderBy) {
        ArrayList<SMBSetting> sites = new ArrayList<SMBSetting>();
        DbHelper helper = new DbHelper(context, "ftpsite.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        // selection goes in as raw SQL with no argument array, so it must be a complete WHERE
        // expression. For example, loadSites(ctx, "", "", "", "NAME") returns all rows ordered by
        // NAME.
        Cursor cursor = db.query("smb_site", null, emptyToNull(selection), null, emptyToNull(groupBy), emptyToNull(having), emptyToNull(orderBy));
        while (cursor.moveToNext()) {
            SMBSetting site = new SMBSetting();
            site.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            site.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"));
            site.host = cursor.getString(cursor.getColumnIndexOrThrow("HOST"));
            site.port = cursor.getInt(cursor.getColumnIndexOrThrow("PORT"));
            site.user = cursor.getString(cursor.getColumnIndexOrThrow("USER"));
            site.password = cursor.getString(cursor.getColumnIndexOrThrow("PWD"));
            // The integer flags count as true only when they are exactly 1.
            site.logonNorm = cursor.getInt(cursor.getColumnIndexOrThrow("LOGON_NORM")) == 1;
            site.smbV2V3 = cursor.getInt(cursor.getColumnIndexOrThrow("SMBV2V3")) == 1;
            site.shareFolder = cursor.getString(cursor.getColumnIndexOrThrow("SHARE_FOLDER"));
            sites.add(site);
        }
        cursor.close();
        helper.close();
        return sites;
    }

    /**
     * SQLiteDatabase.query leaves out a clause given as null; both null and empty strings are
     * mapped to null here.
     */
    static String emptyToNull(String s) {
        return (s == null || s.length() == 0) ? null : s;
    }
}
