/*
 * Contract for the SMB back ends. Connect with a site setting, then list folders, create a folder,
 * upload a content URI or download into a chosen folder, and finally disconnect. Transfers report
 * progress through an optional ProgressListener, and failures surface as SmbException.
 */
package app.smb;

import android.content.Context;
import android.net.Uri;

import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;

import java.util.ArrayList;

import smb.ListDirParam;

public interface SmbClient {
    boolean isConnected();
    boolean connect (SMBSetting setting, ListDirParam browsePath) throws SmbException;
    void disconnect() throws SmbException;

    ArrayList<MyFile> listFiles(String path) throws SmbException;

    /**
     * No checked exception is declared; SmbjClient can still throw an unchecked SMBApiException.
     */
    void createDirectory(String subdir, String folder);

    boolean uploadFile(Context context, Uri localfile_uri, String remotePath, ProgressListener progressListener) throws SmbException;
    boolean downloadFile(Context context, String remoteFullName, String localFileName, Uri selectedFolderUri, ProgressListener progressListener) throws SmbException;
}
