/*
 * Implements SmbClient on an SMBClient connection that stays open between calls. connect builds
 * the Connection, an authenticated Session and the DiskShare for the configured share, and
 * disconnect closes them in reverse order. share doubles as the connected flag: while it is null,
 * each operation returns an empty list, false or nothing. Remote paths are relative to that share,
 * and a folder is created only after an open probe finds none. Transfers copy in 4096-byte chunks
 * and pass each chunk's size to the optional listener.
 */
package app.smb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.protocol.commons.IOUtils;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import smb.ListDirParam;

import util.UriNameUtils;

public class SmbjClient implements SmbClient
{
    /**
     * Created once in the constructor and reused by every connect. connection, session and share
     * are filled by connect and cleared by disconnect.
     */
    public SMBClient connector = null;
    public Connection connection;
    public Session session;
    /**
     * A non-null share is what isConnected reports, and every operation checks it before touching
     * the server.
     */
    public DiskShare share = null;
    public SMBSetting settings = null;

    public SmbjClient()
    {
        connector = new SMBClient();
    }

    @Override
    public ArrayList<MyFile> listFiles(String subdir) throws SmbException
    {
        ArrayList<MyFile> myFiles = new ArrayList<>();
        // Before connect or after disconnect, this returns an empty list instead of throwing.
        if (share==null) return myFiles;

        try
        {
            // The path is relative to the share root, and the listing also contains the "." and
            // ".." entries, which are filtered out below.
            List<FileIdBothDirectoryInformation> fileList = share.list(subdir);

            for (int i=0;i<fileList.size();i++)
            {
                FileIdBothDirectoryInformation item = fileList.get(i);
                // make my File
                String filename = item.getFileName();
                long filesize = item.getEndOfFile();
                long date = item.getLastWriteTime().toEpochMillis();

                // Bit 0x10 of the attributes sets b_is_dir. For example, attributes 0x30 give 0x30
                // & 0x10 = 0x10 > 0, a directory, while 0x20 gives 0, a file.
                boolean b_is_dir = ((item.getFileAttributes() & 0x10L) > 0);
                MyFile file = new MyFile(b_is_dir, subdir, filename, filesize, date, false);

                // add myfile to array
                if ((filename.compareTo(".") != 0) && (filename.compareTo("..") != 0) && (!filename.startsWith(".")))
                    myFiles.add(file);
            }

        } catch (Exception e)
        {
            // Any failure, such as a missing folder or a dropped session, is wrapped with its
            // cause.
            throw new SmbException("Error in listing directory", e);
        }
        return myFiles;
    }

    @Override
    public void createDirectory(String subdir, String folder)
    {
        final SMB2CreateOptions folderOptions = SMB2CreateOptions.FILE_DIRECTORY_FILE;
        if (share == null) return;
        if (folder.length() == 0) return;

        // With subdir "docs" and folder "new" the path is "docs/new", relative to the share.
        String new_dir = subdir + '/' + folder;
        // Starts true, so a successful probe leaves it set. Only the status codes listed below
        // turn it false.
        boolean exists = true;
        try
        {
            EnumSet<AccessMask> mask = EnumSet.of(AccessMask.FILE_READ_ATTRIBUTES);
            Objects.requireNonNull(share);
            // FILE_OPEN only opens an existing entry and never creates one. The handle is closed
            // at once, because it serves only as an existence probe.
            DiskEntry handle = share.open(new_dir, mask, EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL), SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, EnumSet.of(folderOptions));
            handle.close();
        } catch (SMBApiException e)
        {
            // these status codes mean there is no folder at new_dir
            long status = e.getStatusCode();
            if (status == 3221225524L || status == 3221225530L || status == 3221225731L || status == 3221225558L)
            {
                exists = false;
            } else
            {
                // Any other status is rethrown unchecked, and non-SMBApiException failures also
                // propagate to the caller.
                throw e;
            }
        }

