package app.smb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.hierynomus.protocol.commons.IOUtils;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import smb.ListDirParam;

import util.UriNameUtils;

public class SmbFileClient implements SmbClient
{
    /**
     * Non-null only after connect found the server root. It is just a marker, because the other
     * methods build their own SmbFile from settings.
     */
    public SmbFile rootFile = null;
    /**
     * Set by connect before its probe, so it stays set even when the probe returns false or
     * throws. Every other operation reads it to build URLs and credentials.
     */
    public SMBSetting settings = null;

    public SmbFileClient()
    {

    }

    @Override
    public ArrayList<MyFile> listFiles(String subdir) throws SmbException
    {
        ArrayList<MyFile> items = new ArrayList<>();

        try
        {
            NtlmPasswordAuthentication credentials = new NtlmPasswordAuthentication("", settings.user, settings.password);
            String smb_url = "smb://" + settings.host + ":" + settings.port + subdir + "/";
            SmbFile dir = new SmbFile(smb_url, credentials);
            SmbFile[] fileList = dir.listFiles();

            // rm /IPC$/ and /print$/ from list
            ArrayList<SmbFile> visibleFiles = new ArrayList<>();
            for (SmbFile smb_file : fileList)
            {
                String sfilename = smb_file.getName();
                boolean b_ignore = false;
                // Names are compared with their trailing slash, so only entries ending exactly in
                // IPC$/ or print$/ are dropped.
                if (sfilename.endsWith("IPC$/")) b_ignore = true;
                if (sfilename.endsWith("print$/")) b_ignore = true;
                if (!b_ignore) visibleFiles.add(smb_file);
            }

            for (SmbFile smb_file : visibleFiles)
            {
                // remove / at tail
                String filename = smb_file.getName();
                // Directory and share names end with a slash, for example "docs/" becomes "docs",
                // so the stored name has no separator.
                if (filename.endsWith("/")) filename = filename.substring(0, filename.length() - 1);

                // convert to MyFile; a share folder is always a dir
                boolean b_is_dir = smb_file.isDirectory();
                // subdir is stored unchanged on every entry, and size and modification time are
                // read per entry from the server.
                MyFile my_file = new MyFile(b_is_dir, subdir, filename, smb_file.length(), smb_file.getLastModified(), false);
                items.add(my_file);
            }
        } catch (Exception e)
        {
            // Any failure, including a call made before connect while settings is still null, is
            // wrapped with its cause.
            throw new SmbException("Error in listing directory", e);

        }
        return items;
    }

