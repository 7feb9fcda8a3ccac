package com.norderen.batterymonitor.uitils.morelanguage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that keeps the string ids of its XML text and hint, so ViewUtil can reload them
 * after a language change. Text that code or the user has replaced stays as it is.
 */
public class AppEditText extends EditText {
    private final int textId;
    private final int hintId;
    /** The text last read from textId; reloading only happens while it is still shown. */
    private String loadedText;

    public AppEditText(Context context, AttributeSet attrs) {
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
