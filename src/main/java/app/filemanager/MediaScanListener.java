/*
 * Logs each finished media scan's path and resulting content URI; the activity passed in is not
 * kept.
 */
package app.filemanager;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.norritec.fm.fileManager_activity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public MediaScanListener(fileManager_activity mainActivity) {}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i("ExternalStorageEx", "Scanned " + path + ":");
		// The URI is null when the scan failed, which logs as "null".
		Log.i("ExternalStorageEx", "-> uri=" + uri);
	}
}
