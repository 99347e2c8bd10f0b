/*
 * Real-time data screen with two RadioGroup tabs that swap a run-data fragment and a basic-message
 * fragment in one container. Each fragment is created on its first selection and tagged "0" or
 * "1". After that it is only hidden and shown, so it keeps its state while the other tab is open.
 * Checking the first tab during initView fires onCheckedChanged, so the run-data fragment appears
 * at start.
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
import com.quarevel.sanitationmanagement.ui.fragment.BasicMessageFragment;
import com.quarevel.sanitationmanagement.ui.fragment.RunDataFragment;

/**
 * 实时数据界面
 */
public class RealTimeDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup group;
    private FragmentManager mFragmentManager;
    private RunDataFragment mRunDataFragment;
    private BasicMessageFragment mMessageFragment;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RealTimeDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_data);
        initView();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "实时数据");
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the manager already holds the fragments added before.
        mRunDataFragment = (RunDataFragment) mFragmentManager.findFragmentByTag("0");
        mMessageFragment = (BasicMessageFragment) mFragmentManager.findFragmentByTag("1");
        group = findViewById(R.id.real_time_tabs);
        // The listener must be set before the first tab is checked, otherwise that check would not
        // call changeFragment(0) and the container would start empty.
        group.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.data_run_data)).setChecked(true);

    }

    /**
     * Left empty because tab changes arrive through onCheckedChanged.
     */
    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Only the two tab ids switch fragments; any other checked id does nothing.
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
     * Hides every fragment already created, then adds the chosen one if it is new or shows it, all
     * in one committed transaction. Example: the first tap on the second tab hides run-data and
     * adds a new message fragment with tag "1". An index other than 0 or 1 leaves both fragments
     * hidden.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mRunDataFragment == null) {
                    mRunDataFragment = RunDataFragment.newInstance();
                    transaction.add(R.id.main_content, mRunDataFragment, "0");
                } else {
                    transaction.show(mRunDataFragment);
                }
                break;
            case 1:
                if (mMessageFragment == null) {
                    mMessageFragment = BasicMessageFragment.newInstance();
                    transaction.add(R.id.main_content, mMessageFragment, "1");
                } else {
                    transaction.show(mMessageFragment);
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
        if (mRunDataFragment != null) {
            transaction.hide(mRunDataFragment);
        }
        if (mMessageFragment != null) {
            transaction.hide(mMessageFragment);
        }
    }
}
