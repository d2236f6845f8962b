package about;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.smbclient.R;

import java.util.ArrayList;

public class AboutAdapter extends BaseAdapter {
    public Context context;
    public Activity activity;
    public ArrayList<AboutItem> items;

    public AboutAdapter(Context context, Activity activity, ArrayList<AboutItem> items) {
        this.context = context;
        this.activity = activity;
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
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.screens_row_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(items.get(position).title);
        return convertView;
    }
}