    @Override
    public void createDirectory(String subdir, String folder)
    {
        if (subdir.length() == 0) return;
        if (folder.length() == 0) return;

        try
        {
            NtlmPasswordAuthentication credentials = new NtlmPasswordAuthentication("", settings.user, settings.password);
            String smb_url = "smb://" + settings.host + ":" + settings.port + "/"+subdir+"/" + folder + "/";
            SmbFile dir = new SmbFile(smb_url, credentials);

            // The existence check comes first, so an existing folder is only logged and mkdir is
            // never called on it.
            if (!dir.exists())
            {
                dir.mkdir();
                Log.d("ziprecovery", "Directory created: " + dir.getPath());
            } else
            {
                Log.d("ziprecovery", "Directory already exists: " + dir.getPath());
            }
        } catch (Exception e)
        {
            // Errors are printed and swallowed, so the caller gets no signal that creation failed.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected()
    {
        // Set only when connect found the server root; disconnect clears it.
        return (rootFile != null);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean uploadFile(Context context, Uri localfile_uri, String remotePath, ProgressListener progressListener) throws SmbException
    {
        // A null target path or source URI returns false before any stream is opened.
        if (remotePath == null) return false;
        if (localfile_uri == null) return false;
        int i;
        byte[] buffer = new byte[4096];
        int bytesRead;
        InputStream is = null;
        SmbFileOutputStream out = null;

        try
        {
            // Runs once. A null file name returns false with nothing uploaded.
            for (i = 0; i < 1; i++)
            {
                String filename = UriNameUtils.getFileName(context, localfile_uri);
                if (filename == null) return false;
                String remoteFile = remotePath + "/" + filename;

                is = context.getContentResolver().openInputStream(localfile_uri);
                // If the resolver yields no stream, nothing is sent and false is returned.
                if (is != null)
                {
                    NtlmPasswordAuthentication credentials = new NtlmPasswordAuthentication("", settings.user, settings.password);
                    String smb_url = "smb://" + settings.host + ":" + settings.port + "/" + remoteFile;
                    SmbFile remoteSmbFile = new SmbFile(smb_url, credentials);
                    // The append flag is false, so an existing remote file is replaced rather than
                    // extended.
                    out = new SmbFileOutputStream(remoteSmbFile, false);

                    while ((bytesRead = is.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, bytesRead);

                        // Each call gets only this chunk's size, at most 4096, so the listener has
                        // to add them up to get a total.
                        if (progressListener != null) progressListener.onProgress(bytesRead);
                    }

                    // Flushing before close makes sure the last chunk is written before the remote
                    // stream is released.
                    out.flush();
                    is.close();
                    out.close();
                } else
                {
                    return false;
                }
            }
        } catch (Exception e)
        {
            // A failed read or write still releases the local and the remote stream.
            IOUtils.closeQuietly(is, out);
            // Every failure, from opening the URI to writing the last chunk, is rethrown with the
            // cause attached.
            throw new SmbException("Error", e);
        }
        return true;
    }

    @Override
    public void disconnect()
    {
        // Only the marker is cleared. settings stays, and there is no server connection to close
        // because each call opens its own.
        rootFile = null;
    }

    @Override
    public boolean connect(SMBSetting setting, ListDirParam browsePath) throws SmbException
    {
        settings = setting;
        try
        {
            NtlmPasswordAuthentication credentials = new NtlmPasswordAuthentication("", setting.user, setting.password);
            // The site's port is used here as in the other operations. A missing root returns
            // false and leaves rootFile unchanged.
            String smb_url = "smb://" + settings.host + ":" + settings.port + "/";
            // exists() on the root is the only probe of host and credentials, and any exception it
            // throws is wrapped below.
            SmbFile smb_root = new SmbFile(smb_url, credentials);
            if (smb_root.exists())
            {
                // server and user and password correct
                rootFile = smb_root;
                return true;
            } else
            {
                return false;
            }
        } catch (Exception e)
        {
            throw new SmbException("Failed to connect", e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean downloadFile(Context context, String remoteFullName, String localFileName, Uri selectedFolderUri, ProgressListener progressListener) throws SmbException
    {
        // selectedFolderUri must be a tree URI. A target that is not a directory returns false
        // before any local file is created.
        DocumentFile doc = DocumentFile.fromTreeUri(context, selectedFolderUri);
        if (!doc.isDirectory()) return false;

        // The local file is created before the server is contacted, so later failure paths delete
        // it again. A null result from the provider is an error, not false.
        DocumentFile temp_doc = doc.createFile("*.*", localFileName);
        if (temp_doc == null) throw new SmbException("Cannot create " + localFileName);
        Uri local_file = temp_doc.getUri();
        byte[] buffer = new byte[4096];
        int bytesRead;
        SmbFileInputStream input = null;
        ParcelFileDescriptor pfd = null;

        try
        {
            NtlmPasswordAuthentication credentials = new NtlmPasswordAuthentication("", settings.user, settings.password);
            String smb_url = "smb://" + settings.host + ":" + settings.port + "/" + remoteFullName;
            SmbFile remoteFile = new SmbFile(smb_url, credentials);

            // A missing remote file removes the empty local file just created and returns false
            // instead of throwing.
            if (!remoteFile.exists())
            {
                temp_doc.delete();
                return false;
            }
            input = new SmbFileInputStream(remoteFile);
            BufferedInputStream is = new BufferedInputStream(input);

            // The content URI is written through a file descriptor opened in "w" mode.
            pfd = context.getContentResolver().openFileDescriptor(local_file, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
            BufferedOutputStream dest = new BufferedOutputStream(out);

            while ((bytesRead = is.read(buffer)) != -1)
            {
                dest.write(buffer, 0, bytesRead);

                if (progressListener != null) progressListener.onProgress(bytesRead);
            }
            // The buffered stream is closed first so that its remaining bytes reach the descriptor
            // before the descriptor is closed.
            dest.close();
            out.close();
            pfd.close();
            is.close();
            input.close();
        } catch (Exception e)
        {
            // The streams and the descriptor are released, and no empty or partial file is left.
            IOUtils.closeQuietly(input, pfd);
            temp_doc.delete();
            throw new SmbException("Error in listing directory", e);
        }
        return true;
    }
}
