/*
 * Runs a parameter-setting page whose content depends on pageType. Types 8 and 9 each have their
 * own description array and title, and any other value falls back to the third. initData asks the
 * model to send the page request over CanBlueService2 and shows the initial rows built from the
 * descriptions. refreshListData later rebuilds the rows from the float parameters in a
 * CanInfoBean, and writeData sends the page's values through the service.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.content.Context;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.model.ParamSetModel;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.view.PageParamSetView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Title: PageParamSetPresenter
 */
public class PageParamSetPresenter extends IPresenter {

    private ParamSetModel model;
    private PageParamSetView view;

    public PageParamSetPresenter(PageParamSetView view) {
        mIModel = new ParamSetModel();
        mViewReference = new WeakReference<>(view);
    }

    private boolean isNotSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (PageParamSetView) mViewReference.get();
        if (model == null) model = (ParamSetModel) mIModel;
        return false;
    }

    public void initData(Context context, int pageType, CanBlueService2 service) {
        if (isNotSupport()) return;
        String[] itemStr;
        // Example: pageType 8 uses page_set_des1, 9 uses page_set_des2, and 10 or any other value
        // uses page_set_des3.
        if (pageType == 8) {
            itemStr = context.getResources().getStringArray(R.array.page_set_des1);
            view.setTitle("副发动机油门转速");
        } else if (pageType == 9) {
            itemStr = context.getResources().getStringArray(R.array.page_set_des2);
            view.setTitle("吸嘴升降时间设定");
        } else {
            itemStr = context.getResources().getStringArray(R.array.page_set_des3);
            view.setTitle("扫盘时间设定");
        }
        // refreshListData and writeData do not call isNotSupport, so they depend on the model
        // cached by the check at the top of this method.
        model.sendGetPageCodeSign(pageType,service);
        List<ParamSetBean> listData = model.initListData(itemStr);
        view.setListData(listData);
    }

    /**
     * Uses the model and view cached by initData.
     */
    public void refreshListData(CanInfoBean infoBean) {
        float[] param = infoBean.getParam();
        List<ParamSetBean> listData = model.refreshListData(param);
        view.setListData(listData);
    }

    public void writeData(int pageType, CanBlueService2 service) {
        model.sendInfo(pageType, service);
    }
}
