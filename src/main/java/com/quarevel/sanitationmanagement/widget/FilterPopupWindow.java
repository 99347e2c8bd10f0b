/*
 * Shows a drop-down filter panel with two linked lists: a left list of group names and a right
 * pinned-header list of IO port rows per group. Clicking a group on the left scrolls the right
 * list to that group's header. Scrolling the right list moves the left highlight to the section of
 * its first visible row. The two listeners share flagArray for the highlight and isScroll, so the
 * scroll a left click causes is not handled as a user scroll. Callers construct it, call
 * builder(), then show(); clearing and confirming are reported through the Handler.
 */
package com.quarevel.sanitationmanagement.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.LeftListAdapter;
import com.quarevel.sanitationmanagement.adapter.MainSectionedAdapter;
import com.quarevel.sanitationmanagement.bean.IOPortBean;
import com.quarevel.sanitationmanagement.ui.activity.IOPortActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Although it extends PopupWindow, builder() creates a separate PopupWindow that holds the
 * content, and show() displays that one. builder() must therefore run before show(), or
 * popupWindow is still null.
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private List<IOPortBean[]> mChildData;
    private List<String> mGroupString;
    private PopupWindow popupWindow;
    private ListView leftListView;
    private PinnedHeaderListView pinnedListView;
    private LeftListAdapter adapter;
    private MainSectionedAdapter sectionedAdapter;
    /**
     * The same list instances are handed to MainSectionedAdapter and returned by the getters, so
     * clearing them in onClick clears what both see.
     */
    private List<String> mFilterGroupString = new ArrayList<>();
    private List<List<IOPortBean>> mFilterChildData = new ArrayList<>();
    private Button mSureBtn;
    private Button mClearBtn;
    private int screenHeight;

    private Handler handler;
    /**
     * Holds the left-list highlight, one entry per group (grown past six when more groups are
     * given). The click and scroll loops index it by group count, and group 0 starts highlighted.
     */
    private boolean[] flagArray = new boolean[]{
            true,    //0
            false,   //1
            false,   //2
            false,   //3
            false,   //4
            false};  //5
    public List<String> getFilterGroupString() {
        return mFilterGroupString;
    }

    public List<List<IOPortBean>> getFilterChildData() {
        return mFilterChildData;
    }

    public FilterPopupWindow(Context context, List<String> groupString, List<IOPortBean[]>childData,Handler handler){
        super(context);
        mContext = context;
        mChildData = childData;
        mGroupString = groupString;
        this.handler=handler;
        // Arrays.copyOf pads new entries with false. For example, 8 groups give indices 6 and 7
        // false, while fewer than six groups keep the array at six.
        if (groupString.size() > flagArray.length) flagArray = Arrays.copyOf(flagArray, groupString.size());
    }

    public FilterPopupWindow builder(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_filter,null);
        leftListView = view.findViewById(R.id.left_list_view);
        pinnedListView = view.findViewById(R.id.pinnedListView);
        sectionedAdapter = new MainSectionedAdapter( mContext, mGroupString,
                mChildData, mFilterGroupString, mFilterChildData);
        pinnedListView.setAdapter(sectionedAdapter);

        // Both listeners change flagArray in place and then only call notifyDataSetChanged; they
        // never pass a new array.
        adapter = new LeftListAdapter(mContext, mGroupString,flagArray);
        leftListView.setAdapter(adapter);

        leftListView.setOnItemClickListener(mLeftListItemClickListener);
        pinnedListView.setOnScrollListener(mRightListScrollListener);

        mSureBtn = view.findViewById(R.id.btn_confirm);
        mSureBtn.setOnClickListener(this);
        mClearBtn = view.findViewById(R.id.btn_clear);
        mClearBtn.setOnClickListener(this);

        popupWindow = new PopupWindow();

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        popupWindow.setContentView(view);
        screenHeight=mContext.getResources().getDisplayMetrics().heightPixels;
        // The popup takes 60% of the screen height, e.g. 1920 px gives (int)(1152.0) = 1152.
        int h=(int)( screenHeight*0.6);
        popupWindow.setHeight(h);

        return this;
    }

    public void show(View parent){
        popupWindow.showAsDropDown(parent);
    }

    private AdapterView.OnItemClickListener mLeftListItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The setSelection below fires onScroll, and this false makes that one callback skip
            // re-highlighting and just reset the flag.
            isScroll = false;
            for (int j = 0; j < mGroupString.size(); j++) {
                if (j == position) {
                    flagArray[j] = true;
                } else {
                    flagArray[j] = false;
                }
            }

            adapter.notifyDataSetChanged();
            // The right-list index of a group's header counts each earlier section's rows plus one
            // header row. For sections of 3 and 2 rows, clicking position 2 gives (3+1)+(2+1) = 7.
            int rightSection = 0;
            for (int j = 0; j < position; j++) {
                rightSection += sectionedAdapter.getCountForSection(j) + 1;
            }
            pinnedListView.setSelection(rightSection);
        }
    };

    /**
     * Starts true so the user's own scrolling updates the highlight.
     */
    private boolean isScroll = true;
    AbsListView.OnScrollListener mRightListScrollListener = new AbsListView.OnScrollListener() {

        // y holds the last highlighted section and x the current one; z is never reassigned, so
        // setSelection(z) selects position 0.
        int y = 0;
        int x = 0;
        int z = 0;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {

                // When the right list comes to rest on its last row, the left list is moved with
                // setSelection(130); at the first row it returns to position 0.
                if (pinnedListView.getLastVisiblePosition() == pinnedListView.getCount() - 1)
                    leftListView.setSelection(130);
                if (pinnedListView.getFirstVisiblePosition() == 0)
                    leftListView.setSelection(0);

            }

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (isScroll) {
                // Highlights only the section that contains the right list's first visible row.
                for (int j = 0; j < mChildData.size(); j++) {
                    if (j == sectionedAdapter.getSectionForPosition(
                            pinnedListView.getFirstVisiblePosition())) {
                        flagArray[j] = true;
                        x = j;
                    } else {

                        flagArray[j] = false;
                    }

                }
                // The left adapter refreshes only when the highlighted section changes, not on
                // every scroll frame.
                if (x != y) {
                    adapter.notifyDataSetChanged();
                    y = x;
                    if (y == leftListView.getLastVisiblePosition()) {
                        leftListView.setSelection(z);

                    }
                    if (x == leftListView.getFirstVisiblePosition()) {
                        leftListView.setSelection(z);

                    }
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount - 1) {
                        leftListView.setSelection(130);
                    }

                }

            } else {
                // This is the callback caused by a left-list click; it is swallowed once, then
                // normal syncing resumes.
                isScroll = true;
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view == mClearBtn) {
            // Clear empties the filter lists and unchecks every port, but leaves the popup open.
            mFilterGroupString.clear();
            mFilterChildData.clear();
            for (IOPortBean[] group : mChildData) {
                for (IOPortBean port: group) {
                   port.setCheck(false);
                }
            }
            sectionedAdapter.notifyDataSetChanged();
            // The handler receives WHAT_FILTER_CLEAR after clearing and WHAT_FILTER_SURE after confirming.
            handler.sendEmptyMessage(IOPortActivity.WHAT_FILTER_CLEAR);
        }else if (view == mSureBtn) {
            // Confirm closes the popup before notifying, so the handler runs with the panel
            // already dismissed.
            popupWindow.dismiss();
            handler.sendEmptyMessage(IOPortActivity.WHAT_FILTER_SURE);
        }
    }
}
