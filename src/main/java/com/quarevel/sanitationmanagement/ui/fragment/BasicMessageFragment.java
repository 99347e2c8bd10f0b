/*
 * Shows the latest message text and version label carried by CanInfoBean events, which EventBus
 * delivers on the main thread. onCreateView binds CanBlueService2 through BindServiceHelper and
 * registers with EventBus, and onDestroyView undoes both, so events reach only a fragment that has
 * a live view. Once the binding completes, setService sends frame 0x261 a single time and keeps
 * the service reference.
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
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;
import com.quarevel.sanitationmanagement.utils.BindServiceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicMessageFragment extends Fragment implements BindServiceHelper.BindServiceCallback {
    private Context mContext;
    private TextView mesTv;
    private TextView versionCodeTV;
    private BindServiceHelper bindServiceHelper;
    private CanBlueService2 mService;

    public static BasicMessageFragment newInstance() {
        BasicMessageFragment fragment = new BasicMessageFragment();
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
        View view = inflater.inflate(R.layout.fragment_basic_message, container, false);
        bindServiceHelper = new BindServiceHelper(mContext);
        bindServiceHelper.bindService(this);
        EventBus.getDefault().register(this);
        mesTv = view.findViewById(R.id.tv_mes);
        versionCodeTV = view.findViewById(R.id.tv_versionCode);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView; a view created again
        // registers anew, so the subscriber is never registered twice.
        EventBus.getDefault().unregister(this);
        bindServiceHelper.unBindService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CanInfoBean canInfoBean) {
        mesTv.setText(canInfoBean.getMes());
        // The label is built by string concatenation, so a version code of 3 and a build time of
        // "b7" read "V3 Build:b7".
        versionCodeTV.setText("V" + canInfoBean.getVersionCode() + " Build:" + canInfoBean.getVersionCodeTime());
    }

    @Override
    public void setService(CanBlueService2 canBlueService) {
        mService = canBlueService;
        // The frame body is BinaryUtils.mBytes261 changed with the arguments (0, 2, 1), and the
        // null callback means no write result comes back here; HistoricalFailureFragment builds
        // the same frame with (0, 0, 1).
        byte[] bytes = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 0, 2, 1);
        mService.sendCan(0x261, bytes, null);
    }
}
