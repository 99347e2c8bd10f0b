/*
 * Shows IO port data as an expandable list of groups, each holding an array of IOPortBean. A
 * second, filtered list is shown only while a filter is applied. CanInfoBean events from EventBus
 * go to IOPortPresenter.parsingData, and the setAdapter callback receives the group names and port
 * arrays. The filter popup is built on the first tap of the right title, with the current data and
 * mFilterHandler. That handler shows or hides the filtered list.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.IOPortExtendableListViewAdapter;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.IOPortBean;
import com.quarevel.sanitationmanagement.presenter.IOPortPresenter;
import com.quarevel.sanitationmanagement.view.IIOPortView;
import com.quarevel.sanitationmanagement.widget.FilterPopupWindow;
import com.quarevel.sanitationmanagement.widget.NestedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IOPortActivity extends BaseActivity implements IIOPortView {
    /**
     * These are the message what values handled by mFilterHandler: WHAT_FILTER_SURE shows the
     * filtered list and WHAT_FILTER_CLEAR hides it.
     */
    public static final int WHAT_FILTER_SURE = 1;
    public static final int WHAT_FILTER_CLEAR = 2;

    private Context mContext = this;
    private IOPortPresenter mPresenter;
    private NestedExpandableListView mAllDataListView;
    private IOPortExtendableListViewAdapter mAdapter;

    //筛选
    private FilterPopupWindow mFilterPopupWindow;
    private IOPortExtendableListViewAdapter mFilterAdapter;
    private NestedExpandableListView mFilterListView;
    private TextView mFilterTv;

    private List<String> mGroupData;
    private List<IOPortBean[]> mChildData;

    private CanInfoBean canInfo;

    /**
     * Both start as empty lists and are given to the main adapter with false and to the filter
     * adapter with true. showFilterList replaces both fields with the popup's lists.
     */
    private List<List<IOPortBean>> mFilterChildData = new ArrayList<>();
    private List<String> mFilterGroupString = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, IOPortActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ioport);
        EventBus.getDefault().register(this);
        initView();
        mPresenter = new IOPortPresenter(this);
        mPresenter.setAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CanInfoBean canInfo) {
        // The latest CanInfoBean is kept in canInfo before the presenter parses it.
        this.canInfo = canInfo;
        mPresenter.parsingData(canInfo);
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "IO端口");
        setTitleRight(true, "筛选", 0);
        mAllDataListView = findViewById(R.id.expand_list);
        mFilterListView = findViewById(R.id.expand_list_filter);
        mFilterTv = findViewById(R.id.tv_filter);

        // Both filter views start hidden. They become visible only when a filter with at least one
        // group is applied.
        mFilterListView.setVisibility(View.GONE);
        mFilterTv.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(List<String> list, List<IOPortBean[]> ioPortLists) {
        mChildData = ioPortLists;
        mGroupData = list;
        // The first call builds the adapter and expands group 0. Later calls pass the new data to
        // the same adapter through setData.
        if (mAdapter == null) {
            mAdapter = new IOPortExtendableListViewAdapter(mContext, list, ioPortLists, mFilterGroupString, mFilterChildData, false);
            mAllDataListView.setAdapter(mAdapter);
            mAllDataListView.expandGroup(0);
        } else {
            mAdapter.setData(list, ioPortLists);
        }
    }

    private void showFilterList() {
        mFilterGroupString = mFilterPopupWindow.getFilterGroupString();
        int length = mFilterGroupString.size();
        // An empty selection leaves the filter views as they were, so confirming with nothing
        // picked neither shows nor hides the filtered list.
        if (length > 0) {
            mFilterChildData = mFilterPopupWindow.getFilterChildData();
            mFilterListView.setVisibility(View.VISIBLE);
            mFilterTv.setVisibility(View.VISIBLE);
            // The filter adapter is built once, from the full group and child data plus the filter
            // lists. Later confirms only swap the filter lists in through setFilterData.
            if (mFilterAdapter == null) {
                mFilterAdapter = new IOPortExtendableListViewAdapter(mContext, mGroupData, mChildData, mFilterGroupString, mFilterChildData, true);
                mFilterListView.setAdapter(mFilterAdapter);
            } else {
                mFilterAdapter.setFilterData(mFilterGroupString, mFilterChildData);
            }
            // Every filtered group is expanded. For example, with three selected groups, indices
            // 0, 1 and 2 are opened.
            for (int i = 0; i < length; i++) {
                mFilterListView.expandGroup(i);
            }
        }
    }

    private void filterClear() {
        // Empties the current filter lists and hides both filter views. The filter adapter itself
        // is kept for the next confirm.
        mFilterGroupString.clear();
        mFilterChildData.clear();
        mFilterListView.setVisibility(View.GONE);
        mFilterTv.setVisibility(View.GONE);
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.txt_right_title) {
            // Built only once, so the popup keeps the group and child lists that were current at
            // the first tap.
            if (mFilterPopupWindow == null) {
                mFilterPopupWindow = new FilterPopupWindow(mContext, mGroupData, mChildData, mFilterHandler).builder();
            }
            mFilterPopupWindow.show(v);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages are handled
     * there and may touch views.
     */
    private Handler mFilterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_FILTER_SURE:
                    showFilterList();
                    break;
                case WHAT_FILTER_CLEAR:
                    filterClear();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens before the presenter is cleared, so no later event calls
        // parsingData on a null presenter.
        EventBus.getDefault().unregister(this);
        mPresenter = null;
    }

}
