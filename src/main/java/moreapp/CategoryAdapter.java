/*
 * Presents the categories as one flat list. Every position is mapped through
 * AppCategory.getPosition to either a category header or an app, and each kind gets its own row
 * layout. Header rows report view type 0 and are disabled, app rows view type 1 and enabled. The
 * list therefore recycles each layout only into rows of the same kind, and taps reach only apps.
 * Every lookup walks the categories from the start.
 */
package moreapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.smbclient.R;

import java.util.ArrayList;

import util.CategoryPosition;

/**
 * Header rows (the category names, which take no tap) and app rows.
 */
public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<AppCategory> categories;

    public CategoryAdapter(Context context, ArrayList<AppCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Counts rows the same way as the walk in getPosition, so every position below this total
        // maps to a row; for example, 2 and 3 apps give 7.
        int n = 0;
        for (AppCategory c : categories) {
            n += c.apps.size() + 1;
        }
        return n;
    }

    @Override
    public Object getItem(int position) {
        // pos is null for a position at or past getCount, so only positions inside the list can be
        // asked for here.
        CategoryPosition pos = AppCategory.getPosition(categories, position);
        AppCategory c = categories.get(pos.categoryIndex);
        return pos.itemIndex == -1 ? c : c.apps.get(pos.itemIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types match the two row layouts, so getItemViewType must stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return AppCategory.getPosition(categories, position).itemIndex == -1 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled row by row, which is needed because headers
        // are disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // The item's class decides the layout the same way getItemViewType does, so a recycled
        // convertView reaching this branch is always a header layout.
        if (item instanceof AppCategory) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.moreapp_row_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(((AppCategory) item).name);
            return convertView;
        }
        // By the same view-type split, a recycled convertView here is always an app-row layout
        // with an icon and two texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moreapp_row_app, parent, false);
        }
        AppItem app = (AppItem) item;
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(app.iconRes);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(app.title);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(app.description);
        return convertView;
    }
}
