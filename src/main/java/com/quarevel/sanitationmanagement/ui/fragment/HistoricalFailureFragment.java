/*
 * Collects historical fault records from CanInfoBean events and lists them. Once the service is
 * bound, setService writes frame 0x261 with this fragment as the callback; onFinished stores
 * whether that write succeeded, and only after a success does onMessageEvent accept records. Each
 * accepted record is added or updated in mReadList, which is then sorted and shown through the
 * adapter. onDestroyView writes the counterpart frame and releases EventBus and the binding.
 */
package com.quarevel.sanitationmanagement.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.HistoricalFailureListAdapter;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.FailureListData;
import com.quarevel.sanitationmanagement.interfaces.WriteCallBack;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;
import com.quarevel.sanitationmanagement.utils.BindServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoricalFailureFragment extends Fragment implements WriteCallBack, BindServiceHelper.BindServiceCallback {
    private Context mContext;
    private BindServiceHelper bindServiceHelper;
    /**
     * Owned by the fragment rather than the view, so an adapter built for a recreated view starts
     * from the records already gathered.
     */
    private List<FailureListData> mReadList = new ArrayList<>();
    private ListView mReadLv;
    private HistoricalFailureListAdapter adapter;
    private TextView mNoDataTv;
    /**
     * Stays false until onFinished reports a successful write, so events that come before it are
     * dropped.
     */
    private Boolean mWriteSuccess = false;
    /**
     * The coding of the last accepted record. Only a repeat of the immediately preceding coding is
     * skipped, so a coding can be accepted again after a different one.
     */
    private int oldCoding = 123456;
    private CanBlueService2 mService;

    public static HistoricalFailureFragment newInstance() {
        HistoricalFailureFragment fragment = new HistoricalFailureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historical_failure, container, false);
        initView(view);
        bindServiceHelper = new BindServiceHelper(mContext);
        bindServiceHelper.bindService(this);
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        mReadLv = view.findViewById(R.id.lv_read);
        adapter = new HistoricalFailureListAdapter(mContext, mReadList);
        mReadLv.setAdapter(adapter);
        mNoDataTv = view.findViewById(R.id.tv_no_data);
        // The no-data text shows first; the first accepted record swaps it for the list.
        mNoDataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends (0, 0, 0) on frame 0x261, the counterpart of the (0, 0, 1) sent in setService. If
        // the service was never bound, neither was sent.
        byte[] bytes = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 0, 0, 0);
        if (mService != null) mService.sendCan(0x261, bytes, null);
        EventBus.getDefault().unregister(this);
        bindServiceHelper.unBindService();
    }

    @Override
    public void onFinished(boolean isSuccess) {
        mWriteSuccess = isSuccess;
    }

    @Override
    public void onStarted() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CanInfoBean canInfoBean) {
        if (mWriteSuccess) {
            int preIndex = 0;
            int totalNumberOfFaults = canInfoBean.getTotalNumberOfFaults();
            int historicalFaultCoding = canInfoBean.getHistoricalFaultCoding();
            // A record is taken only when the total is positive, its coding is no larger than the
            // total, and it differs from the last one accepted.
            if (totalNumberOfFaults > 0 && historicalFaultCoding <= totalNumberOfFaults && oldCoding != historicalFaultCoding) {
                oldCoding = historicalFaultCoding;
                mReadLv.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                FailureListData failureListData = new FailureListData();
                failureListData.setHistoricalFaultCoding(canInfoBean.getHistoricalFaultCoding());
                failureListData.setTimeOfFailure(canInfoBean.getTimeOfFailure());
                failureListData.setErrorCode(canInfoBean.getErrorCode());
                preIndex = mReadList.size();
                // Below the total the record is appended. With a total of 3 and two stored
                // records, a record with coding 3 becomes the third.
                if (preIndex < totalNumberOfFaults) {
                    mReadList.add(failureListData);
                } else {
                    // With the list at the total, a record replaces each stored entry that has the
                    // same coding; if none matches, nothing changes.
                    for (int i = 0; i < preIndex; i++) {
                        if (mReadList.get(i).getHistoricalFaultCoding() == failureListData.getHistoricalFaultCoding()) {
                            mReadList.set(i, failureListData);
                        }
                    }
                }
                // Sorting uses FailureListData's own ordering, so records appear in that order
                // whatever order they arrived in.
                Collections.sort(mReadList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setService(CanBlueService2 canBlueService) {
        mService = canBlueService;
        // Sends frame 0x261 built with (0, 0, 1) as soon as the service is bound. Records are
        // accepted once this write reports success through onFinished.
        byte[] bytes = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 0, 0, 1);
        // Passing this as the callback is what routes the write result to onFinished.
        mService.sendCan(0x261, bytes, this);
    }
}
