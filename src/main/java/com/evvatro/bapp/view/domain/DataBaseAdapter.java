/*
 * Feeds a list of DataBaseBean rows to an AdapterView, each drawn as a single-choice checked row
 * showing the bean's name and its select flag.
 */
package com.evvatro.bapp.view.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Lists the server addresses and checks the selected one.
 */
public class DataBaseAdapter extends BaseAdapter {
    private final Context context;
    private final List<DataBaseBean> list;

    public DataBaseAdapter(Context context, List<DataBaseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must not be null; it is never replaced after construction.
        return list.size();
    }

    @Override
    public DataBaseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the cast relies on the platform layout's root being a
        // CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(list.get(position).getName());
        // The check mark is read from the bean on each bind, so a changed select flag shows only
        // after notifyDataSetChanged.
        view.setChecked(list.get(position).isSelect());
        return view;
    }
}
