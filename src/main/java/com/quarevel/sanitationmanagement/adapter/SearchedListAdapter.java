/*
 * Shows one search keyword per row from a list that can be replaced, and passes taps on each row's
 * delete view to an optional listener. setInfo swaps the list and redraws, and the adapter itself
 * is the click listener of every delete view.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Search history: one keyword per row, with a delete view that is reported to the listener.
 */
public class SearchedListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> info;
    private Context mContext;
    private OnItemClickListener mListener;

    public SearchedListAdapter(List<String> info, Context context) {
        this.info = info;
        this.mContext = context;
    }

    public void setInfo(List<String> info) {
        // The list is stored as given; a null list shows as empty through getCount.
        this.info = info;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return info == null ? 0 : info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_searched, parent, false);
            // Wired once, when the row is inflated; recycled rows keep this listener.
            convertView.findViewById(R.id.tv_delete).setOnClickListener(this);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(info.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The listener gets the tapped delete view, with no position passed alongside it.
            mListener.onItemClick(v);
        }
    }
}
