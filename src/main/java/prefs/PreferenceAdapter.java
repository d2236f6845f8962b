/*
 * Shows the preferences screen's two fixed rows in the same row layout, filled from the shared
 * PreferenceData each time a row is drawn. Changes to that data appear only after the owner calls
 * notifyDataSetChanged, as DialogCallback does for the theme.
 */
package prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.act_preference.PreferenceData;
import com.norritec.smbclient.R;

import java.util.ArrayList;

import lang.LangItem;

/**
 * Two rows: the language (row 0) and the theme (row 1), each with its current value.
 */
public class PreferenceAdapter extends BaseAdapter {
    public Context context;
    public PreferenceData prefData;

    public PreferenceAdapter(Context context, PreferenceData prefData) {
        this.context = context;
        this.prefData = prefData;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the row number, since the rows carry no object of their own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.screens_row_pref, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView value = (TextView) convertView.findViewById(R.id.tv_value);
        if (position == 0) {
            title.setText(context.getString(R.string.LANGUAGE));
            // The language list is rebuilt on every draw of row 0, only to look up the name at the
            // saved index.
            ArrayList<LangItem> langs = LangItem.buildList(context);
            int idx = prefData.langPref.localeIndex;
            // An index outside the list shows entry 0, the system-language name, which matches how
            // getLocale falls back; for example, 20 shows that name.
            value.setText(langs.get(idx >= 0 && idx < langs.size() ? idx : 0).name);
        } else {
            title.setText(context.getString(R.string.theme));
            int idx = prefData.darkThemeIdx;
            // Any value other than MODE_NIGHT_NO or MODE_NIGHT_YES, including follow-system, shows
            // the system theme text.
            value.setText(context.getString(idx == AppCompatDelegate.MODE_NIGHT_NO ? R.string.theme_light : idx == AppCompatDelegate.MODE_NIGHT_YES ? R.string.theme_dark : R.string.theme_system));
        }
        return convertView;
    }
}
