/*
 * ArrayAdapter for FaqItem rows in screens_row_text; each row shows toString, which is the title.
 */
package faq;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norritec.smbclient.R;

import java.util.ArrayList;

public class FaqAdapter extends ArrayAdapter<FaqItem> {

    public FaqAdapter(Context context, ArrayList<FaqItem> items) {
        super(context, R.layout.screens_row_text, items);
    }
}
