/*
 * Adapts two parallel arrays, labels and image resource ids, to grid cells built from
 * gridview_row, with one label and one icon per position.
 */
package com.zalnotix.gsrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final String[] values;
  /**
   * Indexed by the same position as values, so it needs at least as many entries.
   */
  private final int[] valuesimages;
  public MenuArrayAdapter(Context context, String[] values,int[] mThumbIdsfinal) {
    super(context, R.layout.gridview_row, values);
    this.context = context;
    this.values = values;
    this.valuesimages = mThumbIdsfinal;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewrecharge);
    // Every space becomes a line break and one-word labels get a trailing newline, so every label
    // spans at least two lines. For example, Mobile Recharge becomes Mobile, a newline, then
    // Recharge, and DTH becomes DTH plus a newline.
    String s = values[position];
    if (s.contains(" "))
    {
      s = s.replace(" ", "\n");
    }
     else
    {
      s = s + "\n";
    }
    textView.setText(s);

    imageView.setImageResource(valuesimages[position]);
    return rowView;
  }
}
