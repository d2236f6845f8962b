/*
 * Feeds the language choices to a list. Each row is one LangItem, inflated from the language row
 * layout or reused when the list passes back a recycled view. The check state comes only from each
 * item's selected flag, so callers move the check by changing those flags and then refreshing the
 * adapter.
 */
package lang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.norritec.smbclient.R;

import java.util.ArrayList;

/**
 * Language rows; the selected one shows checked.
 */
public class LangListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<LangItem> items;

    public LangListAdapter(Context context, ArrayList<LangItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its text and check are always set again below, so no
        // earlier row's state shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.screens_row_lang, parent, false);
        }
        LangItem item = items.get(position);
        CheckedTextView tv = (CheckedTextView) convertView.findViewById(R.id.tv_lang);
        tv.setText(item.name);
        tv.setChecked(item.selected);
        return convertView;
    }
}
