/*
 * Builds the parameter groups for the binding detail screen and sends confirm and unbind requests
 * for a vehicle. getListChildData must run before refreshListData, because it creates the groups
 * that refreshListData later fills with values. Both network calls post a one-entry map keyed "id"
 * through the shared Retrofit API. Each applies NetUtil's thread switch and delivers the result to
 * the given observer.
 */
package com.quarevel.sanitationmanagement.model;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.http.RetrofitFactory;
import com.quarevel.sanitationmanagement.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-绑定Model
 */
public class BindDetailModel implements IModel {

    private List<ParamSetBean[]> mChildData;

    /**
     * Makes three groups in order (cabin names, cabin units, spray units), each with one
     * ParamSetBean per label, and replaces any earlier groups.
     */
    public List<ParamSetBean[]> getListChildData(String[] cabinName, String[] cabinUnit, String[] spraysUnit){
        mChildData = new ArrayList<>();
        int cabinNameSize = cabinName.length;
        ParamSetBean[] cabinNameBean = new ParamSetBean[cabinNameSize];
        for (int i = 0; i < cabinNameSize; i++) {
            cabinNameBean[i] = new ParamSetBean();
            cabinNameBean[i].setName(cabinName[i]);
        }
        mChildData.add(cabinNameBean);

        int cabinUnitSize = cabinUnit.length;
        ParamSetBean[] cabinUnitBean = new ParamSetBean[cabinUnitSize];
        for (int i = 0; i < cabinUnitSize; i++) {
            cabinUnitBean[i] = new ParamSetBean();
            cabinUnitBean[i].setName(cabinUnit[i]);
        }
        mChildData.add(cabinUnitBean);

        int spraysUnitSize = spraysUnit.length;
        ParamSetBean[] spraysUnitBean = new ParamSetBean[spraysUnitSize];
        for (int i = 0; i < spraysUnitSize; i++) {
            spraysUnitBean[i] = new ParamSetBean();
            spraysUnitBean[i].setName(spraysUnit[i]);
        }
        mChildData.add(spraysUnitBean);
        return mChildData;
    }

    public List<ParamSetBean[]> refreshListData(float[] callBackData){
        for (ParamSetBean[] beans : mChildData) {

            int size = beans.length;
            for (int i = 0; i < size; i++) {
                // Each group reads from index 0, so a group of size n takes callBackData[0] to
                // callBackData[n-1]. With groups of 3, 2 and 4, all read the first values, and
                // callBackData needs at least 4 entries or an ArrayIndexOutOfBoundsException is
                // thrown.
                beans[i].setObtainData(String.valueOf(callBackData[i]));
            }
        }
        return mChildData;
    }

    /**
     * 请求确认
     *
     * @param vin             车辆唯一标识
     * @param baseObserver    响应方法
     */
    public void confirm(String vin, BaseObserver baseObserver) {
        Map<String, String> bindParams = new HashMap<>();
        bindParams.put("id", vin);
        RetrofitFactory.getInstance().API().confirm(bindParams).compose(NetUtil.setThread()).subscribe(baseObserver);
    }

    /**
     * 请求解绑
     *
     * @param vin             车辆唯一标识
     * @param baseObserver    响应方法
     */
    public void unBind(String vin, BaseObserver baseObserver) {
        Map<String, String> bindParams = new HashMap<>();
        bindParams.put("id", vin);
        RetrofitFactory.getInstance().API().unbind(bindParams).compose(NetUtil.setThread()).subscribe(baseObserver);
    }
}
