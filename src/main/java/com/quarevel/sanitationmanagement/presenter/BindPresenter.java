/*
 * Drives a bind form with two linked spinners, vehicle type and mode, fed from the shared
 * ConstantUtil.mVehTypeList, plus a bind request that sends VIN, MES and the chosen type and mode.
 * The calls must come in order. initSpinner fills the type spinner, onVehTypeItemSelected builds
 * the mode list that onVehModeItemSelected indexes into, and bind sends whatever vehTypeStr and
 * vehModeStr hold at that moment. Both strings stay null until a type is selected.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.content.Context;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.base.BaseResponseBean;
import com.quarevel.sanitationmanagement.bean.VehTypeBean;
import com.quarevel.sanitationmanagement.model.BindModel;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.utils.NetUtil;
import com.quarevel.sanitationmanagement.view.BindView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: BindPresenter
 */
public class BindPresenter extends IPresenter {

    private BindModel model;
    private BindView view;
    private List<String> vehModeData;
    /**
     * Read once when the presenter is built, so a list assigned to ConstantUtil.mVehTypeList later
     * is not seen by this instance.
     */
    private List<VehTypeBean.ResultList> mVehTypeList = ConstantUtil.mVehTypeList;
    private String vehTypeStr = null,
            vehModeStr = null;

    public BindPresenter(BindView view) {
        mIModel = new BindModel();
        mViewReference = new WeakReference<>(view);
    }

    private boolean isNotSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (BindView) mViewReference.get();
        if (model == null) model = (BindModel) mIModel;
        return false;
    }

    public void initSpinner() {
        if (isNotSupport()) return;
        // A null or empty type list leaves the type spinner without an adapter.
        if(mVehTypeList != null && !mVehTypeList.isEmpty()) {
            List<String> data = new ArrayList<>();
            for (VehTypeBean.ResultList item : mVehTypeList) {
                data.add(item.getVehType());
            }
            view.setVehTypeSpinnerAdapter(data);
        }
    }

    /**
     * position indexes mVehTypeList in the order initSpinner() listed it. The mode list is
     * rebuilt and vehModeStr set to its first mode, the one the mode spinner then shows.
     */
    public void onVehTypeItemSelected(int position) {
        if (isNotSupport()) return;
        List<VehTypeBean.ChildType> childType = mVehTypeList.get(position).getChildType();
        vehModeData = new ArrayList<>();
        for (VehTypeBean.ChildType item : childType) {
            vehModeData.add(item.getChildVehType());
        }
        view.setVehModeSpinnerAdapter(vehModeData);
        // An empty child list gives a null mode rather than an index error. Example: children A
        // and B give vehModeStr A until the user picks B at position 1.
        vehModeStr = vehModeData.isEmpty() ? null : vehModeData.get(0);
        vehTypeStr = mVehTypeList.get(position).getVehType();
    }

    public void onVehModeItemSelected(int position) {

        // position indexes the list built by the latest onVehTypeItemSelected call.
        vehModeStr = vehModeData.get(position);
    }

    public void bind(String vin, String mes, Context context) {
        if (isNotSupport()) return;
        // The checks run in order, VIN first and then MES. The first empty one shows its toast and
        // stops the request.
        if (!CommonUtil.isNotNull(vin)) {
            CommonUtil.showToast(context, "VIN为空!");
            return;
        }
        if (!CommonUtil.isNotNull(mes)) {
            CommonUtil.showToast(context, "MES为空！");
            return;
        }
        model.bind(vin, mes, vehTypeStr, vehModeStr, new BaseObserver<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {
                // Only an accepted result shows the toast and closes the screen.
                if (NetUtil.isSuccess(context, baseResponseBean.getResult())) {
                    CommonUtil.showToast(context, "绑定成功！");
                    view.finishActivity();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
    }

}
