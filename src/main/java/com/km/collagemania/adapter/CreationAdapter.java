/*
 * Adapts a list of CreationItem to grid cells inflated from the layout given to the constructor,
 * setting each cell's thumbnail and date label.
 */
package com.km.collagemania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.collagemania.Objects.CreationItem;
import com.km.collagemania.R;

import java.util.ArrayList;

/**
 * Grid cells of the saved creations: the picture with its date under it.
 */
public class CreationAdapter extends ArrayAdapter<CreationItem> {
    private final int layoutResourceId;

    public CreationAdapter(Context context, int layoutResourceId, ArrayList<CreationItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only rebound, so every view in it must be set on
        // each call. A new cell is inflated only when none is passed in.
        View row = convertView;
        if (row == null) {
            row = View.inflate(getContext(), layoutResourceId, null);
        }
        CreationItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.image)).setImageBitmap(item.getImage());
        ((TextView) row.findViewById(R.id.text)).setText(item.getDate());
        return row;
    }
}
