package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;

import java.util.List;

/**
 * One row per parameter: its label, the value read from the controller and an editable value
 * that is written back to the bean's senData as it is typed.
 */
public class ParamSetListAdapter extends BaseAdapter {

    private List<ParamSetBean> info;
    private Context mContext;

    public ParamSetListAdapter(List<ParamSetBean> info, Context context) {
        this.info = info;
        this.mContext = context;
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_param_set, parent, false);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.obtainTv = convertView.findViewById(R.id.tv_obtain);
            holder.sendEt = convertView.findViewById(R.id.et_send);
            holder.sendEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The row may be recycled: the edit goes to the bean it shows now.
                    holder.bean.setSenData(s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bean = info.get(position);
        holder.nameTv.setText(holder.bean.getName());
        holder.obtainTv.setText(holder.bean.getObtainData());
        // The list is refreshed with every frame read: text being typed is left as it is.
        if (!TextUtils.equals(holder.sendEt.getText(), holder.bean.getSenData())) {
            holder.sendEt.setText(holder.bean.getSenData());
        }
        return convertView;
    }

    class ViewHolder {
        ParamSetBean bean;
        TextView nameTv;
        TextView obtainTv;
        EditText sendEt;
    }
}
