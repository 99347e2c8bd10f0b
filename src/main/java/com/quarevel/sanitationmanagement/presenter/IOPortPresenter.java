/*
 * Feeds the IO-port screen's grouped adapter from IOPortModel. setAdapter shows the model's
 * default child data, and parsingData shows children rebuilt from a CanInfoBean. Both go through
 * isSupport, which checks and caches the view and model before either is used.
 */
package com.quarevel.sanitationmanagement.presenter;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.model.IOPortModel;
import com.quarevel.sanitationmanagement.view.IIOPortView;

import java.lang.ref.WeakReference;

/**
 * Title: IOPortPresenter
 */
public class IOPortPresenter extends IPresenter {

    private IIOPortView view;
    private IOPortModel model;

    public IOPortPresenter(IIOPortView view) {
        mIModel = new IOPortModel();
        mViewReference = new WeakReference<>(view);
    }

    public void setAdapter() {
        if (isSupport()) {
            view.setAdapter(model.groupData(), model.getChildData());
        }
    }

    public void parsingData(CanInfoBean infoBean) {
        if (isSupport()) {
            view.setAdapter(model.groupData(), model.parsingData(infoBean));
        }
    }

    /**
     * The inverse of the isNotSupport check in the other presenters: true means both are present
     * and the typed fields are set.
     */
    private boolean isSupport() {
        if (mIModel == null || mViewReference == null || mViewReference.get() == null) {
            return false;
        }
        if (view == null) {
            view = (IIOPortView) mViewReference.get();
        }
        if (model == null) {
            model = (IOPortModel) mIModel;
        }
        return true;
    }

}
