package com.norderen.batterymonitor.guide;

import android.view.View;

/**
 * Click listener passing each clicked view to FragmentC.onViewClicked; a wrong target fails on
 * click.
 */
final class FragmentCClickListener implements View.OnClickListener {
    private final Object target;

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }

    private final void invoke(View view) {
        ((FragmentC) this.target).onViewClicked(view);
    }

    public FragmentCClickListener(Object target) {
        this.target = target;
    }
}
