/*
 * SQLiteOpenHelper for the site database; it creates the build and smb_site tables on first open.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the site database (ftpsite.db) with the tables Activity_main makes, so that a screen
 * started on its own finds them too.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file has no version yet; IF NOT EXISTS leaves
        // tables that already exist untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS build(id INTEGER PRIMARY KEY AUTOINCREMENT, BUILD_NUM INTEGER DEFAULT 0 )");
        db.execSQL("CREATE TABLE IF NOT EXISTS smb_site (id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, HOST TEXT, PORT INTEGER , USER TEXT , PWD TEXT , LOGON_NORM INTEGER , SMBV2V3 INTEGER, SHARE_FOLDER TEXT )");
    }

    /**
     * Empty, so a higher version number given to the constructor changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
