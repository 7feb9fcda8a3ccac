/*
 * Chart marker that shows the highlighted entry's value in one TextView: candle entries show their
 * high value, and all other entries show their y value as volts with two decimals.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.norderen.batterymonitor.R;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 *         R.id.tvContent-一个TextView必须
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The layout passed in must contain a TextView with id tvContent; otherwise tvContent is
        // null and refreshContent fails.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        // 标记重新绘制(重刷值)
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            // Always at least one integer digit and exactly two decimals, so 3.456 shows as 3.46V
            // and 0.5 as 0.50V.
            DecimalFormat df = new DecimalFormat("##0.00");
            tvContent.setText("" + df.format(e.getY())+"V");
        }
    }
}
