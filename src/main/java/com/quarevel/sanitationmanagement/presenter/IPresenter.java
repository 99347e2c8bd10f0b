package com.quarevel.sanitationmanagement.presenter;

import com.quarevel.sanitationmanagement.model.IModel;
import com.quarevel.sanitationmanagement.view.IView;

import java.lang.ref.WeakReference;

/**
 * 所有 Presenter 的基类，方便外部使用时，统一类型
 * <p/>
 * 它以弱引用持有 View，避免 View 已被关闭时导致内存泄露；
 * <p/>
 * 然后，它持有一个 Model，这是进行网络请求以及数据存取的实例。
 */
public class IPresenter {
    /**
     * Null in presenters that build no model.
     */
    protected IModel mIModel;
    /**
     * A weak reference, so the presenter does not keep a closed view alive.
     */
    protected WeakReference<IView> mViewReference;
}
