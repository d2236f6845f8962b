/*
 * Collects counts and byte totals for a folder being scanned or transferred. toSummaryString
 * prints only fileCount and totalSize, each on its own line ending in CRLF.
 */
package files;

import android.content.Context;

import com.norritec.smbclient.R;

import java.util.Locale;

/**
 * Folder summary info container
 */
public class FolderSummary {

    public String label;
    public long folderCount = 0;
    public long emptyFolderCount = 0;
    public long fileCount = 0;
    public long totalSize = 0;
    /**
     * The last two fields track progress of one file and are not printed by toSummaryString.
     */
    public long currentSize = 0;         // size of the file in transfer
    public long currentTransferred = 0;  // its bytes done so far

    public FolderSummary() {
        label = "";

    }

    /**
     * List folder summary info
     *
     * @return summary string format
     */
    public String toSummaryString(Context context) {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(context.getString(R.string.total_files) + " : " + fileCount).append("\r\n");

        strBuilder.append(context.getString(R.string.total_file_size)).append(" : ");
        // The thresholds are 1024 powers, and 1024*1024*1024 still fits in an int. Examples: 1536
        // gives "1.50 kB" and 5242880 gives "5.00 MB". The default locale picks the decimal
        // separator. Anything of 1 GiB or more, however large, is shown in GB.
        if (totalSize < 1024) {
            strBuilder.append(String.format(Locale.getDefault(), "%d B", totalSize));
        }else if (totalSize < (1024 * 1024)) {
            strBuilder.append(String.format(Locale.getDefault(), "%.2f kB", totalSize * 1.0 / 1024));
        }else if (totalSize < (1024*1024*1024)) {
            strBuilder.append(String.format(Locale.getDefault(), "%.2f MB", totalSize * 1.0 / 1024 / 1024));
        } else {
            strBuilder.append(String.format(Locale.getDefault(), "%.2f GB", totalSize * 1.0 / 1024 / 1024 / 1024));
        }
        strBuilder.append("\r\n");

        return strBuilder.toString();
    }
}
