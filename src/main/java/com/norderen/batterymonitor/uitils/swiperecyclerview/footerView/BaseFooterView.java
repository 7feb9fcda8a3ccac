/*
 * Abstract FrameLayout base for footer views, whose subclasses supply the loading, no-more, error
 * and network-change callbacks of FooterViewListener; each constructor only forwards to
 * FrameLayout.
 */
package com.norderen.batterymonitor.uitils.swiperecyclerview.footerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFooterView extends FrameLayout implements FooterViewListener {
    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
