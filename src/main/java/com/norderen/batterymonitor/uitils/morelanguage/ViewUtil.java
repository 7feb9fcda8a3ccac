package com.norderen.batterymonitor.uitils.morelanguage;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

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
            ((AppTextView) root).updateLanguage();
        } else if (root instanceof AppEditText) {
            ((AppEditText) root).updateLanguage();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }

    /**
     * The resource id of an android: attribute such as text="@string/x", or 0 for a literal or a
     * missing attribute.
     */
    static int getResourceId(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        return attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
    }
}
