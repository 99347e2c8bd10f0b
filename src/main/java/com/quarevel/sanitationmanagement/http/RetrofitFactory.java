package com.quarevel.sanitationmanagement.http;

import com.quarevel.sanitationmanagement.retrofitinterface.APIFunction;
import com.quarevel.sanitationmanagement.utils.NetUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one APIFunction of the app. The server address is the system property
 * {@link #BASE_URL_PROPERTY}, NetUtil.BASE_URL when it is unset.
 */
public class RetrofitFactory {

    public static final String BASE_URL_PROPERTY = "sanitation.baseUrl";

    private static RetrofitFactory mInstance;

    private final APIFunction mAPIFunction;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetUtil.HTTP_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(NetUtil.HTTP_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(NetUtil.HTTP_TIME, TimeUnit.MILLISECONDS)
                .build();
        // Scalars first, so a String body (checkUpdate's JSON text) is sent as it is.
        mAPIFunction = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, NetUtil.BASE_URL))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIFunction.class);
    }

    public static synchronized RetrofitFactory getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitFactory();
        }
        return mInstance;
    }

    public APIFunction API() {
        return mAPIFunction;
    }
}
