/*
 * Builds and shows a two-button dialog from a layout resource, fills its title, body and button
 * labels, and sizes its window to part of the screen. The only shared state is one static click
 * listener, set through the instance that getInstance returns, so every dialog built here reports
 * to the listener set most recently.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norderen.batterymonitor.R;

/**
 * 两个按钮的对话框
 */
public class BroadDialog {
    /**
     * All fields are static, so callers share one listener; each dialog's buttons close that
     * dialog, which no field keeps.
     */
    private static BroadDialog baseDialog;
    private static OnClickListener onClickListener;

    /**
     * Each text argument has "" appended, so a null argument shows as the text "null" rather than
     * failing.
     */
    public static BroadDialog baseDialog(Context context, String titleString, String contentString, String cancelString, String okString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.basenotcanceldialog_layout, null);
        builder.setView(view);
        AlertDialog dialogInde = builder.create();
        TextView tishiTextView = view.findViewById(R.id.tishiTextView);
        tishiTextView.setText(titleString + "");
        TextView baseContentText = view.findViewById(R.id.baseContentText);
        baseContentText.setText(contentString + "");

        TextView btn_cancle = view.findViewById(R.id.btnCacelbase);
        btn_cancle.setText(cancelString + "");
        btn_cancle.setOnClickListener(v -> {
            // This dialog closes before the listener runs, and the listener set most recently gets
            // the click.
            dialogInde.dismiss();
            if (onClickListener != null) {
                onClickListener.canceleClick(v);
            }
        });

        TextView btn_ok = view.findViewById(R.id.btnOKbase);
        btn_ok.setText(okString + "");
        btn_ok.setOnClickListener(v -> {
            dialogInde.dismiss();
            if (onClickListener != null) {
                onClickListener.okClick(v);
            }
        });
        dialogInde.setCanceledOnTouchOutside(true);
        dialogInde.setCancelable(true);
        // Only the search key is consumed; back and outside touches still cancel the dialog, and
        // cancelling calls neither listener method.
        dialogInde.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
        dialogInde.show();
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogInde.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: on a 1920 × 1080 display the window becomes 432 px high (1920 × 0.225) and 810
        // px wide (1080 × 0.75).
        p.height = (int) (d.getHeight() * 0.225);   //高度设置为屏幕的0.225
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        dialogInde.getWindow().setBackgroundDrawableResource(R.drawable.dialogshape);
        dialogInde.getWindow().setAttributes(p);     //设置生效
        // The returned value is the static field, which only getInstance fills, so it is null
        // until getInstance has run once.
        return baseDialog;
    }

    public static BroadDialog getInstance() {
        if (baseDialog == null) {
            baseDialog = new BroadDialog();
        }
        return baseDialog;
    }

    public interface OnClickListener {
        void canceleClick(View view);

        void okClick(View view);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // The field is static, so this replaces the listener for all dialogs from this class,
        // including ones already showing.
        this.onClickListener = onClickListener;
    }
}
