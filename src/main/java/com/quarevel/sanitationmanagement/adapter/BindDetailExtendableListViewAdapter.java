/*
 * Feeds a two-level expandable list. Each group title comes from groupString, and that group's
 * children come from the ParamSetBean array at the same index in childData. Group rows use the
 * partent_item layout and child rows the bind_detail_child_item layout. Each row keeps its text
 * views in a holder stored as the view's tag, so recycled rows skip the findViewById lookups. A
 * child row shows the bean's name and its obtained data.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;

import java.util.List;

public class BindDetailExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    public String[] groupString;
    /**
     * Must hold one array per group index, in the same order as groupString.
     */
    public List<ParamSetBean[]> childData;


    public BindDetailExtendableListViewAdapter(Context context, String[] group,
                                               List<ParamSetBean[]> child) {
        this.mContext = context;
        this.groupString = group;
        this.childData = child;
    }

    @Override
    public int getGroupCount() {
        // A null group array gives zero groups rather than an exception.
        return groupString == null? 0:groupString.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only a null or empty childData yields zero. Otherwise childData.get(groupPosition) is
        // read, so a group index with no matching entry throws IndexOutOfBoundsException.
        return childData == null || childData.isEmpty() ? 0:childData.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupString[groupPosition];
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
        // Ids are plain positions, so they stay stable only while the arrays are not reordered.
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
            // Inflated against the parent without attaching, so the root's layout params are
            // resolved and the list attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.partent_item, parent,
                    false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView
                    .findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder from the first inflation, so no lookup is
            // repeated.
            holder = (GroupViewHolder) convertView.getTag();
        }

                holder.tvTitle.setText(groupString[groupPosition]);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bind_detail_child_item, parent,false);
            holder = new ChildViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvData = convertView.findViewById(R.id.tv_data);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Same lookup as getChild, so the group must have an array entry and childPosition must be
        // within it.
        ParamSetBean bean1 = childData.get(groupPosition)[childPosition];
        holder.tvName.setText(bean1.getName());

        holder.tvData.setText(bean1.getObtainData());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView tvTitle;

    }

    class ChildViewHolder {
        TextView tvName;
        TextView tvData;
    }


}
