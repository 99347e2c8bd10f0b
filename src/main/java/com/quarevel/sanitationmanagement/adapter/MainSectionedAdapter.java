/*
 * Flattens the groups and their port arrays into one list of rows for a pinned-header list view.
 * Each section is a header row followed by one row per port, so every index lookup walks
 * mChildData and adds the port count plus one for each section. getItem returns null for header
 * rows, and isSectionHeader and getView use that null to tell headers from ports. Tapping a port
 * row flips its check flag, refreshFilter then rewrites the two filter lists the caller passed in,
 * and notifyDataSetChanged redraws the check boxes.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.IOPortBean;
import com.quarevel.sanitationmanagement.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter's port list: one section per group, a header row followed by its ports. Tapping a
 * port ticks or unticks it and rebuilds the filter lists handed in: the groups that hold ticked
 * ports, and for each the ticked ports in their order.
 */
public class MainSectionedAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    private Context mContext;
    private List<String> mGroupString;
    /**
     * One array per group, at the same index as its name in mGroupString; this order fixes the row
     * order.
     */
    private List<IOPortBean[]> mChildData;
    /**
     * Both filter lists belong to the caller and are refilled in place by refreshFilter, so the
     * caller's own references always hold the current selection.
     */
    private List<String> mFilterGroupString;
    private List<List<IOPortBean>> mFilterChildData;

    public MainSectionedAdapter(Context context, List<String> groupString, List<IOPortBean[]> childData,
                                List<String> filterGroupString, List<List<IOPortBean>> filterChildData) {
        mContext = context;
        mGroupString = groupString;
        mChildData = childData;
        mFilterGroupString = filterGroupString;
        mFilterChildData = filterChildData;
    }

    public int getCountForSection(int section) {
        return mChildData.get(section).length;
    }

    @Override
    public int getSectionForPosition(int position) {
        // With sections of 2 and 3 ports the running ends are 3 and 7, so position 3 falls in
        // section 1: 3 is not below 3, but it is below 7.
        int sectionStart = 0;
        for (int section = 0; section < mChildData.size(); section++) {
            sectionStart += getCountForSection(section) + 1;
            if (position < sectionStart) {
                return section;
            }
        }
        // A position past the last row maps to the last section.
        return mChildData.size() - 1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getItem(position) == null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (IOPortBean[] ports : mChildData) {
            // Plus one for the header row, even for a group with no ports.
            count += ports.length + 1;
        }
        return count;
    }

    /**
     * The port at this row, or null for a section header.
     */
    @Override
    public IOPortBean getItem(int position) {
        int sectionStart = 0;
        for (IOPortBean[] ports : mChildData) {
            // With sections of 2 and 3 ports, position 5 fails 5 <= 2, so sectionStart moves to 3.
            // It then passes 5 <= 6 and returns ports[5 - 3 - 1], the second port of section 1.
            // Position 3 equals sectionStart and gives null, and positions past the end also give
            // null.
            if (position <= sectionStart + ports.length) {
                return position == sectionStart ? null : ports[position - sectionStart - 1];
            }
            sectionStart += ports.length + 1;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types stop ListView from handing a port row to a header as convertView, or
        // a header to a port row.
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the header layout must be a TextView, as the cast below requires.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.partent_item, parent, false);
        }
        ((TextView) convertView).setText(mGroupString.get(section));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IOPortBean port = getItem(position);
        if (port == null) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_port, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(port.getName());
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(port.getDesc());
        ((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(port.isCheck());
        // Set on every bind, so a recycled row toggles the port it shows now and not the port it
        // was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                port.setCheck(!port.isCheck());
                refreshFilter();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void refreshFilter() {
        mFilterGroupString.clear();
        mFilterChildData.clear();
        // Keeps the group order and the port order within each array. A group with no ticked ports
        // is left out, so both filter lists stay the same length and aligned by index.
        for (int i = 0; i < mChildData.size(); i++) {
            List<IOPortBean> checked = new ArrayList<>();
            for (IOPortBean port : mChildData.get(i)) {
                if (port.isCheck()) {
                    checked.add(port);
                }
            }
            if (!checked.isEmpty()) {
                mFilterGroupString.add(mGroupString.get(i));
                mFilterChildData.add(checked);
            }
        }
    }
}
