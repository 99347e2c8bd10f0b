/*
 * Shows one page of parameters, chosen by the page code passed in the intent, and writes it back.
 * onCreate registers with EventBus, asks BindServiceHelper to bind the service and builds the
 * presenter. When setService delivers the service, the presenter loads that page's data. Each
 * later CanInfoBean event makes the presenter refresh the rows, which it shows through
 * setListData. The write button passes the page code and the held service to the presenter's
 * writeData.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.ParamSetListAdapter;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.presenter.PageParamSetPresenter;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BindServiceHelper;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.view.PageParamSetView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageCodeSettingActivity extends BaseActivity implements PageParamSetView, BindServiceHelper.BindServiceCallback {
    private final String TAG = PageCodeSettingActivity.class.getName();
    private Context mContext = this;
    private PageParamSetPresenter mPresenter;
    private CanBlueService2 mService;
    private ListView mListView;
    private ParamSetListAdapter mAdapter;
    private Button writeBtn;
    /**
     * Page code read from the "pageCode" extra; it is 0 when the extra is absent.
     */
    private int mCode;


    public static void startActivity(Context context, int pageCode) {
        Intent intent = new Intent(context, PageCodeSettingActivity.class);
        intent.putExtra("pageCode", pageCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_code_setting);
        EventBus.getDefault().register(this);
        mCode = getIntent().getIntExtra("pageCode", 0);
        initView();
        bindServiceHelper = new BindServiceHelper(mContext);
        bindServiceHelper.bindService(this);
        mPresenter = new PageParamSetPresenter(this);
    }

    /**
     * Only the first list passed reaches the adapter. Later calls ignore their argument and just
     * notify the adapter, so new rows appear only if that first list was changed.
     */
    @Override
    public void setListData(List<ParamSetBean> info) {
        if (mAdapter == null) {
            mAdapter = new ParamSetListAdapter(info, mContext);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTitle(String title) {
        setSimpleToolbar(R.id.simple_toolbar, this, title);
    }

    /**
     * Runs on the main thread for each CanInfoBean posted between register in onCreate and
     * unregister in onDestroy; the presenter updates the rows from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(CanInfoBean canBean) {
        mPresenter.refreshListData(canBean);
    }

    private void initView() {
        mListView = findViewById(R.id.list);
        writeBtn = findViewById(R.id.write);
        writeBtn.setOnClickListener(this);
    }


    /**
     * writeData gets mService as it stands, which is null until setService has run.
     */
    @Override
    protected void onClickEvent(View view) {
        super.onClickEvent(view);
        if (view == writeBtn) {
            mPresenter.writeData(mCode, mService);
        }
    }


    /**
     * Every touch-down, anywhere on the screen, hides the keyboard for the focused view before the
     * event is dispatched as usual, so tapping outside an input field closes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏软键盘
            CommonUtil.hideSoftInput(mContext, getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        bindServiceHelper.unBindService();
    }

    /**
     * Created in onCreate; setService and onDestroy both call unBindService on it.
     */
    private BindServiceHelper bindServiceHelper;

    /**
     * The presenter loads the page's data with the delivered service, then the binding is released
     * while mService keeps the reference for later writes.
     */
    @Override
    public void setService(CanBlueService2 service) {
        this.mService = service;
        mPresenter.initData(mContext, mCode, mService);
        bindServiceHelper.unBindService();
    }

}
