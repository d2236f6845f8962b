/*
 * Transfer progress callback; both SMB clients pass the byte count of each chunk, not a running
 * total.
 */
package app.smb;

public interface ProgressListener
{
    void onProgress(long copyCount);
}