        if (exists)
        {
            Log.d("ziprecovery", "createDirectory: folder exist");
        } else
        {
            // create dir here

            try
            {
                Objects.requireNonNull(share);
                // FILE_CREATE fails if the entry already exists, so a folder created between the
                // probe and this call ends in the catch below.
                DiskEntry handle = share.openDirectory(new_dir, EnumSet.of(AccessMask.FILE_LIST_DIRECTORY, AccessMask.FILE_ADD_SUBDIRECTORY), EnumSet.of(FileAttributes.FILE_ATTRIBUTE_DIRECTORY), SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_CREATE, EnumSet.of(folderOptions));
                handle.close();
                Log.d("ziprecovery", "createDirectory() : create folder=" + new_dir);
            } catch (Exception e)
            {
                // Creation errors are only logged, so the caller cannot tell whether the folder
                // now exists.
                Log.e("ziprecovery", "createDirectory: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isConnected()
    {
        return (share != null);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean uploadFile(Context context, Uri localfile_uri, String remotePath, ProgressListener progressListener) throws SmbException
    {
        // A missing share or a null path or URI returns false before anything is opened.
        if (share==null) return false;
        if (remotePath == null) return false;
        if (localfile_uri == null) return false;
        int i;
        byte[] buffer = new byte[4096];
        int bytesRead;
        InputStream is = null;
        File handle = null;

        try
        {
            // Runs once. A null file name or stream returns false with nothing uploaded.
            for (i = 0; i < 1; i++)
            {
                String filename = UriNameUtils.getFileName(context, localfile_uri);
                if (filename == null) return false;
                String remoteFile = remotePath + "/" + filename;

                is = context.getContentResolver().openInputStream(localfile_uri);
                if (is != null)
                {
                    // upload
                    final EnumSet<AccessMask> mask = EnumSet.of(AccessMask.GENERIC_WRITE, AccessMask.GENERIC_READ);
                    final EnumSet<FileAttributes> attributes = EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL);
                    // FILE_OVERWRITE_IF below creates the file or truncates an existing one.
                    // FILE_SHARE_READ lets others read it while it is being written.
                    final EnumSet<SMB2ShareAccess> shareAccess = EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ);
                    EnumSet<SMB2CreateOptions> options = EnumSet.noneOf(SMB2CreateOptions.class);

                    handle = share.openFile(remoteFile, mask, attributes, shareAccess, SMB2CreateDisposition.FILE_OVERWRITE_IF, options);
                    long offset = 0;

                    while ((bytesRead = is.read(buffer)) != -1)
                    {
                        // The file offset advances by each chunk. A 10000-byte source read in full
                        // chunks is written at 0 (4096), 4096 (4096) and 8192 (1808).
                        handle.write(buffer, offset, 0, bytesRead);
                        offset += bytesRead;
                        // Each call gets only this chunk's size, not the running offset.
                        if (progressListener != null) progressListener.onProgress(bytesRead);
                    }

                    handle.flush();
                    is.close();
                    handle.close();
                } else
                {
                    return false;
                }
            }
        } catch (Exception e)
        {
            // A failed read or write still releases the local stream and the remote handle.
            IOUtils.closeQuietly(is, handle);
            // Every failure, from opening the URI to flushing, is rethrown with the cause
            // attached.
            throw new SmbException("Error", e);
        }
        return true;
    }

    @Override
    public void disconnect() throws SmbException
    {
        try
        {
            // Teardown runs share, then session, then connection, and each field is nulled only
            // after its close succeeds. If a close throws, that field and the later ones stay set,
            // so isConnected can still report true.
            if (share != null) share.close();
            share = null;
            if (session != null) session.logoff();
            session = null;
            if (connection != null) connection.close();
            connection = null;
        } catch (Exception e)
        {
            throw new SmbException("Fail",e);
        }
    }

    @Override
    public boolean connect(SMBSetting setting, ListDirParam browsePath) throws SmbException
    {
        settings = setting;
        try
        {
            // Each step needs the one before it. If a later step fails, the fields already set
            // stay set, for example an open connection when authentication throws.
            connection = connector.connect(setting.host , setting.port);
            // The domain argument is null, and the password is passed as a char array.
            AuthenticationContext auth = new AuthenticationContext(setting.user, setting.password.toCharArray(), null);
            session = connection.authenticate(auth);
            // The cast requires shareFolder to name a disk share; any other share type throws and
            // is wrapped below.
            share = (DiskShare) session.connectShare(setting.shareFolder);

            return true;
        } catch (Exception e)
        {
            throw new SmbException("Failed to connect", e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean downloadFile(Context context, String remoteFullName, String localFileName, Uri selectedFolderUri, ProgressListener progressListener) throws SmbException
    {
        // Without a share, this returns false before any local file is created.
        if (share==null) return false;
        DocumentFile doc = DocumentFile.fromTreeUri(context, selectedFolderUri);
        if (!doc.isDirectory()) return false;

        // The local file is created before the remote open, so every failure path below deletes it
        // again.
        DocumentFile temp_doc = doc.createFile("*.*", localFileName);
        if (temp_doc == null) throw new SmbException("Cannot create " + localFileName);
        Uri local_file = temp_doc.getUri();
        byte[] buffer = new byte[4096];
        int bytesRead;
        File handle = null;
        ParcelFileDescriptor pfd = null;

        try
        {
            // FILE_OPEN requires the remote file to exist. A missing file throws here and ends as
            // SmbException after the local file is deleted, instead of returning false.
            handle = share.openFile(remoteFullName, EnumSet.of(AccessMask.GENERIC_READ), EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL), EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ), SMB2CreateDisposition.FILE_OPEN, EnumSet.noneOf(SMB2CreateOptions.class));
            InputStream is = handle.getInputStream();
            BufferedInputStream input = new BufferedInputStream(is);
            pfd = context.getContentResolver().openFileDescriptor(local_file, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
            BufferedOutputStream dest = new BufferedOutputStream(out);

            while ((bytesRead = input.read(buffer)) != -1)
            {
                dest.write(buffer, 0, bytesRead);

                if (progressListener != null) progressListener.onProgress(bytesRead);
            }

            // The buffered output is closed before the descriptor so that its remaining bytes are
            // written out first.
            dest.close();
            out.close();
            pfd.close();
            input.close();
            is.close();
            // Closing its stream does not release the remote file handle.
            handle.close();
        } catch (Exception e)
        {
            // The descriptor and the handle are released, and no empty or partial file is left.
            IOUtils.closeQuietly(pfd, handle);
            temp_doc.delete();
            throw new SmbException("Error in listing directory", e);
        }

        return true;
    }
}
