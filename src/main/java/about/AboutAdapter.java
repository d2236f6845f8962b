/*
 * Shows AboutItem rows in a list, each row inflated from screens_row_text and labelled with the
 * item's toString, which is its title.
 */
package about;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.norritec.smbclient.R;

import java.util.ArrayList;

public class AboutAdapter extends ArrayAdapter<AboutItem> {

    public AboutAdapter(Context context, Activity activity, ArrayList<AboutItem> items) {
        super(context, R.layout.screens_row_text, items);
    }
}
