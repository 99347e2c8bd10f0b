/*
 * Hosts three tabs in a bottom RadioGroup and swaps fragments in R.id.main_content as the checked
 * tab changes. MainPresenter.changeFragment is given the FragmentManager and a tab index.
 * addFragment, showFragment and hideFragment each apply one step to a transaction passed in and
 * leave the commit to the caller. Permission results are forwarded to every fragment in the
 * manager.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.presenter.MainPresenter;
import com.quarevel.sanitationmanagement.view.MainView;

public class MainActivity extends BaseActivity implements MainView, RadioGroup.OnCheckedChangeListener {
    private Context mContext = this;
    private FragmentManager mFragmentManager;
    private MainPresenter mPresenter;
    private RadioGroup group;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPresenter = new MainPresenter(this);
        mPresenter.getData(mContext);
        mFragmentManager = getSupportFragmentManager();
        group = findViewById(R.id.main_bottom_tabs);
        // The listener is set before the equipment tab is checked. That check therefore fires
        // onCheckedChanged, and changeFragment runs with index 1 at start.
        group.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.main_equipment)).setChecked(true);
    }

    /**
     * Empty, so no click on this screen is handled here.
     */
    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The connect tab asks through this activity, so the result is handed on to the fragments.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tabs map to presenter indices: connect 0, equipment 1, message 2. Any other id does
        // nothing.
        switch (checkedId) {
            case R.id.main_connect:
                mPresenter.changeFragment(mFragmentManager, 0);
                break;
            case R.id.main_equipment:
                mPresenter.changeFragment(mFragmentManager, 1);
                break;
            case R.id.main_message:
                mPresenter.changeFragment(mFragmentManager, 2);
                break;
        }
    }

    @Override
    public void showFragment(FragmentTransaction ft, Fragment fragment) {
        // Only records the show in the given transaction; committing it is left to whoever built
        // the transaction.
        ft.show(fragment);
    }

    @Override
    public void addFragment(FragmentTransaction ft, Fragment fragment) {
        // Every added fragment goes into the R.id.main_content container, tagged with its class.
        ft.add(R.id.main_content, fragment, fragment.getClass().getName());
    }

    @Override
    public void hideFragment(FragmentTransaction ft, Fragment fragment) {
        ft.hide(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

}
