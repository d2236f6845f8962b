/*
 * Binds each FileItem in a list to a row view that shows its name, modification time, a readable
 * size, an icon and a selection background. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag, so every field of a row is written again on each call. Directories get a
 * folder icon and an empty size. Files ending in png, jpg or jpeg get a Glide thumbnail loaded
 * from the item's uri at thumbnailSize pixels square. Other files get a fixed icon picked by their
 * extension, compared without regard to case.
 */
package app.smbclient.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norritec.smbclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import files.FileItem;

public class LocalFileAdapter extends ArrayAdapter<FileItem> {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<FileItem> files;
    /**
     * Default that the constructor always overwrites with the lv_image_thumbnail dimension,
     * converted to pixels and truncated to an int; it serves as both width and height of each
     * Glide request.
     */
    public int thumbnailSize = 50;

    public LocalFileAdapter(Context context, Activity activity, ArrayList<FileItem> filelist) {
        super(context, R.layout.listadapter_smb_local_files, filelist);
        this.context = context;
        this.files = filelist;
        inflater = LayoutInflater.from(context);
        thumbnailSize = (int) context.getResources().getDimension(R.dimen.lv_image_thumbnail);
    }

    @Override
    public int getCount() {
        // Reads the size of the same list that was handed to ArrayAdapter, so the row count
        // follows whatever that list holds when the view asks.
        return files.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        FileItem item;
        String file_ext;
        // A null view means no row is available for reuse: inflate a new one and attach a fresh
        // ViewHolder as its tag, so later calls for this row skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.listadapter_smb_local_files, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        item = files.get(i);
        holder.tv_name.setText(item.name);

        //date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatted with the device's default time zone and locale.
        holder.tv_date.setText(sdf.format(item.lastModified));

        //size
        if (item.size < 1024) {
            // Thresholds are powers of 1024, and each larger unit divides by 1024 again in
            // floating point. For example, 1536 bytes fails the first test and shows as 1.50 kB,
            // while 5242880 shows as 5.00 MB. The decimal separator follows the default locale.
            holder.tv_size.setText(String.format(Locale.getDefault(), "%d B", item.size));
        } else if (item.size < 1024 * 1024) {
            holder.tv_size.setText(String.format(Locale.getDefault(), "%.2f kB", item.size * 1.0 / 1024));
        } else if (item.size < 1024 * 1024 * 1024) {
            holder.tv_size.setText(String.format(Locale.getDefault(), "%.2f MB", item.size * 1.0 / 1024 / 1024));
        } else {
            holder.tv_size.setText(String.format(Locale.getDefault(), "%.2f GB", item.size * 1.0 / 1024 / 1024 / 1024));
        }

        // Directories blank the size text written just above, so a folder never shows a byte
        // count.
        if (item.isDirectory == true) {
            holder.tv_size.setText("");
            holder.iv_icon.setImageResource(R.drawable.fm_folder);
            Glide.with(context).load(R.drawable.fm_folder).override(thumbnailSize, thumbnailSize).centerCrop().into(holder.iv_icon);

        } else {    // file
            int start;
            start = item.name.lastIndexOf(".");
            // With no dot, lastIndexOf gives -1 and substring(0) makes the whole name the
            // extension. So a file named "notes" gets the unknown icon, while a file named just
            // "pdf" gets the pdf icon. A name ending in a dot gives an empty extension.
            file_ext = item.name.substring(start + 1);

            if ((file_ext.compareToIgnoreCase("png") == 0) || (file_ext.compareToIgnoreCase("jpg") == 0) ||
                    (file_ext.compareToIgnoreCase("jpeg") == 0)) {
                // Glide decodes the image at item.uri and center-crops it to a square of
                // thumbnailSize pixels.
                Glide.with(context).load(item.uri).override(thumbnailSize, thumbnailSize).centerCrop().into(holder.iv_icon);
            } else {
                // A thumbnail still loading into this recycled row must not replace its icon.
                Glide.with(context).clear(holder.iv_icon);
                // The checks run in order and the first case-insensitive match wins; any extension
                // that matches none of them gets fm_file_unknown.
                if (file_ext.compareToIgnoreCase("CSV") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_csv);
                else if (file_ext.compareToIgnoreCase("gpx") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_gpx);
                else if (file_ext.compareToIgnoreCase("kml") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_kml);
                else if (file_ext.compareToIgnoreCase("nmea") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_nmea);
                else if (file_ext.compareToIgnoreCase("mp3") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_music);
                else if (file_ext.compareToIgnoreCase("mp4") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_movie);
                else if (file_ext.compareToIgnoreCase("pdf") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_pdf);
                else if (file_ext.compareToIgnoreCase("db") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_db);
                else if (file_ext.compareToIgnoreCase("zip") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_zip);
                else if (file_ext.compareToIgnoreCase("json") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_json);
                else if (file_ext.compareToIgnoreCase("tsv") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_tsv);
                else if (file_ext.compareToIgnoreCase("jpg") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_picture);
                else if (file_ext.compareToIgnoreCase("jpeg") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_picture);
                else if (file_ext.compareToIgnoreCase("png") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_picture);
                else if (file_ext.compareToIgnoreCase("txt") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_txt);
                else if (file_ext.compareToIgnoreCase("xls") == 0)
                    holder.iv_icon.setImageResource(R.drawable.fm_xls);
                else
                    holder.iv_icon.setImageResource(R.drawable.fm_file_unknown);
            }
        }
        //set color based on selected or not
        if (item.selected == false) {
            // Both branches set a color because a recycled row may still carry the highlight of
            // the item it showed before.
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_theme_bg));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_light_highlight_bg));
        }

        return view;
    }

    /**
     * Holds the four child views of a row, so a recycled row can be filled again without searching
     * its view tree.
     */
    public static class ViewHolder {
        public TextView tv_name, tv_date, tv_size;
        public ImageView iv_icon;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
