/*
 * A spinner adapter that draws each entry as a label with an optional icon. The closed spinner and
 * its dropdown use the same row. Labels and icons are parallel arrays matched by position.
 */
package com.zalnotix.gsrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] labels;
    private Integer[] icons;
    private LayoutInflater inflater;

    public CustomAdapter(Context context, int textViewResourceId, String[] labels, Integer[] icons) {
        super(context, textViewResourceId, labels);
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // One row: the label, with its icon beside it (an icon id of 0, or none given, shows no icon)
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no icon or
        // visibility from an earlier position can carry over.
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView icon = (ImageView) row.findViewById(R.id.imageView11);
        label.setText(labels[position]);
        int iconId = 0;
        // Missing icons are tolerated: a null array, an array shorter than labels, or a null entry
        // all leave iconId at 0. With three icons and five labels, positions 3 and 4 show text
        // only.
        if (icons != null && position < icons.length && icons[position] != null) {
            iconId = icons[position];
        }
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return row;
    }
}
