/*
 * Callbacks a list screen exposes: supply items for its adapter, show or hide the no-data
 * indicator, and start or stop refreshing.
 */
package com.quarevel.sanitationmanagement.view;

import com.quarevel.sanitationmanagement.dummy.MachineDummyContent;

import java.util.List;

public interface BindListView extends IView{
    void setListAdapter(List<MachineDummyContent.DummyItem> items);
    void setNoDataVisible(boolean visible);
    void setRefreshing(boolean refreshing);
}
