/*
 * Keeps the rows a WheelView draws and answers count, row and text by position; a null list
 * becomes an empty one, a null name becomes an empty string, and the row height is converted from
 * 40 dp to pixels once, in the constructor.
 */
package com.norderen.batterymonitor.uitils.wheelview.adapter;

import android.content.Context;

import com.norderen.batterymonitor.uitils.DisplayUtils;
import com.norderen.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of a WheelView; each row shows its WheelData's name, 40 dp high.
 */
public class SimpleWheelAdapter {
    private final int mItemHeight;
    private List<WheelData> mData = new ArrayList<>();

    public SimpleWheelAdapter(Context context) {
        mItemHeight = DisplayUtils.dip2px(context, 40);
    }

    public void setData(List<WheelData> data) {
        // Stores the caller's list itself, so later changes to that list show in the wheel.
        mData = data != null ? data : new ArrayList<WheelData>();
    }

    public int getCount() {
        return mData.size();
    }

    public WheelData getItem(int position) {
        return mData.get(position);
    }

    public String getText(int position) {
        String name = mData.get(position).getName();
        return name != null ? name : "";
    }

    public int getItemHeight() {
        return mItemHeight;
    }
}
