/*
 * Callbacks that show or hide a search area and supply its keyword list.
 */
package com.quarevel.sanitationmanagement.view;

import java.util.List;

public interface SearchView extends IView{
    public void setSearchContainerVisible(boolean visible);
    public void setSearchKeyWordsAdapter(List<String> keywords);
}
