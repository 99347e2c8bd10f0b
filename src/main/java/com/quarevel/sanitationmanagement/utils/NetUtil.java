/*
 * Holds network settings and two helpers. isSuccess checks a server result code. setThread is an
 * RxJava transformer that runs work on the I/O scheduler and delivers results on the Android main
 * thread.
 */
package com.quarevel.sanitationmanagement.utils;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NetUtil {

    /**
     * 基本连接地址
     */
    public static final String BASE_URL = "https://api.example/abt/huanwei/";
    public final static String DOWNLOAD_SUB_FILE_PATH = "sanitationManagement.apk";
    public static String VOLLEY_TEST_IP = "http://iot2.example:7779/clwbg/mobile";
    public final static int HTTP_TIME = 10000;
    public final static int RESULT_SUCCESS = 1; //结果-成功

    /**
     * 校验返回结果.
     * @param context
     * @param resultCode
     * @return
     */
    public static boolean isSuccess(Context context, int resultCode) {
        // Only code 1 counts as success. Any other value shows a failure toast and returns false,
        // so callers need not show their own message.
        if (RESULT_SUCCESS == resultCode) {
            return true;
        } else {
            CommonUtil.showToast(context, "处理失败！");
            return false;
        }
    }

    //统一在subscribe处理线程
    public static <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // Apply it with compose(NetUtil.setThread()) so the request runs off the main
                // thread and downstream callbacks can update views.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
