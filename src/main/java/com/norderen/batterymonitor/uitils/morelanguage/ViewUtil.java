package com.norderen.batterymonitor.uitils.morelanguage;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Relabels AppTextView and AppEditText after the locale has changed.
 */
public class ViewUtil {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Walks the tree under root. Each AppTextView and AppEditText reads its XML strings again in
     * the current locale; other views are left alone.
     */
    public static void updateViewLanguage(View root) {
        if (root == null) {
            return;
        }
        if (root instanceof AppTextView) {
            ((AppTextView) root).xmlStrings.reload((TextView) root);
        } else if (root instanceof AppEditText) {
            ((AppEditText) root).xmlStrings.reload((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }

    /**
     * The string ids of a view's XML text and hint (0 for a literal or a missing attribute).
     * Text that code or the user has replaced stays as it is.
     */
    static class XmlStrings {
        private final int textId;
        private final int hintId;
        /** The text last read from textId; reloading only happens while it is still shown. */
        private String loadedText;

        XmlStrings(TextView view, AttributeSet attrs) {
            textId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            hintId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (textId != 0) {
                loadedText = view.getText().toString();
            }
        }

        void reload(TextView view) {
            // Read through the context's resources, which carry the updated configuration.
            Resources res = view.getContext().getResources();
            if (textId != 0 && TextUtils.equals(view.getText(), loadedText)) {
                loadedText = res.getString(textId);
                view.setText(loadedText);
            }
            if (hintId != 0) {
                view.setHint(res.getString(hintId));
            }
        }
    }
}
