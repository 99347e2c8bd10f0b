/*
 * Presenter for a bind-detail screen: it builds a grouped parameter list from string-array
 * resources, refreshes its child rows from a float array, and sends unbind or confirm requests for
 * a record id. The model and view sit in the base class's model field and weak view reference, and
 * isNotSupport copies them into typed fields the first time both are present. Requests go to
 * BindDetailModel with a BaseObserver, and a result that NetUtil.isSuccess accepts shows a toast
 * and closes the screen through the view.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.content.Context;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.base.BaseResponseBean;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.model.BindDetailModel;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.NetUtil;
import com.quarevel.sanitationmanagement.view.BindDetailView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Title: BindDetailPresenter
 */
public class BindDetailPresenter extends IPresenter {

    private BindDetailModel model;
    private BindDetailView view;
    private final int TIME_OUT = 10000;

    public BindDetailPresenter(BindDetailView view) {
        mIModel = new BindDetailModel();
        mViewReference = new WeakReference<>(view);
    }

    /**
     * Returns true when the model or the view is gone, so callers stop early. Otherwise it fills
     * the typed view and model fields once and returns false, and later calls reuse those fields.
     */
    private boolean isNotSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (BindDetailView) mViewReference.get();
        if (model == null) model = (BindDetailModel) mIModel;
        return false;
    }

    /**
     * Group titles come from page_set_name, and each des array supplies one group's children. The
     * model turns the three description arrays into one ParamSetBean array per group, and the view
     * gets titles and children together.
     */
    public void getListData(Context context) {
        if (isNotSupport()) return;
        String[] itemStr = context.getResources().getStringArray(R.array.page_set_name);
        String[] des1 = context.getResources().getStringArray(R.array.page_set_des1);
        String[] des2 = context.getResources().getStringArray(R.array.page_set_des2);
        String[] des3 = context.getResources().getStringArray(R.array.page_set_des3);
        List<ParamSetBean[]> listData = model.getListChildData(des1, des2, des3);
        view.setListData(itemStr, listData);
    }

    /**
     * This method does not call isNotSupport, so it relies on the model and view cached by an
     * earlier getListData call.
     */
    public void refreshListData(float[] param) {
        List<ParamSetBean[]> listData = model.refreshListData(param);
        view.setListChildData(listData);
    }

    public void sendGetPageCodeSign() {
    }

    /**
     * Also relies on the view cached by an earlier isNotSupport call. The screen closes only when
     * NetUtil.isSuccess accepts the result code, so a rejected result leaves it open.
     */
    public void unbind(Context context, String id) {
        model.unBind(id, new BaseObserver<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {
                if (NetUtil.isSuccess(context, baseResponseBean.getResult())) {
                    CommonUtil.showToast(context, "操作成功！");
                    view.finishActivity();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
    }

    /**
     * Same flow as unbind, but it goes through the model's confirm request.
     */
    public void confirm(Context context, String id) {
        model.confirm(id, new BaseObserver<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {
                if (NetUtil.isSuccess(context, baseResponseBean.getResult())) {
                    CommonUtil.showToast(context, "操作成功！");
                    view.finishActivity();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
    }
}
