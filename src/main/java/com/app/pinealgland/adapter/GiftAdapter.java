/*
 * Adapter for tip amounts. Each row is a centred text label, and the one selected position is
 * highlighted.
 */
package com.app.pinealgland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.pinealgland.entity.GiftItem;

public class GiftAdapter extends SimpleListAdapter<GiftItem> {
    /**
     * A value of -1 means nothing is selected, so no row is highlighted until setSelected is
     * called.
     */
    private int selected = -1;

    public GiftAdapter(Context context) {
        super(context);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to TextView, so this adapter must only receive views it created
        // itself.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(getItem(position).getMoney() + "果币");
        view.setBackgroundColor(position == selected ? Color.parseColor("#FF9800") : Color.LTGRAY);
        return view;
    }
}
