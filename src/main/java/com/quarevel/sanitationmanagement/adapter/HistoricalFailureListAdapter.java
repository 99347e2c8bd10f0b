/*
 * Shows historical faults, one row per FailureListData: the fault coding, the time of failure and
 * the error code prefixed with E. Rows are recycled through a ViewHolder stored as the tag, and
 * the list passed to the constructor is kept as given.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.FailureListData;

import java.util.List;

public class HistoricalFailureListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FailureListData> datas;


    public HistoricalFailureListAdapter(Context context, List<FailureListData> list) {
        this.mContext = context;
        this.datas = list;
    }

    @Override
    public int getCount() {
        return datas == null || datas.isEmpty() ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Null or empty data returns null; otherwise position must be in range.
        return datas != null && !datas.isEmpty() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            // Inflated with a null parent, as in the other list adapters here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_historical_failure_list_view, null);

            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.tv1);
            holder.textView2 = convertView.findViewById(R.id.tv2);
            holder.textView3 = convertView.findViewById(R.id.tv3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(datas == null)
            return null;

        FailureListData bean = datas.get(position);

        holder.textView1.setText(String.valueOf(bean.getHistoricalFaultCoding()));
        holder.textView2.setText(bean.getTimeOfFailure());
        // An error code of 12 shows as E12; the concatenation also gives setText a string, so the
        // number is never taken as a resource id.
        holder.textView3.setText("E" + bean.getErrorCode());

        return convertView;
    }


    class ViewHolder {
        TextView textView1, textView2, textView3;
    }
}
