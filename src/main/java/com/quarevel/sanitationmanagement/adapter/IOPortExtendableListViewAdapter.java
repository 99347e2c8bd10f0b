/*
 * Feeds an expandable list of I/O ports grouped under titles, packing two ports into each child
 * row. It holds two data sets: a group list with port arrays, and a filtered group list with port
 * lists. The isFilter flag chooses which set getGroupCount, getChildrenCount, getGroupView and
 * getChildView read. setData and setFilterData each replace one set and call notifyDataSetChanged.
 * Each port is drawn by showData either as a blue or gray light or as its number, as its bean
 * chooses.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.IOPortBean;

import java.util.List;

public class IOPortExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    public List<String> groupString;
    public List<IOPortBean[]> childData;

    private List<String> mFilterGroupString;
    private List<List<IOPortBean>> mFilterChildData;

    /**
     * Set only in the constructor, so an adapter keeps one mode for its lifetime; the count and
     * view methods read only the data set of that mode.
     */
    private boolean isFilter;

    public void setData(List<String> group, List<IOPortBean[]> child) {
        this.groupString = group;
        this.childData = child;
        this.notifyDataSetChanged();
    }

    public void setFilterData(List<String> group, List<List<IOPortBean>> child) {
        this.mFilterGroupString = group;
        this.mFilterChildData = child;
        this.notifyDataSetChanged();
    }

    public IOPortExtendableListViewAdapter(Context context, List<String> group,
                                           List<IOPortBean[]> child, List<String> group1,
                                           List<List<IOPortBean>> child1, boolean filter) {
        this.mContext = context;
        this.groupString = group;
        this.childData = child;
        this.mFilterGroupString = group1;
        this.mFilterChildData = child1;
        this.isFilter = filter;
    }

    @Override
    public int getGroupCount() {

        // The group list for the active mode must be non-null, since its size is read without a
        // check.
        if (isFilter) {
            return mFilterGroupString.size();
        }

        return groupString.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count;
        if (isFilter) {
            count = mFilterChildData.get(groupPosition).size();

        } else {
            count = childData.get(groupPosition).length;
        }

        // Two ports are shown per row
        if (count % 2 == 0) {
            // Rounds up, so 4 ports give 2 rows and 5 ports give 2 full rows plus one half row, 3
            // in all.
            return count / 2;
        } else {
            return (count / 2) + 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupString.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition)[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.partent_item, parent,
                    false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView
                    .findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (isFilter) {
            holder.tvTitle.setText(mFilterGroupString.get(groupPosition));

        } else {
            holder.tvTitle.setText(groupString.get(groupPosition));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IOPortBean bean;
        int count;
        ChildViewHolder holder = null;


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent,
                    false);
            holder = new ChildViewHolder();
            holder.tvName1 = convertView.findViewById(R.id.tv_name1);
            holder.tvDes1 = convertView.findViewById(R.id.tv_des1);
            holder.tvData1 = convertView.findViewById(R.id.tv_data1);
            holder.ivData1 = convertView.findViewById(R.id.iv_data1);

            holder.tvName2 = convertView.findViewById(R.id.tv_name2);
            holder.tvDes2 = convertView.findViewById(R.id.tv_des2);
            holder.tvData2 = convertView.findViewById(R.id.tv_data2);
            holder.ivData2 = convertView.findViewById(R.id.iv_data2);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (isFilter) {
            // Row r shows ports 2r and 2r+1, so row 2 of a five-port group shows port 4 on the
            // left.
            bean = mFilterChildData.get(groupPosition).get(childPosition * 2);
            count = mFilterChildData.get(groupPosition).size();
        } else {
            bean = childData.get(groupPosition)[childPosition * 2];
            count = childData.get(groupPosition).length;
        }

        holder.tvName1.setText(bean.getName());
        holder.tvDes1.setText(bean.getDesc());

        showData(holder.tvData1, holder.ivData1, bean);

        int secondIndex = childPosition * 2 + 1;

        // For five ports, row 2 gives secondIndex 5, which is not below 5, so the right half is
        // blanked.
        if (secondIndex < count) {
            IOPortBean bean1;
            if (isFilter) {
                bean1 = mFilterChildData.get(groupPosition).get(secondIndex);
            } else {
                bean1 = childData.get(groupPosition)[secondIndex];
            }
            holder.tvName2.setText(bean1.getName());
            holder.tvDes2.setText(bean1.getDesc());

            showData(holder.tvData2, holder.ivData2, bean1);
        } else {
            // The right half is cleared and its value views hidden because a recycled row may
            // still show another row's second port; showData restores visibility when a second
            // port exists.
            holder.tvName2.setText("");
            holder.tvDes2.setText("");
            holder.tvData2.setVisibility(View.GONE);
            holder.ivData2.setVisibility(View.GONE);
        }

        return convertView;
    }

    private int showLight(int key) {
        // A data value of 1 picks the blue light; any other value, 0 included, picks gray.
        if (key == 1) {
            return R.mipmap.ic_light_blue;
        } else {
            return R.mipmap.ic_light_gray;
        }
    }

    private void showData(TextView tvData, ImageView ivData, IOPortBean bean) {
        // Exactly one of the two views is left visible, so a reused row never shows both a light
        // and a number.
        if (bean.isLightShow()) {
            tvData.setVisibility(View.GONE);
            ivData.setVisibility(View.VISIBLE);
            ivData.setBackgroundResource(showLight(bean.getData()));
        } else {
            ivData.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
            // Appending an empty string turns the number into text, so setText does not treat it
            // as a resource id.
            tvData.setText(bean.getData() + "");
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupViewHolder {
        TextView tvTitle;

    }

    /**
     * The fields ending in 1 show the port at the even index, and the fields ending in 2 show the
     * port after it.
     */
    class ChildViewHolder {
        TextView tvName1;
        TextView tvDes1;
        TextView tvData1;
        ImageView ivData1;

        TextView tvName2;
        TextView tvDes2;
        TextView tvData2;
        ImageView ivData2;
    }


}
