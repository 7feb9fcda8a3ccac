/*
 * Shows a list of scanned BLE devices as rows that show a cleaned device name, and highlights the
 * row whose address equals the static connectingDeviceAddressAda. Each bind styles the row, then
 * stores the row position and device address as tags on the name text and the edit image and gives
 * both the one listener set through setOnClickListener, so that listener can tell which row was
 * tapped. The listener must be set before rows are bound, because rows bound earlier keep whatever
 * listener was set at that time.
 */
package com.norderen.batterymonitor.selectble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.selectble.entity.BleScanDeviceEntity;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class SelectBleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BleScanDeviceEntity> bleScanDeviceEntities;
    private final LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    /**
     * Static, so it is shared by every adapter instance; a new value only shows on rows bound
     * after it changes, and null or empty means no row is highlighted.
     */
    public static String connectingDeviceAddressAda = "";

    public SelectBleAdapter(Context context, List<BleScanDeviceEntity> bleScanDeviceEntities) {
        this.context = context;
        this.bleScanDeviceEntities = bleScanDeviceEntities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return bleScanDeviceEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectBleHolder selectBleHolder = (SelectBleHolder) holder;
        BleScanDeviceEntity bleScanDeviceEntity = bleScanDeviceEntities.get(position);
        if (bleScanDeviceEntity != null) {
            String bleName = bleScanDeviceEntity.getDeviceName();
            String bleAddress = bleScanDeviceEntity.getDeviceAddress();
            // The name must be non-null here. Example: "L Bat 1" loses its spaces to become
            // "LBat1", then the leading "L" is removed, leaving "Bat1".
            bleName = bleName.replace(" ", "").trim();
            // The length check keeps substring from running on a name that is empty after space
            // removal.
            if (bleName.length() > 0 && bleName.startsWith("L")) {
                bleName = bleName.substring(1, bleName.length());
            }
            selectBleHolder.mBleNameText.setText(bleName);
            // Every branch sets all five view properties because holders are recycled; without
            // that, a row that was once highlighted would keep its highlight when reused for
            // another device.
            if (connectingDeviceAddressAda != null && !connectingDeviceAddressAda.isEmpty()) {
                if (bleAddress.equals(connectingDeviceAddressAda)) {
                    selectBleHolder.mWhiteline.setVisibility(View.GONE);
                    selectBleHolder.mGreenline.setVisibility(View.VISIBLE);
                    // The connected row gets an opaque colour, size 30 and the edit image; the
                    // others get white, size 21 and no edit image.
                    selectBleHolder.mBleNameText.setTextColor(Color.argb(255, 0x3A, 0xE5, 0xFF));
                    selectBleHolder.mBleNameText.setTextSize(30);
                    selectBleHolder.mBleNameModifyImg.setVisibility(View.VISIBLE);
                } else {
                    selectBleHolder.mWhiteline.setVisibility(View.VISIBLE);
                    selectBleHolder.mGreenline.setVisibility(View.GONE);
                    selectBleHolder.mBleNameText.setTextColor(Color.WHITE);
                    selectBleHolder.mBleNameText.setTextSize(21);
                    selectBleHolder.mBleNameModifyImg.setVisibility(View.GONE);
                }
            } else {
                selectBleHolder.mWhiteline.setVisibility(View.VISIBLE);
                selectBleHolder.mGreenline.setVisibility(View.GONE);
                selectBleHolder.mBleNameText.setTextColor(Color.WHITE);
                selectBleHolder.mBleNameText.setTextSize(21);
                selectBleHolder.mBleNameModifyImg.setVisibility(View.GONE);
            }
            // The edit image keeps its position under the R.id.bleNameModifyImg key, while the
            // name text below uses the plain tag for it; both keep the address under key -1.
            selectBleHolder.mBleNameModifyImg.setTag(R.id.bleNameModifyImg, position);
            selectBleHolder.mBleNameModifyImg.setTag(-1, bleAddress);
            selectBleHolder.mBleNameModifyImg.setOnClickListener(onClickListener);
            selectBleHolder.mBleNameText.setTag(position);
            selectBleHolder.mBleNameText.setTag(-1, bleAddress);
            selectBleHolder.mBleNameText.setOnClickListener(onClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.selectbleitem_layout, parent, false);
        return new SelectBleHolder(view);
    }

    class SelectBleHolder extends RecyclerView.ViewHolder {
        @ViewById(R.id.bleItemLinear)
        private LinearLayout mBleItemLinear;
        @ViewById(R.id.bleNameModifyImgRepl)
        private ImageView mBleNameModifyImgRepl;
        @ViewById(R.id.bleNameModifyImg)
        private ImageView mBleNameModifyImg;
        @ViewById(R.id.bleNameText)
        private AppTextView mBleNameText;
        @ViewById(R.id.whiteline)
        private View mWhiteline;
        @ViewById(R.id.greenline)
        private View mGreenline;

        public SelectBleHolder(View itemView) {
            super(itemView);
            // Fills the @ViewById fields from itemView; onBindViewHolder uses these fields
            // directly, so they must be bound before any bind.
            ViewUtils.bind(SelectBleHolder.this, itemView);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
