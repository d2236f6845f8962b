/*
 * Works out the physical screen size from the display metrics.
 */
package app.storage;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AndroidVersionHelper {

    /**
     * The screen's diagonal in inches; screens below 7 are phones and are held in portrait.
     */
    public static double getScreenSizeInches(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Dividing pixels by dots per inch gives inches per side. For example, 1080 by 2340 pixels
        // at 420 dpi gives 2.57 by 5.57 inches.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        // By Pythagoras, those example sides give a diagonal of about 6.14 inches.
        return Math.sqrt(x * x + y * y);
    }
}
