/*
 * Menu of three parameter pages: tapping any of the three text views opens PageCodeSettingActivity
 * with page code 8, 9 or 10. The views register this activity as their click listener, and
 * BaseActivity passes the clicks on to onClickEvent.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;

public class ParamsSettingActivity extends BaseActivity {

    private Context mContext = this;

    private TextView pageCode8;
    private TextView pageCode9;
    private TextView pageCode10;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ParamsSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_params_setting);
        setSimpleToolbar(R.id.simple_toolbar, this, "参数设置");

        pageCode8 = findViewById(R.id.tv_page_code_8);
        pageCode9 = findViewById(R.id.tv_page_code_9);
        pageCode10 = findViewById(R.id.tv_page_code_10);

        pageCode8.setOnClickListener(this);
        pageCode9.setOnClickListener(this);
        pageCode10.setOnClickListener(this);
    }

    /**
     * Views are matched by identity against the three fields, so other views routed here open
     * nothing. Tapping pageCode9, for example, starts the settings page with code 9.
     */
    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v == pageCode8) {
            PageCodeSettingActivity.startActivity(mContext, 8);
        }
        if (v == pageCode9) {
            PageCodeSettingActivity.startActivity(mContext, 9);

        }
        if (v == pageCode10) {
            PageCodeSettingActivity.startActivity(mContext, 10);

        }
    }
}
