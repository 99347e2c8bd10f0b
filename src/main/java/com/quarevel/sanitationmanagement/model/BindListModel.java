/*
 * Requests a page of bound vehicles and flattens the reply into list items for display.
 * getBindListInfo sends pageSize and currentPage along with a nested condition map of state, vin
 * and mes. getItems walks the reply's rows in order, adding a date header when a row has a time
 * and then one content item per record, so headers and vehicles come out interleaved.
 */
package com.quarevel.sanitationmanagement.model;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.bean.BindListChildInfo;
import com.quarevel.sanitationmanagement.bean.BindListInfo;
import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;
import com.quarevel.sanitationmanagement.http.RetrofitFactory;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-绑定Model
 */
public class BindListModel implements IModel {

    /**
     * 请求绑定车辆列表
     *
     * @param pageSize    每页查询数
     * @param currentPage 页码
     * @param vin         vin码
     * @param mes         静态识别码
     * @param state       状态
     * @param response    响应方法
     */
    public void getBindListInfo(int pageSize, int currentPage, String vin, String mes, String state, BaseObserver response) {

        // The outer map carries paging, and the filter fields go nested under condition.
        Map<String, Object> postParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("vin", vin);
        params.put("mes", mes);

        postParams.put("pageSize", pageSize);
        postParams.put("currentPage", currentPage);
        postParams.put("condition", params);

        RetrofitFactory.getInstance().API().pageQuery(postParams).compose(NetUtil.setThread()).subscribe(response);
    }

    /**
     * 解析车辆列表数据
     *
     * @param bindListInfo 封装网络请求回来的车辆列表数据
     * @return 车辆列表数据数组
     */
    public List<MachineDummyContent.DummyItem> getItems(BindListInfo bindListInfo) {
        // Returns null, not an empty list, when the reply has no page result or no rows, so
        // callers must handle null.
        if (bindListInfo.getPageResult() == null) return null;
        List<BindListInfo.Row> rows = bindListInfo.getPageResult().getRows();
        if (rows == null) return null;
        //创建车辆列表数据集合类
        MachineDummyContent dummyContent = new MachineDummyContent();
        // For example, rows of time A with two records and time B with none give header A, two
        // vehicle items, then header B.
        for (BindListInfo.Row row : rows) {
            //日期不为空时添加日期项
            if (CommonUtil.isNotNull(row.getTime())) {
                dummyContent.createDataDummyItem(row.getTime());
            }
            // A row with no records adds only its date; the other rows' items stay.
            if (row.getList() == null || row.getList().isEmpty()) {
                continue;
            }
            for (BindListChildInfo record : row.getList()) {
                dummyContent.createContentDummyItem(record);
            }
        }
        return dummyContent.getItems();
    }
}
