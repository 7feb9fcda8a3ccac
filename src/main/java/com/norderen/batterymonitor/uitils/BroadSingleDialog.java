/*
 * Builds and shows a dialog from the single-button layout, fills its title, body and button
 * labels, and sizes its window to part of the screen. One static listener gets the clicks, and a
 * static reference keeps the dialog shown most recently so that dissmissDialog can close it from
 * outside. The cancel and OK handlers are both wired, so two button views are looked up even
 * though the layout is named for one.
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
 * 单个按钮的对话框
 */
public class BroadSingleDialog {
    /**
     * All fields are static, so callers share one dialog and one listener; each baseDialog call
     * replaces the previous dialog reference, while each dialog's buttons close that dialog.
     */
    private static BroadSingleDialog baseDialog;
    private static AlertDialog dialogInde;
    private static OnClickListener onClickListener;

    public static BroadSingleDialog baseDialog(Context context, String titleString, String contentString, String cancelString, String okString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.basesingledialog_layout, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Each call overwrites this reference, so an older dialog still showing can close only
        // through its own buttons or by being cancelled.
        dialogInde = alertDialog;
        TextView tishiTextView = view.findViewById(R.id.tishiTextView);
        tishiTextView.setText(titleString + "");
        TextView baseContentText = view.findViewById(R.id.baseContentText);
        baseContentText.setText(contentString + "");

        TextView btn_cancle = view.findViewById(R.id.btnCacelbase);
        btn_cancle.setText(cancelString + "");
        btn_cancle.setOnClickListener(v -> {
            // This dialog closes before the listener runs, and the listener set most recently gets
            // the click.
            alertDialog.dismiss();
            if (onClickListener != null) {
                onClickListener.canceleClick(v);
            }
        });

        TextView btn_ok = view.findViewById(R.id.btnOKbase);
        btn_ok.setText(okString + "");
        btn_ok.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (onClickListener != null) {
                onClickListener.okClick(v);
            }
        });
        dialogInde.setCanceledOnTouchOutside(true);
        dialogInde.setCancelable(true);
        // Returning true only for the search key consumes it; back still cancels because the
        // dialog is cancelable.
        dialogInde.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
        dialogInde.show();
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogInde.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: on a 1920 × 1080 display the window becomes 412 px high (1920 × 0.215,
        // truncated) and 810 px wide.
        p.height = (int) (d.getHeight() * 0.215);   //高度设置为屏幕的0.215
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        dialogInde.getWindow().setBackgroundDrawableResource(R.drawable.dialogshape);
        dialogInde.getWindow().setAttributes(p);     //设置生效
        // This returns the static instance field, which stays null until getInstance has created
        // it.
        return baseDialog;
    }

    public static BroadSingleDialog getInstance() {
        if (baseDialog == null) {
            baseDialog = new BroadSingleDialog();
        }
        return baseDialog;
    }

    public interface OnClickListener {
        void canceleClick(View view);

        void okClick(View view);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This acts only on the most recent dialog, and only while it is showing, so calling it with
     * nothing open or a second time does nothing.
     */
    public void dissmissDialog(){
        if(dialogInde!=null&&dialogInde.isShowing()){
            dialogInde.dismiss();
        }
    }
}
