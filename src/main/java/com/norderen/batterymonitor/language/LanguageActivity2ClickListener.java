package com.norderen.batterymonitor.language;

import android.view.View;

/**
 * Forwards a click to LanguageActivity2 along with the row position fixed at construction. The
 * target must be a LanguageActivity2, or the cast throws ClassCastException.
 */
final class LanguageActivity2ClickListener
  implements View.OnClickListener {

    private final Object target;

    private final int position;

    public LanguageActivity2ClickListener(int position, Object target) {
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        delegate(view);
    }

    private final void delegate(android.view.View view) {
        ((LanguageActivity2) target)._lambda$_com_lancol_batterymonitor_language_LanguageActivity2_6198(position, view);
    }
}
