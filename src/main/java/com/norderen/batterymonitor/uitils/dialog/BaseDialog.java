package com.norderen.batterymonitor.uitils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog showing one layout without a title, built with BaseDialog.Builder.
 */
public class BaseDialog extends Dialog {
    private final View mContentView;

    private BaseDialog(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // The layout draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The view with the given id in the dialog's layout, or null.
     */
    public View getView(int viewId) {
        return mContentView.findViewById(viewId);
    }

    public static class Builder {
        private final Context mContext;
        private View mContentView;
        private boolean mCancelable = true;
        private boolean mAnimation;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        /**
         * Sets the text of a TextView in the layout; call after setContentView.
         */
        public Builder setText(int viewId, String text) {
            TextView textView = (TextView) mContentView.findViewById(viewId);
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Uses the platform's dialog enter and exit animation.
         */
        public Builder addDefaultAnimation() {
            mAnimation = true;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public BaseDialog show() {
            BaseDialog dialog = new BaseDialog(mContext, mContentView);
            dialog.setCancelable(mCancelable);
            if (mAnimation && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
