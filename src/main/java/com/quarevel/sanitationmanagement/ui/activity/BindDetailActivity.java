/*
 * Shows the detail of one binding record passed in the launch intent: its time, vehicle type and
 * model in text views, and a parameter list in an expandable list. BindDetailPresenter supplies
 * the list through setListData and can later replace the child arrays through setListChildData.
 * CanInfoBean events arriving over EventBus are handed to the presenter's refreshListData. The
 * unbind and confirm buttons pass the record id to the presenter, which can close the screen
 * through finishActivity.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.BindDetailExtendableListViewAdapter;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.bean.BindListChildInfo;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.presenter.BindDetailPresenter;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.view.BindDetailView;
import com.quarevel.sanitationmanagement.widget.NestedExpandableListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindDetailActivity extends BaseActivity implements BindDetailView {
    private Context mContext = this;
    private String[] mGroupData;
    private List<ParamSetBean[]> mChildData;
    private NestedExpandableListView listView;
    private BindDetailExtendableListViewAdapter mAdapter;
    private BindDetailPresenter mPresenter;
    private BindListChildInfo info;
    private TextView mTimeTv;
    private TextView mVehTypeTv;
    private TextView mVehModeTv;
    private Button mUnbindBtn;
    private Button mConfirmBtn;

    public static void startActivity(Context context, BindListChildInfo childInfo) {
        Intent intent = new Intent(context, BindDetailActivity.class);
        // The record goes in under the key "data", and initData reads it back with getSerializable
        // and a cast.
        intent.putExtra("data", childInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_detail);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "详情");
        listView = findViewById(R.id.expand_list);
        mTimeTv = findViewById(R.id.tv_time);
        mVehTypeTv = findViewById(R.id.tv_veh_type);
        mVehModeTv = findViewById(R.id.tv_veh_mode);
        mUnbindBtn = findViewById(R.id.btn_unbind);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mUnbindBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    private void initData() {
        mPresenter = new BindDetailPresenter(this);
        mPresenter.getListData(mContext);
        mPresenter.sendGetPageCodeSign();
        // Requires the "data" extra that startActivity puts into the intent. The time, type, model
        // and state shown below are all read from it.
        info = (BindListChildInfo) getIntent().getExtras().getSerializable("data");
        mTimeTv.setText(CommonUtil.setDateFormat(info.getRksj()));
        mVehTypeTv.setText(info.getVehType());
        mVehModeTv.setText(info.getChildVehType());
        // Only the exact state string "2" hides the confirm button; any other value leaves it
        // visible. The state must not be null here.
        if (info.getState().equals("2")) {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the presenter's refresh can reach the list views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(CanInfoBean canInfoBean) {
        mPresenter.refreshListData(canInfoBean.getParam());
    }

    @Override
    public void setListData(String[] groups, List<ParamSetBean[]> childs) {
        mChildData = childs;
        mGroupData = groups;
        // The adapter is built, and group 0 expanded, only on the first call. Later calls just
        // store the new arrays in the fields.
        if (mAdapter == null) {
            mAdapter = new BindDetailExtendableListViewAdapter(mContext, mGroupData, mChildData);
            listView.setAdapter(mAdapter);
            listView.expandGroup(0);
        }
    }

    @Override
    public void setListChildData(List<ParamSetBean[]> data) {
        mChildData = data;
        // Relies on setListData having run already, because mAdapter is created only there.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        // Both buttons act on the id of the record read in initData.
        switch (v.getId()) {
            case R.id.btn_unbind:
                mPresenter.unbind(mContext, info.getId());
                break;
            case R.id.btn_confirm:
                mPresenter.confirm(mContext, info.getId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens before the presenter is cleared, so no later CanInfoBean event can
        // reach onReadEvent and call a null presenter.
        EventBus.getDefault().unregister(this);
        mPresenter = null;
    }
}
