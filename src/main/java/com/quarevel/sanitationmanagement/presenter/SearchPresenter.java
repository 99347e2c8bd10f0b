/*
 * Keeps a search-keyword history in SpUtils and shows it in the view. The history is read into the
 * info field, changed in memory, and written back whole on each delete or add.
 */
package com.quarevel.sanitationmanagement.presenter;

import com.quarevel.sanitationmanagement.utils.SpUtils;
import com.quarevel.sanitationmanagement.view.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: SearchPresenter
 */
public class SearchPresenter extends IPresenter {

    private SearchView view;
    private List<String> info;

    public SearchPresenter(SearchView view) {
        mViewReference = new WeakReference<>(view);
    }

    private boolean isNotSupport() {
        if (mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (SearchView) mViewReference.get();
        return false;
    }

    public void getSearchKeywords(SpUtils spUtils) {
        if (isNotSupport()) return;
        info = spUtils.getSearchKeywords();
        if (info == null || info.isEmpty()) {
            return;
        }
        view.setSearchKeyWordsAdapter(info);
    }

    /**
     * Works on info as loaded by an earlier getSearchKeywords or addSearchKeyWords call, so one of
     * them must have run first.
     */
    public void delete(boolean deleteAll, SpUtils spUtils, int position) {
        if (isNotSupport()) return;
        // deleteAll clears the whole history. Otherwise position must be a valid index.
        if (deleteAll) {
            info.clear();
            view.setSearchContainerVisible(false);
        } else {
            info.remove(position);
            view.setSearchKeyWordsAdapter(info);
        }
        spUtils.setSearchKeywords(info);
    }

    public void addSearchKeyWords(SpUtils spUtils, String str) {
        info = spUtils.getSearchKeywords();
        // A null or empty stored history starts a fresh list.
        if (info == null || info.isEmpty()) {
            info = new ArrayList<>();
        }
        // An exact duplicate is skipped and nothing is written. A new keyword goes at the end.
        if (info.contains(str)) return;
        info.add(str);
        spUtils.setSearchKeywords(info);
    }
}
