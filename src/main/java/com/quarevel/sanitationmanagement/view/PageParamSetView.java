/*
 * Callbacks that give a parameter page its list of ParamSetBean rows and its title.
 */
package com.quarevel.sanitationmanagement.view;

import com.quarevel.sanitationmanagement.bean.ParamSetBean;

import java.util.List;

public interface PageParamSetView extends IView{
    void setListData(List<ParamSetBean> list);
    void setTitle(String title);
}
