/*
 * Binds a shared list of SafFileEntry rows to fm_listfile_detail rows, showing the name,
 * modification date, size and an icon chosen by extension. The list is held by reference, so
 * refilling it with SafFileEntry.listEntries and notifying the adapter redraws the new contents.
 * getView reuses convertView when one is given, and folders return early with an empty size and
 * the folder icon.
 */
package filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.fm_saf.SafFileEntry;
import com.norritec.smbclient.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Adapter over SafFileEntry rows, in the row layout of the local file manager's adapter.
 */
public class FileListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<SafFileEntry> entries;

    public FileListAdapter(Context c, ArrayList<SafFileEntry> entries) {
        inflater = LayoutInflater.from(c);
        context = c;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is refilled or re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and only a missing one is inflated, so every field below
        // must be set on each call or the old row's values would show.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fm_listfile_detail, null);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_filename2);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_filedate);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.imageView1);
        TextView sizeView = (TextView) convertView.findViewById(R.id.tv_item);

        SafFileEntry e = entries.get(position);
        nameView.setText(e.name);
        // The long is boxed and formatted as milliseconds since the epoch in the default locale's
        // date-time style; a value of 0 shows the epoch itself.
        dateView.setText(DateFormat.getDateTimeInstance().format(e.lastModified));
        if (e.isDirectory) {
            // A tree lists no item count, so folders show no size.
            sizeView.setText("");
            iconView.setImageResource(R.drawable.fm_folder);
            return convertView;
        }

        // Sizes use binary units with one decimal in the default locale: 1536 bytes gives 1.5 kB,
        // and 1048575 bytes stays below MB and rounds to 1024.0 kB.
        double KB = 1024.0;
        double MB = 1024.0 * KB;
        double GB = 1024.0 * MB;
        if (e.size >= GB)
            sizeView.setText(String.format("%.1f GB", e.size / GB));
        else if (e.size >= MB)
            sizeView.setText(String.format("%.1f MB", e.size / MB));
        else if (e.size >= KB)
            sizeView.setText(String.format("%.1f kB", e.size / KB));
        else
            sizeView.setText(String.format("%d B", e.size));

        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole name
        // counts: a file named pdf gets the PDF icon and one named README gets the unknown icon.
        String ext = e.name.substring(e.name.lastIndexOf(".") + 1);
        // All checks ignore case, so CSV and csv match; only the last extension counts, so
        // archive.tar.zip shows the zip icon.
        if (ext.compareToIgnoreCase("CSV") == 0)
            iconView.setImageResource(R.drawable.fm_csv);
        else if (ext.compareToIgnoreCase("gpx") == 0)
            iconView.setImageResource(R.drawable.fm_gpx);
        else if (ext.compareToIgnoreCase("kml") == 0)
            iconView.setImageResource(R.drawable.fm_kml);
        else if (ext.compareToIgnoreCase("nmea") == 0)
            iconView.setImageResource(R.drawable.fm_nmea);
        else if (ext.compareToIgnoreCase("mp3") == 0)
            iconView.setImageResource(R.drawable.fm_music);
        else if (ext.compareToIgnoreCase("mp4") == 0)
            iconView.setImageResource(R.drawable.fm_movie);
        else if (ext.compareToIgnoreCase("pdf") == 0)
            iconView.setImageResource(R.drawable.fm_pdf);
        else if (ext.compareToIgnoreCase("db") == 0)
            iconView.setImageResource(R.drawable.fm_db);
        else if (ext.compareToIgnoreCase("zip") == 0)
            iconView.setImageResource(R.drawable.fm_zip);
        else if (ext.compareToIgnoreCase("json") == 0)
            iconView.setImageResource(R.drawable.fm_json);
        else if (ext.compareToIgnoreCase("tsv") == 0)
            iconView.setImageResource(R.drawable.fm_tsv);
        else if (ext.compareToIgnoreCase("jpg") == 0 || ext.compareToIgnoreCase("jpeg") == 0 || ext.compareToIgnoreCase("png") == 0)
            iconView.setImageResource(R.drawable.fm_picture);
        else if (ext.compareToIgnoreCase("txt") == 0)
            iconView.setImageResource(R.drawable.fm_txt);
        else if (ext.compareToIgnoreCase("xls") == 0)
            iconView.setImageResource(R.drawable.fm_xls);
        else
            iconView.setImageResource(R.drawable.fm_file_unknown);
        return convertView;
    }
}
