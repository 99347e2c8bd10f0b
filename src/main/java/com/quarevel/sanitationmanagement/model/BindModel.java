/*
 * Sends a bind request for one vehicle. The VIN, static code, vehicle type and cabin type go into
 * a string map under the keys vin, mes, vehType and childVehType. The map is posted through the
 * shared Retrofit API on NetUtil's threads, and the result is delivered to the observer.
 */
package com.quarevel.sanitationmanagement.model;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.http.RetrofitFactory;
import com.quarevel.sanitationmanagement.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Data-绑定Model
 */
public class BindModel implements IModel {

    /**
     * 请求绑定车辆
     *
     * @param vin          车辆唯一标识
     * @param mes          静态识别码（静态密码）
     * @param vehicleType  车辆类型
     * @param cabinType    车辆车厢类型
     * @param baseObserver 响应方法
     */
    public void bind(String vin, String mes, String vehicleType, String cabinType, BaseObserver baseObserver) {
        Map<String, String> bindParams = new HashMap<>();
        bindParams.put("vin", vin);
        bindParams.put("mes", mes);
        bindParams.put("vehType", vehicleType);
        bindParams.put("childVehType", cabinType);
        RetrofitFactory.getInstance().API().bind(bindParams).compose(NetUtil.setThread()).subscribe(baseObserver);
    }
}
