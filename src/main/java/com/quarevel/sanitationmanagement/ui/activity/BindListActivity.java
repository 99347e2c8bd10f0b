/*
 * Shows a paged list of binding records, with pull-to-refresh, load-more on scroll and a keyword
 * search. Every fetch goes through BindListPresenter.getBindListInfo with the page size, the page
 * number and the keyword. Rows are delivered to setListAdapter, which appends them to the list
 * shared with the adapter. setRefreshing drives the refresh indicator and setNoDataVisible drives
 * the empty label. A refresh goes back to page 1 and clears the rows, and a scroll that stops on
 * the last row asks for the next page. Returning from the search screen stores a keyword, which
 * the following onResume refresh uses.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.MachineRecyclerViewAdapter;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;
import com.quarevel.sanitationmanagement.presenter.BindListPresenter;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.view.BindListView;

import java.util.ArrayList;
import java.util.List;

public class BindListActivity extends BaseActivity implements BindListView, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private BindListPresenter mPresenter;
    private MachineRecyclerViewAdapter mAdapter;
    private TextView mNoDataTv;
    /**
     * Rows per page, fixed at 10. mCurrentPage is the page asked for: reset to 1 on refresh and
     * raised by one per load-more.
     */
    private final int mPageSize = 10;
    private int mCurrentPage = 1;                       //几次请求
    private boolean mIsRefreshing = false;              //下拉刷新ing
    private String mSearchKeyword = "";                 //搜索内容

    /**
     * The same list instance is handed to the adapter in initData, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<MachineDummyContent.DummyItem> mItemInfo = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BindListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_list);
        initView();
        initData();
        // The presenter is created after initData. The first fetch happens in onResume, which
        // Android calls after onCreate, so mPresenter is set by then.
        mPresenter = new BindListPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, including the first showing and coming
        // back from search.
        onRefresh();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, (Activity) mContext, "绑定列表");
        // The right title slot is matched by R.id.txt_right_title in onClickEvent, where it opens
        // the search screen.
        setTitleRight(true, "", R.mipmap.ic_search);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.bind_list);
        mNoDataTv = findViewById(R.id.tv_no_data);
    }

    private void initData() {
        mAdapter = new MachineRecyclerViewAdapter(mContext, mItemInfo);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // While a refresh is running, touches on the list are consumed. The list cannot be
        // scrolled between clearing mItemInfo and the new rows arriving.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Updated on every scroll callback and read once scrolling stops.
        private int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more fires when scrolling settles with the adapter's last item visible.
            // Example: with an item count of 10, a last visible position of 9 gives 9 + 1 == 10,
            // so mCurrentPage goes from 1 to 2 and page 2 is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                mCurrentPage++;
                mPresenter.getBindListInfo(mPageSize, mCurrentPage, mSearchKeyword, mSearchKeyword, mContext);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
            // when some view does.
            if (v != null) {
                CommonUtil.hideSoftInput(mContext, v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setListAdapter(List<MachineDummyContent.DummyItem> addList) {
        // Appends rather than replaces. onRefresh empties mItemInfo first, so page 1 starts from
        // an empty list.
        mItemInfo.addAll(addList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean mIsRefreshing) {
        // The list's touch listener checks this flag, so touches are blocked exactly while the
        // refresh indicator is shown.
        this.mIsRefreshing = mIsRefreshing;
        mSwipeRefreshLayout.setRefreshing(mIsRefreshing);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        if (visible) {
            mNoDataTv.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The order matters. The page and rows are reset and the list is redrawn empty before the
        // request goes out, so page 1 results are not appended to old rows.
        mCurrentPage = 1;
        mItemInfo.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getBindListInfo(mPageSize, mCurrentPage, mSearchKeyword, mSearchKeyword, mContext);
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.txt_right_title) {
            Intent intent = new Intent(this, SearchVehActivity.class);
            startActivityForResult(intent, ConstantUtil.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches startActivityForResult above. The result code carries the
        // keyword. The onResume refresh that follows loads the rows matching it, passing
        // the same keyword as both filter arguments.
        if (requestCode == ConstantUtil.REQUEST_CODE && resultCode == ConstantUtil.RESULT_CODE) {
            // Expects the result intent to carry extras. The keyword read here replaces the
            // previous one.
            mSearchKeyword = data.getExtras().getString(ConstantUtil.SEARCH_EXTRA_NAME);
        }
    }
}
