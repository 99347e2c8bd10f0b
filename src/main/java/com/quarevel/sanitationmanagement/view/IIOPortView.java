/*
 * Single callback giving a screen its group names and IOPortBean arrays to list.
 */
package com.quarevel.sanitationmanagement.view;

import com.quarevel.sanitationmanagement.bean.IOPortBean;

import java.util.List;

public interface IIOPortView extends IView{
    void setAdapter(List<String> groups, List<IOPortBean[]> infos) ;
}
