/*
 * Stores the chosen sort index and direction in the private "pref" preferences file; readers must
 * use the same file and exact key strings.
 */
package app.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

public class SortPreferences {

	static public void saveSortingPref(Context context, int sortIndex) {
		SharedPreferences.Editor edit = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
		edit.putInt("SortingPref", sortIndex);
		// commit writes synchronously, blocking the caller until the value is saved.
		edit.commit();
	}

	static public void saveSortingAscending(Context context, boolean ascending) {
		SharedPreferences.Editor edit = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
		edit.putBoolean("SortingAssending", ascending);
		edit.commit();
	}
}
