/*
 * Fills a list view with one row per FileInfo: name, modified date, size or item count, and an
 * icon. Rows are recycled, and a ViewHolder kept as each row's tag caches its four child views.
 * Folders get a fixed icon and an item count. Files get a readable size and an icon chosen by
 * extension, with jpg and png drawn as thumbnails.
 */
package app.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.fm.FileInfo;
import com.norritec.smbclient.R;

import imageloader.ThumbnailLoader;

import java.text.DateFormat;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Held by reference, not copied; list changes show only after the adapter is told its data
	 * changed.
	 */
	public ArrayList<FileInfo> files;
	/**
	 * Prefixed to file names to build thumbnail paths, so set it before rows are drawn; left
	 * empty, a path becomes "/name".
	 */
	public String directory = "";
	public ThumbnailLoader imageLoader;

	public FileListAdapter(Context c, ArrayList<FileInfo> files) {
		inflater = LayoutInflater.from(c);
		context = c;
		this.files = files;
		imageLoader = new ThumbnailLoader(c);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		int max = this.files.size();

		// Out-of-range positions give null rather than throwing.
		if ((position < 0) || (position >= max))
			return null;
		else
			return this.files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows are inflated and looked up once; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_listfile_detail, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_filename2);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_filedate);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileInfo file = null;
		int max = files.size();
		if ((position >= 0) && (position < max))
			file = files.get(position);

		// Text after the last dot, so "photo.JPG" gives "JPG"; with no dot lastIndexOf is -1 and
		// "README" gives "README".
		String ext = file.name.substring(file.name.lastIndexOf(".") + 1);

		// Both branches set all four views, since a recycled row still shows the previous file's
		// text and icon.
		if (file.isDirectory) {
			holder.nameView.setText(file.name);
			String date = DateFormat.getDateTimeInstance().format(file.lastModified);
			holder.dateView.setText(date);
			holder.sizeView.setText("" + file.itemCount + " " + context.getString(R.string.fm_ITEMS));
			holder.iconView.setImageResource(R.drawable.fm_folder);
		} else {
			holder.nameView.setText(file.name);
			String date = DateFormat.getDateTimeInstance().format(file.lastModified);
			holder.dateView.setText(date);

			// Binary units: 1536 bytes shows "1.5 kB", 1048576 shows "1.0 MB", and under 1024
			// shows raw bytes.
			double KB = 1024.0;
			double MB = 1024.0 * KB;
			double GB = 1024.0 * MB;
			if (file.size >= GB)
				holder.sizeView.setText(String.format("%.1f GB", file.size / GB));
			else if (file.size >= MB)
				holder.sizeView.setText(String.format("%.1f MB", file.size / MB));
			else if (file.size >= KB)
				holder.sizeView.setText(String.format("%.1f kB", file.size / KB));
			else
				holder.sizeView.setText(String.format("%d B", file.size));

			// Only jpg and png, in any case, get a thumbnail; jpeg falls through to the picture
			// icon.
			if ((ext.compareToIgnoreCase("jpg") == 0) || (ext.compareToIgnoreCase("png") == 0)) {
				// Set icon dynamically
				String path="";
				// Directory "/data/x" and name "a.png" give "/data/x/a.png".
				path=directory+"/"+file.name;
				imageLoader.load(path,holder.iconView);
			} else {
				// Checked in order, case-insensitively; any other extension gets the unknown-file
				// icon.
				if (ext.compareToIgnoreCase("CSV") == 0)
					holder.iconView.setImageResource(R.drawable.fm_csv);
				else if (ext.compareToIgnoreCase("gpx") == 0)
					holder.iconView.setImageResource(R.drawable.fm_gpx);
				else if (ext.compareToIgnoreCase("kml") == 0)
					holder.iconView.setImageResource(R.drawable.fm_kml);
				else if (ext.compareToIgnoreCase("nmea") == 0)
					holder.iconView.setImageResource(R.drawable.fm_nmea);
				else if (ext.compareToIgnoreCase("mp3") == 0)
					holder.iconView.setImageResource(R.drawable.fm_music);
				else if (ext.compareToIgnoreCase("mp4") == 0)
					holder.iconView.setImageResource(R.drawable.fm_movie);
				else if (ext.compareToIgnoreCase("pdf") == 0)
					holder.iconView.setImageResource(R.drawable.fm_pdf);
				else if (ext.compareToIgnoreCase("db") == 0)
					holder.iconView.setImageResource(R.drawable.fm_db);
				else if (ext.compareToIgnoreCase("zip") == 0)
					holder.iconView.setImageResource(R.drawable.fm_zip);
				else if (ext.compareToIgnoreCase("json") == 0)
						holder.iconView.setImageResource(R.drawable.fm_json);
				else if (ext.compareToIgnoreCase("tsv") == 0)
					holder.iconView.setImageResource(R.drawable.fm_tsv);
				else if (ext.compareToIgnoreCase("jpg") == 0)
					holder.iconView.setImageResource(R.drawable.fm_picture);
				else if (ext.compareToIgnoreCase("jpeg") == 0)
					holder.iconView.setImageResource(R.drawable.fm_picture);
				else if (ext.compareToIgnoreCase("png") == 0)
					holder.iconView.setImageResource(R.drawable.fm_picture);
				else if (ext.compareToIgnoreCase("txt") == 0)
					holder.iconView.setImageResource(R.drawable.fm_txt);
				else if (ext.compareToIgnoreCase("xls") == 0)
					holder.iconView.setImageResource(R.drawable.fm_xls);
				else
					holder.iconView.setImageResource(R.drawable.fm_file_unknown);
			}
		}
		return convertView;
	}

	/**
	 * Cached child views of one row.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public TextView dateView;
		public ImageView iconView;
		public TextView sizeView;
	}
}
