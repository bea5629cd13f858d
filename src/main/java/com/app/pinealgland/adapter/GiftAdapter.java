package com.app.pinealgland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pinealgland.entity.GiftItem;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final List<GiftItem> items = new ArrayList<>();
    private int selected = -1;

    public GiftAdapter(Context context) {
        this.context = context;
    }

    public void addItem(GiftItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GiftItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(getItem(position).getMoney() + "果币");
        view.setBackgroundColor(position == selected ? Color.parseColor("#FF9800") : Color.LTGRAY);
        return view;
    }
}
