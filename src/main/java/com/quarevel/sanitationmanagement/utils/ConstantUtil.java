/*
 * Holds app-wide constants and mutable static state; CanInfoHelp rewrites MES each time it decodes
 * a 0x257 frame.
 */
package com.quarevel.sanitationmanagement.utils;

import com.quarevel.sanitationmanagement.bean.VehTypeBean;

import java.util.List;

public class ConstantUtil {

    /** 搜索内容 */
    public final static String SEARCH_EXTRA_NAME = "searchKeyword";
    public final static int REQUEST_CODE = 1;
    public final static int RESULT_CODE = 2;

    public static String MES = "";

    public static String mBlueName = "";

    /** 保存的车型 */
    public static List<VehTypeBean.ResultList> mVehTypeList;
}
