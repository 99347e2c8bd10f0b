/*
 * Fault-query screen with two RadioGroup tabs that swap a historical-failure fragment and a
 * fault-description fragment in one container. It borrows the real-time data layout and relabels
 * its two tabs. Each fragment is created on first selection, tagged "0" or "1", and then only
 * hidden and shown. Checking the first tab in initView fires onCheckedChanged, so historical
 * failures appear at start.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.ui.fragment.FaultDescriptionFragment;
import com.quarevel.sanitationmanagement.ui.fragment.HistoricalFailureFragment;

/**
 * 故障查询界面
 */
public class TroubleshootingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup group;
    private FragmentManager mFragmentManager;
    private FaultDescriptionFragment mFaultDescriptionFragment;
    private HistoricalFailureFragment mHistoricalFailureFragment;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TroubleshootingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the real-time data layout, so the tab, tab-group and container ids are the ones
        // named there; initView renames the tabs.
        setContentView(R.layout.activity_real_time_data);
        initView();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "故障查询");
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the manager already holds the fragments added before.
        mHistoricalFailureFragment = (HistoricalFailureFragment) mFragmentManager.findFragmentByTag("0");
        mFaultDescriptionFragment = (FaultDescriptionFragment) mFragmentManager.findFragmentByTag("1");
        group = findViewById(R.id.real_time_tabs);
        // The listener is set before tab1 is checked so that this check calls changeFragment(0);
        // otherwise nothing would show.
        group.setOnCheckedChangeListener(this);
        RadioButton tab1 = findViewById(R.id.data_run_data);
        RadioButton tab2 = findViewById(R.id.data_message);
        tab1.setText("历史故障");
        tab2.setText("故障说明");

        tab1.setChecked(true);

    }

    /**
     * Left empty because tab changes arrive through onCheckedChanged.
     */
    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * The first tab id now maps to historical failures and the second to fault descriptions; any
     * other id does nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.data_run_data:
                changeFragment(0);
                break;
            case R.id.data_message:
                changeFragment(1);
                break;
        }
    }

    /**
     * Hides every fragment already created, then adds the chosen one if it is new or shows it, in
     * one committed transaction. Example: the first tap on "故障说明" hides historical failures and
     * adds a new FaultDescriptionFragment tagged "1". An index other than 0 or 1 leaves both
     * hidden.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mHistoricalFailureFragment == null) {
                    mHistoricalFailureFragment = HistoricalFailureFragment.newInstance();
                    transaction.add(R.id.main_content, mHistoricalFailureFragment, "0");
                } else {
                    transaction.show(mHistoricalFailureFragment);
                }
                break;
            case 1:
                if (mFaultDescriptionFragment == null) {
                    mFaultDescriptionFragment = FaultDescriptionFragment.newInstance();
                    transaction.add(R.id.main_content, mFaultDescriptionFragment, "1");
                } else {
                    transaction.show(mFaultDescriptionFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏两个fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHistoricalFailureFragment != null) {
            transaction.hide(mHistoricalFailureFragment);
        }
        if (mFaultDescriptionFragment != null) {
            transaction.hide(mFaultDescriptionFragment);
        }
    }
}
