/*
 * Base activity that makes the status bar transparent on creation and wires up a SimpleToolbar
 * whose left title finishes the activity. Subclasses call setSimpleToolbar first, then
 * setTitleRight if they need it. Every click routed through onClick also reaches onClickEvent.
 */
package com.quarevel.sanitationmanagement.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.widget.SimpleToolbar;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private SimpleToolbar mSimpleToolbar;
    private Activity mActivity;

    public SimpleToolbar getSimpleToolbar() {
        return mSimpleToolbar;
    }

    public void setSimpleToolbar(int viewId,final Activity activity, String titleName) {
        mActivity=activity;
        mSimpleToolbar = findViewById(viewId);
        mSimpleToolbar.setMainTitle(titleName);
        mSimpleToolbar.setLeftTitleClickListener(this);
    }

    /**
     * Needs setSimpleToolbar to have run first; otherwise mSimpleToolbar is null and this throws
     * NullPointerException. The click listener is attached only when the right title is shown.
     */
    public void setTitleRight(boolean rightTitleVisible, String rightTitle,
                              int rightTitleColor) {
        mSimpleToolbar.setmTxtRightTitleVisible(rightTitleVisible);
        mSimpleToolbar.setRightTitleText(rightTitle, rightTitleColor);
        if(rightTitleVisible){
            mSimpleToolbar.setRightTitleClickListener(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setStatusBarTransparent(this);
    }

    @Override
    public void onClick(View v) {
        // onClickEvent runs before the finish, so subclasses also see the left-title click.
        onClickEvent(v);
        switch (v.getId()) {
            case R.id.txt_left_title:
                mActivity.finish();
                break;
        }
    }

    protected void onClickEvent(View view){

    }


}
