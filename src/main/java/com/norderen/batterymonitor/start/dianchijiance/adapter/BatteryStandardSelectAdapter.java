/*
 * Shows a list of selectable standards in a RecyclerView, one inflated row per entity, with at
 * most one row drawn as selected. The selection lives in the static btnItemPosition, so every
 * instance of this adapter shares it and it outlives any single adapter. It is public, so code
 * elsewhere can change it, but rows repaint only when they are bound again. Each bind writes the
 * row's position into its layout's tag and attaches the one listener given through
 * setOnClickListener, so that listener can find the tapped row from the clicked view.
 */
package com.norderen.batterymonitor.start.dianchijiance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.start.dianchijiance.entity.BatteryStandardSelectEntity;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class BatteryStandardSelectAdapter extends RecyclerView.Adapter {

    /**
     * The value -1 matches no position, so no row is highlighted until a value of 0 or more is
     * set; with 5 rows and a value of 2, only row 2 gets xanniu1.
     */
    public static int btnItemPosition = -1;

    private Context context;
    private List<BatteryStandardSelectEntity> batteryStandardSelectEntities;
    private final LayoutInflater mInflater;
    private View.OnClickListener onClickListener;

    public BatteryStandardSelectAdapter(Context context, List<BatteryStandardSelectEntity> batteryStandardSelectEntities) {
        this.context = context;
        this.batteryStandardSelectEntities = batteryStandardSelectEntities;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return batteryStandardSelectEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BatteryStandardSelectHolder batteryStandardSelectHolder = (BatteryStandardSelectHolder) holder;
        BatteryStandardSelectEntity batteryStandardSelectEntity = batteryStandardSelectEntities.get(position);

        // A null entry skips setText, so the row keeps whatever text this recycled holder showed
        // before.
        if (batteryStandardSelectEntity != null) {
            String standardName = batteryStandardSelectEntity.getStandardName();
            batteryStandardSelectHolder.mBatteryStandardSelectItemText.setText(standardName);

        }

        if (btnItemPosition == position) {
            batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setBackgroundResource(R.mipmap.xanniu1);

        } else {
            // The unselected background is set explicitly because holders are reused; without it a
            // recycled row would keep the highlight from its last position.
            batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setBackgroundResource(R.mipmap.xanniu);

        }

        // The tag is rewritten on every bind because a recycled view moves to a new position; the
        // shared listener can read it back with getTag() as an Integer.
        batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setTag(position);
        batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setOnClickListener(onClickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.batterystandardselect_layout, parent, false);
        return new BatteryStandardSelectHolder(view);
    }

    /**
     * This affects only rows bound after the call; rows already on screen keep the listener,
     * possibly null, that they were given until they are rebound.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class BatteryStandardSelectHolder extends RecyclerView.ViewHolder {

        @ViewById(R.id.batteryStandardSelectItemText)
        private AppTextView mBatteryStandardSelectItemText;

        @ViewById(R.id.batteryStandardSelectItemLinear)
        private LinearLayout mBatteryStandardSelectItemLinear;

        public BatteryStandardSelectHolder(View itemView) {
            super(itemView);
            // Runs in the constructor so the @ViewById fields are in place before onBindViewHolder
            // reads them.
            ViewUtils.bind(this, itemView);
        }
    }
}
