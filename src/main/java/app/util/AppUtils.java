/*
 * Static helpers for parsing, file housekeeping, store links, connectivity and install source,
 * plus one instance method for the install check. Each helper catches its own expected failures
 * and returns a fallback: a default int, the epoch, an empty list, or the web store page.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.billingclient.api.g_2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppUtils {

    /**
     * Parses a decimal int; the default when the text is null or not a number.
     */
    public static int parseInt(String s, int defaultValue) {
        try {
            // parseInt does not trim, so " 42" with a leading space also returns the default.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * "yyyyMMddHHmmss" in local time to epoch milliseconds; 0 (the epoch) when the text is not such
     * a date.
     */
    public static long parseDateTime(String s) {
        // A new format is built on every call, since one SimpleDateFormat shared across threads is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over into the next year.
        format.setLenient(false);
        try {
            // A null s throws NullPointerException, which is caught along with ParseException and
            // also gives 0.
            return format.parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Deletes the files in files/share/temp.
     */
    public static void cleanup(Context context) {
        // listFiles returns null when the folder is missing or unreadable.
        File[] files = new File(context.getFilesDir(), "share/temp").listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The result of each delete is ignored, and subfolders are not emptied first, so a
            // non-empty subfolder remains.
            f.delete();
        }
    }

    public static void openAppInPlayStore(Context context) {
        String packageName = context.getPackageName();
        // Tries the store app's market: link first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a non-Activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle market: links, falls back to the web page for the same
            // package.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // If nothing handles the web link either, this second start throws
            // ActivityNotFoundException to the caller.
            context.startActivity(intent);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's tamper check: a build that the Play store did not install is flagged (error code
     * 101) unless sideloading is allowed.
     */
    public g_2 detectSuspiciousBuild(Context context, boolean allowSideload) {
        String installer = null;
        try {
            // From API 30, getInstallSourceInfo replaces the deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= 30) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            // Any lookup failure is only logged and leaves installer null, which the check below
            // treats as a non-store install.
            Log.d("ziprecovery", "detectSuspiciousBuild: " + e.getMessage());
        }
        // The constant comes first, so a null installer compares false instead of throwing.
        if (!allowSideload && !"com.android.vending".equals(installer)) {
            return new g_2(101);
        }
        return new g_2(0);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Refills out in place: every folder (with its entry count) and the files whose extension is in
     * the comma list filter ("*.*" takes all), leaving out the names in exclude. A folder that can't
     * be read gives an empty list.
     */
    public static void listFilesWithFilter(String folder, String filter, java.util.ArrayList<String> exclude, java.util.ArrayList<com.norritec.fm.FileInfo> out) {
        out.clear();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        // Pieces are not trimmed, so the filter "jpg, png" never matches .png files, because the
        // second piece starts with a space.
        String[] pieces = filter.split(",");
        for (File f : files) {
            // Folders are always kept, so the inner loop only runs for files, and only until one
            // piece matches.
            boolean wanted = f.isDirectory();
            for (int j = 0; j < pieces.length && !wanted; j++) {
                // Matching ignores case and adds a leading dot; for example, the piece PNG keeps
                // b.png but not bpng.
                wanted = pieces[j].equals("*.*") || f.getName().toLowerCase().endsWith("." + pieces[j].toLowerCase());
            }
            // exclude is matched against the exact, case-sensitive name.
            if (!wanted || exclude.contains(f.getName())) {
                continue;
            }
            com.norritec.fm.FileInfo fi = new com.norritec.fm.FileInfo();
            fi.name = f.getName();
            fi.isDirectory = f.isDirectory();
            // Folders get size 0; files get itemCount 0, because list returns null for a file.
            fi.size = f.isDirectory() ? 0 : f.length();
            fi.lastModified = f.lastModified();
            String[] children = f.list();
            fi.itemCount = children == null ? 0 : children.length;
            out.add(fi);
        }
    }
}
