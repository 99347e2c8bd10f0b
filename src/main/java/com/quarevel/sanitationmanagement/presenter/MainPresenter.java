/*
 * Backs the main screen. getData loads the vehicle-type list into the shared
 * ConstantUtil.mVehTypeList, which BindPresenter reads for its spinners. changeFragment switches
 * among three tab fragments in one transaction. Each fragment is first looked up in the
 * FragmentManager, with its class name as the tag, is created only if still missing, and is then
 * kept in a field. Each switch hides every known fragment and then adds or shows the chosen one,
 * and the view performs the add, show and hide calls on the transaction.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.bean.VehTypeBean;
import com.quarevel.sanitationmanagement.model.MainModel;
import com.quarevel.sanitationmanagement.ui.fragment.BluetoothConnectionFragment;
import com.quarevel.sanitationmanagement.ui.fragment.EquipmentFragment;
import com.quarevel.sanitationmanagement.ui.fragment.MessageFragment;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.utils.NetUtil;
import com.quarevel.sanitationmanagement.view.MainView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Title: MainPresenter
 */
public class MainPresenter extends IPresenter {

    private MainModel model;
    private MainView view;

    private BluetoothConnectionFragment mConnectionFragment;
    private EquipmentFragment mEquipmentFragment;
    private MessageFragment mMessageFragment;

    public MainPresenter(MainView view) {
        mIModel = new MainModel();
        mViewReference = new WeakReference<>(view);
    }

    private boolean isNotSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (MainView) mViewReference.get();
        if (model == null) model = (MainModel) mIModel;
        return false;
    }

    public void getData(Context context) {
        if (isNotSupport()) return;
        model.getData(new BaseObserver<VehTypeBean>() {
            @Override
            protected void onSuccess(VehTypeBean vehTypeBean) throws Exception {
                if (NetUtil.isSuccess(context, vehTypeBean.getResult())) {
                    List<VehTypeBean.ResultList> resultList = vehTypeBean.getResultList();
                    // A null or empty list leaves any earlier shared list in place.
                    if (resultList != null && !resultList.isEmpty()) {
                        ConstantUtil.mVehTypeList = vehTypeBean.getResultList();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // A failure only shows a toast with the exception message and leaves the shared
                // list untouched.
                CommonUtil.showToast(context, "车型获取失败：" + e.getMessage());
            }
        });
    }

    public void changeFragment(FragmentManager manager, int index) {
        if (isNotSupport()) return;
        FragmentTransaction ft = manager.beginTransaction();
        // After a recreation the manager already holds the fragments added before.
        if (mConnectionFragment == null) mConnectionFragment = (BluetoothConnectionFragment)
                manager.findFragmentByTag(BluetoothConnectionFragment.class.getName());
        // Each lookup runs only while its field is still null, so a fragment found or created once
        // is reused on later switches.
        if (mEquipmentFragment == null) mEquipmentFragment = (EquipmentFragment)
                manager.findFragmentByTag(EquipmentFragment.class.getName());
        if (mMessageFragment == null) mMessageFragment = (MessageFragment)
                manager.findFragmentByTag(MessageFragment.class.getName());
        // Hiding every known fragment first leaves only the chosen one shown once the transaction
        // commits.
        hideFragments(ft);
        // Indexes 0, 1 and 2 map to connection, equipment and message. Any other index only hides,
        // so no tab is shown.
        switch (index) {
            case 0:
                // A fragment that is neither held nor found by tag is created and added. An
                // existing one is shown.
                if (mConnectionFragment == null) {
                    mConnectionFragment = BluetoothConnectionFragment.newInstance();
                    view.addFragment(ft, mConnectionFragment);
                } else {
                    view.showFragment(ft, mConnectionFragment);
                }
                break;
            case 1:
                if (mEquipmentFragment == null) {
                    mEquipmentFragment =EquipmentFragment.newInstance();
                    view.addFragment(ft, mEquipmentFragment);
                } else {
                    view.showFragment(ft, mEquipmentFragment);
                }
                break;
            case 2:
                if (mMessageFragment == null) {
                    mMessageFragment = MessageFragment.newInstance();
                    view.addFragment(ft, mMessageFragment);
                } else {
                    view.showFragment(ft, mMessageFragment);
                }
                break;
        }
        // FragmentTransaction.commit schedules the changes, so they take effect after this method
        // returns.
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (mConnectionFragment != null) {
            view.hideFragment(ft, mConnectionFragment);
        }
        if (mEquipmentFragment != null) {
            view.hideFragment(ft, mEquipmentFragment);
        }
        if (mMessageFragment != null) {
            view.hideFragment(ft, mMessageFragment);
        }
    }

}
