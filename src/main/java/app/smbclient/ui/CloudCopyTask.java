/*
 * Uploads local document entries to a remote SMB path in the background. doInBackground first logs
 * in with a copy of the browse path, and on failure sends arg1 -1 through the handler. Otherwise
 * it walks each entry through copyEntry, which recreates selected folders remotely, recurses into
 * their children and uploads selected files while posting progress with arg1 1001. The
 * FolderSummary in stats is shared by these steps. onPostExecute sends it with arg1 1003, after
 * onPreExecute has shown the progress bar and recorded the start time.
 */
package app.smbclient.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import smb.ListDirParam;
import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;
import util.UriNameUtils;
import files.FileItem;
import files.FolderSummary;
import connection.SmbConnection;
import app.smb.ProgressListener;

import java.util.ArrayList;
import java.util.Objects;

public class CloudCopyTask extends AsyncTask<String, Integer, Void>
{
	/** start time of copy operation */
	public long startTime;
	/** duration time of copy operation */
	public long duration;
	public SmbConnection smbConnection;
	public ProgressBar progressBar;
	/** select files */
	public ArrayList<FileItem> entries;
	public String remotePath;
	public SMBSetting setting;
	public ListDirParam browsePath;
	public Context context;
	public Handler handler;
	/**
	 * Created in doInBackground only after login succeeds, so onPostExecute sends null here when
	 * login fails.
	 */
	public FolderSummary stats;

	public CloudCopyTask(Context context, Activity activity, SmbConnection smbConnection, ProgressBar progressBar,
			Handler handler, ArrayList<FileItem> files, String remotePath, SMBSetting setting,
			ListDirParam browsePath)
	{
		this.context = context;
		this.smbConnection = smbConnection;
		this.progressBar = progressBar;
		this.handler = handler;
		this.entries = files;
		this.remotePath = remotePath;
		this.setting = setting;
		this.browsePath = browsePath;
	}

	/**
	 * Copy a entry, could be a folder or normal file. If it is a folder, copy all its
	 * files/sub-folders recursively.
	 * 
	 * @param entry
	 *            local entry
	 * @param parentPath
	 *            remote entry whose path is the destination of the entry
	 */
	public void copyEntry(FileItem entry, MyFile parentPath)
	{
		if (entry.isDirectory)
		{
			if (entry.selected)
			{
				try
				{
					// With no client the directory is not created, but listing and recursion still
					// go ahead.
					if (smbConnection.client != null)
					{
						smbConnection.client.createDirectory(parentPath.path, entry.name);
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
					// A failed remote mkdir skips the whole subtree rather than uploading into a
					// missing folder.
					return;
				}
				ArrayList<FileItem> list = UriNameUtils.listDocuments(context, entry.uri, true);
				// Children are all marked selected so every file under a selected folder is
				// copied.
				FileItem.selectAll(list);
				for (FileItem item : list)
				{
					// Each child's destination is the parent path joined with this folder's name,
					// e.g. remote /share plus folder docs gives /share/docs.
					copyEntry(item, new MyFile(item.isDirectory, parentPath.path + "/" + entry.name,
							item.name, item.size, item.lastModified, true));
				}
			}
		} else
		{
			if (entry.selected)
			{
				// Per-file counters are reset before upload so progress messages show this file's
				// size and its bytes sent so far.
				stats.currentSize = entry.size;
				stats.label = entry.name;
				stats.currentTransferred = 0;

				String dest = parentPath.path;
				try
				{
					if (smbConnection.client != null)
					{
						smbConnection.client.uploadFile(context, entry.uri, dest, new ProgressListener()
						{
							@Override
							public void onProgress(long delta)
							{
								// Each callback adds the new bytes and sends the shared stats
								// object itself, not a copy.
								stats.currentTransferred += delta;
								Message msg = new Message();
								msg.arg1 = 1001;
								msg.obj = stats;
								handler.sendMessage(msg);
							}
						});
					}
					// Counted even when no client is set, since only an exception skips these
					// lines.
					stats.fileCount++;
					stats.totalSize += stats.currentSize;
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected Void doInBackground(String... strings)
	{
		boolean bLogOK = false;

		try
		{
			// Logs in with a new ListDirParam that carries only a copy of the path.
			Objects.requireNonNull(browsePath);
			ListDirParam copy = new ListDirParam();
			copy.path = new String(browsePath.path);
			bLogOK = smbConnection.authenticate(setting, copy);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		if (!bLogOK)
		{
			// connect fail
			Message msg = new Message();
			msg.arg1 = -1;
			handler.sendMessage(msg);
			return null;
		}

		stats = new FolderSummary();
		for (FileItem entry : entries)
		{
			copyEntry(entry, new MyFile(entry.isDirectory, remotePath, entry.name, entry.size, entry.lastModified,
					true));
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		progressBar.setVisibility(View.INVISIBLE);
		duration = System.currentTimeMillis() - startTime;
		Log.v("ziprecovery", "=== copy cloud file = " + duration + " ms");
		if (handler != null)
		{
			Message msg = new Message();
			msg.arg1 = 1003;
			msg.obj = stats;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute()
	{
		progressBar.setVisibility(View.VISIBLE);
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{

	}
}
