/*
 * Drives a list of text rows whose background marks a flag: white when the matching entry of
 * flagArray is true, transparent otherwise. Rows are recycled through a Holder tag.
 * Holder.updateView reads both the list and the array of the enclosing adapter by position.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;

import java.util.List;

public class LeftListAdapter extends BaseAdapter {
    private List<String> leftStr;
    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to it show on the next redraw;
     * it must be at least as long as leftStr.
     */
    boolean[] flagArray;

    public LeftListAdapter(Context context, List<String> leftStr, boolean[] flagArray) {
        this.leftStr = leftStr;
        this.context = context;
        this.flagArray = flagArray;
    }

    @Override
    public int getCount() {
        // leftStr must be non-null, since its size is read without a check.
        return leftStr.size();
    }

    @Override
    public Object getItem(int position) {
        return leftStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.left_list_item, null);
            holder.left_list_item = convertView.findViewById(R.id.left_list_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Text and background are set on every call, so a recycled row never keeps the previous
        // row's flag colour.
        holder.updateView(position);
        return convertView;
    }

    private class Holder {
        private TextView left_list_item;

        public void updateView(final int position) {
            left_list_item.setText(leftStr.get(position));

            if (flagArray[position]) {
                left_list_item.setBackgroundColor(Color.WHITE);
            } else {
                left_list_item.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }
}
