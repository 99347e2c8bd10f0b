/*
 * Vehicle search screen that keeps a search history through SearchPresenter and SpUtils and hands
 * a keyword back to the caller. On create, the stored keywords are loaded into a list. Pressing
 * done or enter with non-empty input records the keyword and puts it in the launching intent under
 * ConstantUtil.SEARCH_EXTRA_NAME. It then finishes with ConstantUtil.RESULT_CODE. History rows can
 * be deleted one at a time with their delete view, or all together through the clear view.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.SearchedListAdapter;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.interfaces.OnItemClickListener;
import com.quarevel.sanitationmanagement.presenter.SearchPresenter;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.utils.SpUtils;
import com.quarevel.sanitationmanagement.view.SearchView;

import java.util.List;

/**
 * 车辆搜索界面
 */
public class SearchVehActivity extends BaseActivity implements OnItemClickListener, SearchView, TextView.OnEditorActionListener {

    private Context mContext = this;
    private RelativeLayout mSearchedListContainer;
    private ListView mListView;
    private EditText mInputEt;
    /**
     * Passed to every presenter call so the presenter can read and write the stored keywords.
     */
    private SpUtils mSpUtils;
    private SearchPresenter mPresenter;
    private SearchedListAdapter mAdapter;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchVehActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_veh);
        initView();
        initData();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "车辆搜索");
        mSearchedListContainer = findViewById(R.id.layout_searched);
        mListView = findViewById(R.id.list);

        findViewById(R.id.tv_clear).setOnClickListener(this);
        mInputEt = findViewById(R.id.et_input);
        mInputEt.setOnEditorActionListener(this);
    }

    /**
     * 初始化搜索数据和搜索历史适配器
     */
    private void initData() {
        mSpUtils = new SpUtils(mContext);

        // The adapter starts with no data; setSearchKeyWordsAdapter fills it once the presenter
        // has read the keywords.
        mAdapter = new SearchedListAdapter(null, mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mPresenter = new SearchPresenter(this);
        mPresenter.getSearchKeywords(mSpUtils);
    }

    /**
     * Clearing calls delete with true and position 0, while single-row deletes pass false and a
     * real row position.
     */
    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.tv_clear) {
            mPresenter.delete(true, mSpUtils, 0);
        }
    }

    /**
     * The row position comes from where the tapped delete view sits in the list. Clicks on other
     * views in a row do nothing here.
     */
    @Override
    public void onItemClick(View view) {
        if (view.getId() == R.id.tv_delete) {
            mPresenter.delete(false, mSpUtils, mListView.getPositionForView(view));
        }
    }

    /**
     * Long clicks on history rows have no action.
     */
    @Override
    public void onItemLongClick(View view) {

    }


    @Override
    public void setSearchKeyWordsAdapter(List<String> list) {
        setSearchContainerVisible(true);
        mAdapter.setInfo(list);
    }

    /**
     * Hiding uses INVISIBLE, so the container keeps its layout space.
     */
    @Override
    public void setSearchContainerVisible(boolean show) {
        if (show) {
            mSearchedListContainer.setVisibility(View.VISIBLE);
        } else {
            mSearchedListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * event is null when the call comes from an IME action, hence the null check before reading
     * the key code. If CommonUtil.isNotNull rejects the trimmed text, the action is still consumed
     * but nothing is saved and the screen stays open. Example: "  A12 " is trimmed to "A12",
     * stored and returned.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keywords = mInputEt.getText().toString().trim();
            if (CommonUtil.isNotNull(keywords)) {
                mPresenter.addSearchKeyWords(mSpUtils, keywords);
                // The launching intent is reused as the result data, so the keyword rides on it.
                Intent intent = getIntent();
                intent.putExtra(ConstantUtil.SEARCH_EXTRA_NAME, keywords);
                setResult(ConstantUtil.RESULT_CODE, intent);
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * On touch-down anywhere, the keyboard for the focused view is hidden before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏软键盘
            CommonUtil.hideSoftInput(mContext, getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }
}
