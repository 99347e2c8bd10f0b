/*
 * Callback contract a grouped parameter screen implements: set group titles with child rows,
 * replace only the children, or close it.
 */
package com.quarevel.sanitationmanagement.view;

import com.quarevel.sanitationmanagement.bean.ParamSetBean;

import java.util.List;

public interface BindDetailView extends IView{
    void setListData(String[] groups, List<ParamSetBean[]> child);
    void setListChildData(List<ParamSetBean[]> child);
    void finishActivity();
}
