package com.norderen.batterymonitor.uitils.morelanguage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that keeps the string ids of its XML text and hint, so ViewUtil can reload them
 * after a language change.
 */
public class AppEditText extends EditText {
    final ViewUtil.XmlStrings xmlStrings;

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        xmlStrings = new ViewUtil.XmlStrings(this, attrs);
    }
}
