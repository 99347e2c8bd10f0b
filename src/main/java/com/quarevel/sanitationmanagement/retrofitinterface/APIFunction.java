/*
 * Declares the vehicle backend's POST endpoints as a Retrofit interface whose calls return RxJava
 * Observables: version check, bind, confirm, paged bind-list query, unbind, vehicle-type list, and
 * real-time data upload.
 */
package com.quarevel.sanitationmanagement.retrofitinterface;

import com.quarevel.sanitationmanagement.base.BaseResponseBean;
import com.quarevel.sanitationmanagement.bean.BindListInfo;
import com.quarevel.sanitationmanagement.bean.CheckVersionInfo;
import com.quarevel.sanitationmanagement.bean.VehTypeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method's relative path is resolved against the Retrofit base URL, and its map or string
 * argument is serialized as the request body by the converter the Retrofit instance was built
 * with; getVehType sends no body.
 */
public interface APIFunction {

    /**
     * 检查更新
     */
    @POST("veh/check")
    Observable<CheckVersionInfo> checkUpdate(@Body String bodyInfo);

    /**
     * 绑定
     */
    @POST("veh/bind")
    Observable<BaseResponseBean> bind(@Body Map<String,String> body);

    /**
     * 确认
     */
    @POST("veh/confirm")
    Observable<BaseResponseBean> confirm(@Body Map<String,String> body);

    /**
     * 查询绑定列表
     */
    @POST("veh/pageQuery")
    Observable<BindListInfo> pageQuery(@Body Map<String,Object> body);

    /**
     * 解绑
     */
    @POST("veh/unBind")
    Observable<BaseResponseBean> unbind(@Body Map<String,String> body);

    /**
     * 查询车辆类型
     */
    @POST("vehType/queryList")
    Observable<VehTypeBean> getVehType();

    /**
     * 上传实时数据
     */
    @POST("veh/addRealData")
    Observable<BaseResponseBean> addRealData(@Body Map<String,Object> body);
}
