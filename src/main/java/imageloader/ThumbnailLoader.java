/*
 * Wraps Glide so a row can show a file's picture. The stored context scopes the request, and load
 * reads the file at path, center-cropped into the view.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture file's thumbnail into a row's icon through Glide.
 */
public class ThumbnailLoader {
    public Context context;

    public ThumbnailLoader(Context context) {
        this.context = context;
    }

    public void load(String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).centerCrop().into(imageView);
    }
}
