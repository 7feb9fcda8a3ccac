package com.norderen.batterymonitor.uitils.morelanguage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that keeps the string ids of its XML text and hint, so ViewUtil can reload them
 * after a language change. Text that code has replaced stays as it is.
 */
public class AppTextView extends TextView {
    private final int textId;
    private final int hintId;
    /** The text last read from textId; reloading only happens while it is still shown. */
    private String loadedText;

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textId = ViewUtil.getResourceId(attrs, "text");
        hintId = ViewUtil.getResourceId(attrs, "hint");
        if (textId != 0) {
            loadedText = getText().toString();
        }
    }

    void updateLanguage() {
        // Read through the context's resources, which carry the updated configuration.
        Resources res = getContext().getResources();
        if (textId != 0 && TextUtils.equals(getText(), loadedText)) {
            loadedText = res.getString(textId);
            setText(loadedText);
        }
        if (hintId != 0) {
            setHint(res.getString(hintId));
        }
    }
}
