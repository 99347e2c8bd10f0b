/*
 * Lists scanned Bluetooth devices, one row per BlueListInfo, showing the device name, hardware
 * address and signal strength. setDevices replaces the whole list and calls notifyDataSetChanged
 * so the attached list redraws. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.BlueListInfo;

import java.util.List;

public class BlueAdapter extends BaseAdapter {

    private Context mContext;
    private List<BlueListInfo> devices;

    public BlueAdapter(Context mContext, List<BlueListInfo> devices) {
        this.mContext = mContext;
        this.devices = devices;
    }

    /**
     * Keeps the given list by reference; later changes the caller makes to it appear only after
     * another notifyDataSetChanged.
     */
    public void setDevices(List<BlueListInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null || devices.isEmpty()? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null rather than an exception; a non-empty list still needs
        // position within range.
        return devices == null || devices.isEmpty() ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bule_list_view, null);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.addressTv = convertView.findViewById(R.id.tv_address);
            holder.rssiTv = convertView.findViewById(R.id.tv_rssi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(devices == null)
            return null;

        BlueListInfo info = devices.get(position);
        BluetoothDevice device = info.getDevice();
        holder.nameTv.setText(device.getName());
        holder.addressTv.setText(device.getAddress());
        // The label is built by concatenation, so an RSSI of -60 shows as 信号强度：-60dbm.
        holder.rssiTv.setText("信号强度：" + info.getRssi() + "dbm");

        return convertView;
    }


    class ViewHolder {
        TextView nameTv, addressTv, rssiTv;
    }
}
