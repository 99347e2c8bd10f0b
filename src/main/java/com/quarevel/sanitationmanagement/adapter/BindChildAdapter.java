/*
 * Supplies list rows from a list of BindListChildInfo entries. getCount and getItem treat a null
 * or empty list as having no rows and return 0 and null. getView inflates the list_item_bind_child
 * layout only when no recycled view is passed in. It then attaches a ViewHolder holding the MES
 * and VIN text views as the view's tag, and a recycled view is returned as it was passed in.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.BindListChildInfo;

import java.util.List;

public class BindChildAdapter extends BaseAdapter {

    private List<BindListChildInfo> info;
    private LayoutInflater inflater;
    private int length;

    public BindChildAdapter(List<BindListChildInfo> info, Context mContext) {
        this.info = info;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        if (info == null || info.isEmpty()) {
            return 0;
        }
        // Caches the size from the latest getCount call in the length field.
        length = info.size();
        return length;
    }

    @Override
    public Object getItem(int position) {
        if (info == null || info.isEmpty()) {
            return null;
        }
        // No bounds check here, so position must be below getCount().
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against a parent at inflation time.
            convertView = inflater.inflate(R.layout.list_item_bind_child, null);

            ViewHolder holder = new ViewHolder();
            holder.mesTv = convertView.findViewById(R.id.tv_mes);
            holder.vinTv = convertView.findViewById(R.id.tv_vin);

            convertView.setTag(holder);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mesTv;
        private TextView vinTv;
        private View divider;
    }

}
