/*
 * RxJava Observer base that turns stream callbacks into onSuccess and onFailure hooks for
 * subclasses. onSubscribe calls onRequestStart. Both onNext and onError call onRequestEnd, which
 * calls the empty closeProgressDialog, before passing on the result. Exceptions thrown by
 * onSuccess or onFailure are caught and printed rather than passed back into the stream.
 */
package com.quarevel.sanitationmanagement.base;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<T> {
    private final String TAG = BaseObserver.class.getName();

    /**
     * Null when the no-argument constructor is used.
     */
    protected Context mContext;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    /**
     * 网络请求开始
     * 显示回调
     */
    protected void onRequestStart() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(T t) {
        onRequestEnd();
        // A null item is dropped without calling onSuccess, though onRequestEnd has already run.
        if (t == null) {
            return;
        }
        try {
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            // These are instanceof checks, so subclasses of the four types are also reported with
            // isNetWorkError true; any other Throwable gets false.
            if (e instanceof ConnectException || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                //网络错误
                onFailure(e, true);
            } else {
                //不是网络问题
                onFailure(e, false);
            }

            Log.e(TAG, "......" + e.getMessage());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求结束
     * 关闭loading
     */
    protected void onRequestEnd() {

        closeProgressDialog();

    }

    protected abstract void onSuccess(T t) throws Exception;

    protected void onCodeError(T t) throws Exception {

    }

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;


    public void showProgressDialog() {
    }

    public void closeProgressDialog() {
    }
}
