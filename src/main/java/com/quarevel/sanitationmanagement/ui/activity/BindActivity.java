/*
 * Binds a vehicle. The user picks a type and a model from two spinners, fills in a VIN and an MES
 * value, and presses the bind button. BindPresenter fills the spinners through
 * setVehTypeSpinnerAdapter and setVehModeSpinnerAdapter. It is told each spinner selection by
 * position, receives both text fields when the button is pressed, and closes the screen through
 * finishActivity.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.presenter.BindPresenter;
import com.quarevel.sanitationmanagement.utils.CapsReplacementTransformationMethod;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.view.BindView;

import java.util.List;

public class BindActivity extends BaseActivity implements BindView, AdapterView.OnItemSelectedListener {
    /**
     * Kept so the toolbar helper and the ArrayAdapters get this activity as their Context.
     */
    private Context mContext = this;

    private Spinner mVehTypeSpinner;
    private Spinner mVehModeSpinner;
    private Button  mBindBtn;
    private EditText mVinEt;
    private EditText mMESEt;

    private ArrayAdapter mVehTypeAdapter;
    private ArrayAdapter mVehModeAdapter;

    private BindPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BindActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // The views must be found before the presenter is asked to fill the spinners, because the
        // adapter setters write into mVehTypeSpinner and mVehModeSpinner.
        initView();
        mPresenter = new BindPresenter(this);
        mPresenter.initSpinner();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, (Activity) mContext, "绑定");
        mVehTypeSpinner     = findViewById(R.id.spinner_type);
        mVehModeSpinner     = findViewById(R.id.spinner_model);
        mBindBtn            = findViewById(R.id.btn_bind);
        mMESEt              = findViewById(R.id.et_mes);
        // The MES field is prefilled from ConstantUtil.MES but can still be edited. Whatever it
        // holds when the button is pressed is what bind receives.
        mMESEt.setText(ConstantUtil.MES);
        mVinEt              = findViewById(R.id.et_vin);
        // A transformation method changes only how the VIN is displayed. getText at press time
        // still returns the characters as they were typed.
        mVinEt.setTransformationMethod(new CapsReplacementTransformationMethod());

        mVehTypeSpinner.setOnItemSelectedListener(this);
        mVehModeSpinner.setOnItemSelectedListener(this);
        // The activity is passed in as the click listener, and onClickEvent below matches the
        // press against mBindBtn.
        mBindBtn.setOnClickListener(this);
    }

    @Override
    public void setVehTypeSpinnerAdapter(List<String> data) {
        // The first call creates the adapter and attaches it to the spinner. Later calls reuse
        // that adapter: clear and addAll replace its contents, and notifyDataSetChanged redraws
        // the spinner.
        if (mVehTypeAdapter == null) {
            mVehTypeAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, data);
            mVehTypeSpinner.setAdapter(mVehTypeAdapter);
        } else {
            mVehTypeAdapter.clear();
            mVehTypeAdapter.addAll(data);
            mVehTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVehModeSpinnerAdapter(List<String> data) {
        // Uses the same pattern as the type spinner: the adapter is created once and refilled on
        // later calls.
        if (mVehModeAdapter == null) {
            mVehModeAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, data);
            mVehModeSpinner.setAdapter(mVehModeAdapter);
        } else {
            mVehModeAdapter.clear();
            mVehModeAdapter.addAll(data);
            mVehModeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the source is found by comparing the item view's
        // parent with each spinner. Only the position is passed on.
        if (view.getParent() == mVehTypeSpinner) {
            mPresenter.onVehTypeItemSelected(position);
        } else if (view.getParent() == mVehModeSpinner) {
            mPresenter.onVehModeItemSelected(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v == mBindBtn) {
            // Both fields are read as strings at the moment of the press and handed to the
            // presenter without any check here.
            mPresenter.bind(mVinEt.getText().toString(), mMESEt.getText().toString(), mContext);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch-down hides the soft keyboard for the focused view, and the event is then
        // dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommonUtil.hideSoftInput(mContext, getCurrentFocus());
        }
        return super.dispatchTouchEvent(event);
    }
}
