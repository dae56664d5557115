/*
 * Turns two parallel resource arrays into navigation drawer rows. The row count comes from titles
 * alone, and icons is read at the same positions, so it needs at least as many entries as titles.
 */
package com.selbebex.carsangam.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.carsangam.R;

/**
 * Rows of the navigation drawer: entry i shows icon i of icons and title i of titles. The
 * drawer's ListView handles the clicks.
 */
public class NavigationAdapter extends BaseAdapter {

    private Context context;
    private TypedArray icons;
    private TypedArray titles;

    public interface OnNavigationRecyclerClickListener {
        void onNavigationItemsClicked();
    }

    public NavigationAdapter(Context context, TypedArray icons, TypedArray titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The titles array sets the count. A shorter icons array would fail in getView at the
        // first missing index.
        return titles.length();
    }

    @Override
    public Object getItem(int position) {
        return titles.getString(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so a click's id maps straight to the array index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Icon and title are set on every call, so a reused row never
        // keeps the previous entry's content.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row to itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_layout_navigation, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.navIcon)).setImageDrawable(icons.getDrawable(position));
        ((TextView) convertView.findViewById(R.id.navTitle)).setText(titles.getString(position));
        return convertView;
    }
}
