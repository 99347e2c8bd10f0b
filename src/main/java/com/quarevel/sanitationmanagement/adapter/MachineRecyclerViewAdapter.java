/*
 * Builds a sectioned RecyclerView from DummyItem entries, each tagged TYPE_TITLE for a date header
 * or another type for a bound vehicle row. A content row shows its MES and VIN and a gray or blue
 * state light. Tapping it opens BindDetailActivity with its BindListChildInfo. Dividers and
 * paddings come from the neighbours in mValues. A content row right below a header gets top
 * padding, and one followed by a header or at the list end loses its divider and gets bottom
 * padding.
 */
package com.quarevel.sanitationmanagement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.BindListChildInfo;
import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;
import com.quarevel.sanitationmanagement.ui.activity.BindDetailActivity;
import com.quarevel.sanitationmanagement.utils.CommonUtil;

import java.util.List;

public class MachineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<MachineDummyContent.DummyItem> mValues;
    private Context mContext;

    public MachineRecyclerViewAdapter(Context context, List<MachineDummyContent.DummyItem> items) {
        mValues = items;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The item's own type feeds onCreateViewHolder, so header and content rows never share a
        // holder.
        return mValues == null ? 0 : mValues.get(position).getType();
    }

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than TYPE_TITLE, TYPE_CONTENT included, gets the content layout and
        // a ContentViewHolder.
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bind_parent, parent, false);
            return new DateViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bind_child, parent, false);
            return new ContentViewHolder(v);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MachineDummyContent.DummyItem item = mValues.get(position);

        // A null item returns early and leaves the holder showing whatever it was bound to before.
        if (item == null)
            return;
        if (holder instanceof ContentViewHolder) {
            final BindListChildInfo info = item.getVehicleBindListInfo();

            if (info == null)
                return;

            ContentViewHolder cHolder = (ContentViewHolder) holder;

            cHolder.mesTv.setText("MES:" + info.getMes());
            cHolder.vinTv.setText("VIN:" + info.getVin());

            // Only state "1" (gray) and state "2" (blue) show a light. Any other state shows none.
            cHolder.ivLight.setImageDrawable(null);
            // The light is cleared first because holders are recycled; without that, a row with
            // another state would keep the previous row's light.
            if (CommonUtil.isNotNull(info.getState())) {
                String state = info.getState();
                if (state.equals("1")) {
                    cHolder.ivLight.setImageResource(R.drawable.shape_point_gray);
                } else if (state.equals("2")) {
                    cHolder.ivLight.setImageResource(R.drawable.shape_point_blue);
                }
            }

            cHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new listener is set on each bind, capturing the info of the item bound at
                    // that time.
                    BindDetailActivity.startActivity(mContext, info);
                }
            });

            // Hide the divider on the last item of each group
            cHolder.divider.setVisibility(View.VISIBLE);
            // The divider and paddings are reset first for the same recycling reason, then changed
            // only for rows at the edge of a group.
            cHolder.vinTv.setPadding(0, 0, 0, 0);
            cHolder.mesTv.setPadding(0, 0, 0, 0);
            int next = position + 1;

            // For [header, row, row, header, row], position 2 is followed by a header and position
            // 4 is last, so both lose the divider and get 15 px bottom padding; position 1 keeps
            // its divider.
            if (next == getItemCount()) {
                cHolder.divider.setVisibility(View.GONE);
                cHolder.vinTv.setPadding(0, 0, 0, 15);
            } else {
                if (next < getItemCount() && mValues.get(next).getType() == TYPE_TITLE) {
                    cHolder.divider.setVisibility(View.GONE);
                    cHolder.vinTv.setPadding(0, 0, 0, 15);
                }
            }

            int previous = position - 1;
            if (previous >= 0) {
                // In the same list, positions 1 and 4 sit right below a header, so their MES text
                // gets 15 px top padding.
                if (mValues.get(previous).getType() == TYPE_TITLE) {
                    cHolder.mesTv.setPadding(0, 15, 0, 0);
                }
            }

        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dHolder = (DateViewHolder) holder;

            String dateStr = item.getData();
            if (CommonUtil.isNotNull(dateStr))
                dHolder.mDateTv.setText(dateStr);

            dHolder.divider.setVisibility(View.VISIBLE);
            // The header at position 0 has nothing above it, so its divider is hidden; later
            // headers show one.
            if (position == 0) {
                dHolder.divider.setVisibility(View.GONE);
            }
        }


    }


    public class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateTv;
        private View divider;

        public DateViewHolder(View view) {
            super(view);

            mDateTv = view.findViewById(R.id.tv_data);
            divider = view.findViewById(R.id.divider);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        /**
         * This field hides RecyclerView.ViewHolder.itemView, so cHolder.itemView in
         * onBindViewHolder is the R.id.item_view layout and not the root view kept in mView.
         */
        public RelativeLayout itemView;
        public ImageView mIcon;
        public TextView vinTv;
        public TextView mesTv;
        public ImageView ivLight;
        public View divider;

        public ContentViewHolder(View view) {
            super(view);
            mView = view;

            itemView = view.findViewById(R.id.item_view);
            divider = view.findViewById(R.id.divider);
            mIcon = view.findViewById(R.id.icon);
            vinTv = view.findViewById(R.id.tv_vin);
            mesTv = view.findViewById(R.id.tv_mes);
            ivLight = view.findViewById(R.id.iv_light);
        }

    }
}
