/*
 * Loads one page of bound records for the list screen and drives its refresh indicator,
 * empty-state view and adapter. getBindListInfo passes paging, vin and mes to BindListModel, and
 * the observer stops the refresh indicator on both success and failure. On an accepted result the
 * model turns the response into DummyItem rows, and a null or empty list shows the no-data view
 * instead of replacing the adapter.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.content.Context;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.bean.BindListInfo;
import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;
import com.quarevel.sanitationmanagement.model.BindListModel;
import com.quarevel.sanitationmanagement.utils.NetUtil;
import com.quarevel.sanitationmanagement.view.BindListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Title: BindListPresenter
 */
public class BindListPresenter extends IPresenter {

    private BindListModel model;
    private BindListView view;

    public BindListPresenter(BindListView view) {
        mIModel = new BindListModel();
        mViewReference = new WeakReference<>(view);
    }

    /**
     * True when the model or view is missing. Otherwise it caches the typed references once so the
     * callbacks can use them.
     */
    private boolean isNotSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (BindListView) mViewReference.get();
        if (model == null) model = (BindListModel) mIModel;
        return false;
    }

    public void getBindListInfo(int pageSize, int currentPage, String vin, String mes, Context context) {
        if (isNotSupport()) return;
        // The filter argument is always the fixed string "1,2". Paging and the vin and mes
        // values pass through unchanged.
        model.getBindListInfo(pageSize, currentPage, vin, mes, "1,2", new BaseObserver<BindListInfo>() {
            @Override
            protected void onSuccess(BindListInfo bindListInfo) throws Exception {
                // Checked again because the response arrives later, when the view may already be
                // gone.
                if (isNotSupport()) return;
                view.setRefreshing(false);
                if (NetUtil.isSuccess(context, bindListInfo.getResult())) {
                    List<MachineDummyContent.DummyItem> items = model.getItems(bindListInfo);
                    // Returns before setListAdapter, so the adapter keeps whatever rows it showed
                    // before.
                    if (items == null || items.isEmpty()) {
                        view.setNoDataVisible(true);
                        return;
                    }
                    view.setNoDataVisible(false);
                    view.setListAdapter(items);
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // Any failure, network or other, ends the refresh and shows the empty state, and
                // the adapter is left as it was.
                view.setRefreshing(false);
                view.setNoDataVisible(true);
            }
        });
    }
}
