package com.quarevel.sanitationmanagement.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;

/**
 * Title bar drawn by each screen: a left title (back), the main title in the middle and an
 * optional right title showing text or an icon.
 */
public class SimpleToolbar extends Toolbar {
    private TextView mTxtLeftTitle;
    private TextView mTxtMainTitle;
    private TextView mTxtRightTitle;

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.simple_toolbar, this);
        mTxtLeftTitle = findViewById(R.id.txt_left_title);
        mTxtMainTitle = findViewById(R.id.txt_main_title);
        mTxtRightTitle = findViewById(R.id.txt_right_title);
    }

    public void setMainTitle(String title) {
        mTxtMainTitle.setText(title);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        mTxtLeftTitle.setOnClickListener(listener);
    }

    public void setmTxtRightTitleVisible(boolean visible) {
        mTxtRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * icon 0 shows the text alone; any other value is a drawable shown on the right title.
     */
    public void setRightTitleText(String text, int icon) {
        mTxtRightTitle.setText(text);
        mTxtRightTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void setRightTitleClickListener(View.OnClickListener listener) {
        mTxtRightTitle.setOnClickListener(listener);
    }
}
