/*
 * Builds and shows the app's standard dialogs: message boxes, a reusable progress dialog, date and
 * time pickers, a custom-view box and a list box. The showInfoDialog overloads each fill in
 * defaults and pass on to the next longer one, ending in the eight-argument version that builds
 * the dialog. Every method shows its dialog at once, so callers must be on the UI thread.
 */
package com.quarevel.sanitationmanagement.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarevel.sanitationmanagement.R;

import java.sql.Date;
import java.util.Calendar;

public class DialogHelper {

    /**
     * 弹出提示单个确定按钮加信息的对话框
     */
    public static AlertDialog showInfoDialog(Context context, String msg) {
        // The null negative listener means the default cancel text is never used, so the dialog
        // has only its confirm button.
        return DialogHelper.showInfoDialog(context, msg, "提示", "确定", null, "取消", null);
    }

    /**
     * 弹出提示单个按钮的对话框
     */
    public static AlertDialog showInfoDialog(Context context, String msg, String title,
                                             String buttonText, DialogInterface.OnClickListener onClickListener) {
        // Here too the null negative listener drops the cancel text, so only one button appears.
        return DialogHelper.showInfoDialog(context, msg, title, buttonText, onClickListener, "取消", null);
    }

    /**
     * 弹出提示2个按钮的对话框
     */
    public static AlertDialog showInfoDialog(Context context, String msg, String title,
                                             String positiveButton, DialogInterface.OnClickListener positiveListener,
                                             String negativeButton, DialogInterface.OnClickListener negativeListener) {
        return DialogHelper.showInfoDialog(context, msg, title, positiveButton, positiveListener,
                negativeButton, negativeListener, null);
    }

    /**
     * 弹出提示2个按钮并可监听取消的对话框
     */
    public static AlertDialog showInfoDialog(Context context, String msg, String title,
                                             String positiveButton, DialogInterface.OnClickListener positiveListener,
                                             String negativeButton, DialogInterface.OnClickListener negativeListener,
                                             DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(msg);
        // A null positive listener is swapped for a no-op, so the button is still added and
        // pressing it just dismisses the dialog.
        alert.setPositiveButton(positiveButton, positiveListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        } : positiveListener);
        // The negative button is added only when it has a listener; passing its text alone does
        // not add it.
        if (negativeListener != null) {
            alert.setNegativeButton(negativeButton, negativeListener);
        }
        if (onCancelListener != null) {
            alert.setOnCancelListener(onCancelListener);
        }
        return alert.show();
    }

    /**
     * 弹出等待对话框
     */
    public static ProgressDialog showProgressDialog(Context context, ProgressDialog progressDialog, String title, String msg) {
        // Callers must keep the returned dialog, because a new one is created when null is passed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // A dialog that is already showing is returned as it is and does not take the new title
        // and message.
        if (progressDialog.isShowing()) {
            return progressDialog;
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * <p>弹出等待对话框，无参则会默认取strings.xml中的相关值
     */
    public static ProgressDialog showProgressDialog(Context context, ProgressDialog progressDialog) {
        return DialogHelper.showProgressDialog(context, progressDialog,
                context.getString(R.string.loadTitle), context.getString(R.string.LoadContent));
    }

    /**
     * <p>关闭等待对话框
     */
    public static void closeProgressDialog(ProgressDialog dialog) {
        // A null or hidden dialog is left alone, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 日期
     */
    public static void showDateSelectDialog(Context context,
                                            DatePickerDialog.OnDateSetListener dateSetListener,
                                            final DialogInterface.OnClickListener onClickListener,
                                            DialogInterface.OnClickListener onClickCancel) {
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Replacing the positive button removes the picker's built-in handling. The click is
        // therefore forwarded to the dialog first, and the extra listener runs after it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The picker's own handling hands the chosen date to dateSetListener.
                dialog.onClick(d, which);
                if (onClickListener != null) onClickListener.onClick(d, which);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), onClickCancel);
        dialog.show();
    }

    /**
     * 显示日期对话框
     */
    public static void showDateSelectDialog(Context context, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        String originalDate = textView.getText().toString();
        // An empty field leaves the calendar at today. Otherwise the text must be in the
        // year-month-day form that java.sql.Date.valueOf accepts, or valueOf throws
        // IllegalArgumentException.
        if (null != originalDate && originalDate.length() > 0) {
            Date date = Date.valueOf(originalDate);
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1. Month and day get no zero
                // padding, which valueOf above also accepts, so the field can be reopened with its
                // own value.
                textView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 时间
     */
    public static void showTimeSelectDialog(Context context, final TextView textView) {
        // The picker always starts at the current time; the text already in the field is not
        // parsed.
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Uses 24-hour form without padding; for example, hour 9 and minute 5 give
                        // "9:5".
                        textView.setText(hourOfDay + ":" + minute);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * 自定义view
     */
    public static void showCustomViewDialog(Context context, String title,
                                            DialogInterface.OnClickListener onClickListener, View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The cancel button has no listener and only dismisses; onClickListener gets the confirm
        // press.
        alertDialog.setTitle(title).setView(view)
                .setPositiveButton(R.string.dialog_ok, onClickListener)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * 弹出列表对话框
     */
    public static void showListDialog(Context context, String title, int id,
                                      DialogInterface.OnClickListener listener) {
        // id is an array resource whose entries become the rows; the listener receives the index
        // of the tapped row.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(id, listener)
                .show();
    }
}
