/*
 * Shows a list of selectable types in a RecyclerView, marking one row as selected through its
 * image background. Unlike the standard adapter, the selected index is a per-instance field
 * starting at 0, so the first row appears chosen before any tap. The index is public and read only
 * during binding, so a change shows once the affected rows are bound again. Each bind tags the
 * image with its position and attaches the single listener passed to setOnClickListener.
 */
package com.norderen.batterymonitor.start.dianchijiance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.start.dianchijiance.entity.BatteryTypeSelectEntity;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class BatteryTypeSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BatteryTypeSelectEntity> batteryTypeSelectEntities;
    private final LayoutInflater mInflater;
    /**
     * Compared with each bound position; 0 preselects the first row, and a value outside 0..size-1
     * leaves every row unselected.
     */
    public int btnItemPosition = 0;
    private View.OnClickListener onClickListener;

    public BatteryTypeSelectAdapter(Context context, List<BatteryTypeSelectEntity> batteryTypeSelectEntities) {
        this.context = context;
        this.batteryTypeSelectEntities = batteryTypeSelectEntities;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return batteryTypeSelectEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BatteryTypeSelectHolder batteryTypeSelectHolder = (BatteryTypeSelectHolder) holder;
        BatteryTypeSelectEntity batteryTypeSelectEntity = batteryTypeSelectEntities.get(position);

        // A null entry keeps the text this recycled holder showed before.
        if (batteryTypeSelectEntity != null) {
            String typeName = batteryTypeSelectEntity.getTypeName();
            batteryTypeSelectHolder.mBatteryTypeSelectItemText.setText(typeName);



        }

        if (btnItemPosition == position) {
            batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setBackgroundResource(R.mipmap.anliu1);

        } else {
            // Resets recycled rows so that only the row at btnItemPosition keeps anliu1.
            batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setBackgroundResource(R.mipmap.anniu);

        }

        // The click target is the image, not the whole row, and its tag carries the current
        // position, e.g. 3 for the fourth row, for the shared listener.
        batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setTag(position);
        batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setOnClickListener(onClickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.batterytypeselectitem_layout, parent, false);
        return new BatteryTypeSelectHolder(view);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class BatteryTypeSelectHolder extends RecyclerView.ViewHolder {

        @ViewById(R.id.batteryTypeSelectItemText)
        private AppTextView mBatteryTypeSelectItemText;

        @ViewById(R.id.batteryTypeSelectItemImg)
        private ImageView mBatteryTypeSelectItemImg;

        @ViewById(R.id.batteryTypeSelectItemLinear)
        private RelativeLayout mBatteryTypeSelectItemLinear;

        public BatteryTypeSelectHolder(View itemView) {
            super(itemView);

            // Runs in the constructor so the @ViewById fields are in place before onBindViewHolder
            // reads them.
            ViewUtils.bind(this, itemView);
        }
    }
}
