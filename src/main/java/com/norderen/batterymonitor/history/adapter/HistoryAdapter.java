/*
 * Two-level RecyclerView adapter. Each outer row shows one group's time title and hosts a nested
 * list of that group's entries, built by a new HistoryItemAdapter on every bind. Inner rows show
 * the connected device name and the formatted timestamp, and carry their inner and outer positions
 * as tags so that the shared click listener from setOnClickListener can find the entry.
 * waiItemPosition and neiItemPosition are static, so the selection they record is shared by every
 * adapter instance and outlives any single one.
 */
package com.norderen.batterymonitor.history.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.history.entity.HistoryShowEntity;
import com.norderen.batterymonitor.uitils.NumUtils;
import com.norderen.batterymonitor.uitils.ScroolRecyclerView;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter{
    private Context context;
    private  List<HistoryShowEntity> historyEntities;
    private final LayoutInflater inflater;
    /**
     * -1 means no row has been selected yet; HistoryActivity writes both fields on each click.
     */
    public  static  int waiItemPosition = -1;
    public  static  int neiItemPosition = -1;
    /**
     * Shared by all inner adapters and read at bind time, so a listener set later only reaches
     * rows bound after it.
     */
    private View.OnClickListener onClickListener;
    public HistoryAdapter(Context context,List<HistoryShowEntity> mHistoryEntities) {
        this.context=context;
        this.historyEntities = mHistoryEntities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return historyEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryMainHolder history_holder = (HistoryMainHolder) holder;
        HistoryShowEntity historyShowEntity = historyEntities.get(position);
        if (historyShowEntity!=null){
            history_holder.mHistoryItemTimeTitle.setText(historyShowEntity.getShowTitleTime());
            // A new layout manager and inner adapter are created on each bind, so a recycled outer
            // row drops the previous group's entries; position is passed down as the group index.
            history_holder.mHistoryItemContentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            HistoryItemAdapter historyItemAdapter = new HistoryItemAdapter(context,historyShowEntity.getHistoryEntities(),position);
            history_holder.mHistoryItemContentRecyclerView.setAdapter(historyItemAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.historyitem_layout, parent, false);
        return new HistoryMainHolder(view);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class HistoryMainHolder extends RecyclerView.ViewHolder {

        @ViewById(R.id.historyItemTimeTitle)
        private AppTextView mHistoryItemTimeTitle;
        @ViewById(R.id.historyItemContentRecyclerView)
        private ScroolRecyclerView mHistoryItemContentRecyclerView;
        public HistoryMainHolder(View itemView) {
            super(itemView);

            // The annotated fields are assigned only through this bind call, so it must run before
            // onBindViewHolder uses them.
            ViewUtils.bind(this,itemView);
        }
    }



    /**
     * 历史内容RecyclerView适配器
     *
     * */
    public class HistoryItemAdapter extends  RecyclerView.Adapter {

        private List<HistoryEntity> historyItemEntities;

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Index of the group this adapter shows within the outer list, written into each row's
         * tags.
         */
        private int waiPosition;
        public HistoryItemAdapter(Context mContext, List<HistoryEntity> mHistoryEntities, int waiPosition) {
            this.mContext = mContext;
            this.historyItemEntities = mHistoryEntities;
            this.mInflater = LayoutInflater.from(mContext);
            this.waiPosition = waiPosition;
        }

        @Override
        public int getItemCount() {
            return historyItemEntities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryItemHolder historyItemHolder = (HistoryItemHolder) holder;
            HistoryEntity historyEntity = historyItemEntities.get(position);
            if (historyEntity!=null){
                String historyItemContentTitleStr;
                String testType = historyEntity.getTestType();
                String hisLinkBleName = historyEntity.getHisLinkBleName();
                Log.e("nameTrim","nameTrim="+hisLinkBleName);
                String nameStr;
                // A leading L is dropped from the stored device name, so LABC12 shows as ABC12; an
                // empty name is shown as is.
                if(hisLinkBleName.length()>0&&hisLinkBleName.startsWith("L")){
                   nameStr = hisLinkBleName.substring(1,hisLinkBleName.length());
                }else{
                    nameStr=hisLinkBleName;
                }
                historyItemContentTitleStr=nameStr;
                historyItemHolder.mHistoryItemContentTitle.setText(historyItemContentTitleStr);
                String historyItemContentTitimeStr = NumUtils.stampToDateNoSs(historyEntity.getTimeStanp());
                historyItemHolder.mHistoryItemContentTitime.setText(historyItemContentTitimeStr);
                if(waiPosition==waiItemPosition){
                    if(position == neiItemPosition){
                        historyItemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                    }else {
                        historyItemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                    }
                }else {
                    historyItemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                }
            }
            // The plain tag holds the position within the group, and key -1 holds the group index.
            // onHistoryItemClick reads them back with the same keys, so both sides must change
            // together. These lines run even when the entry is null.
            historyItemHolder.mHistoryItemLinear.setTag(position);
            historyItemHolder.mHistoryItemLinear.setTag(-1,waiPosition);
            historyItemHolder.mHistoryItemLinear.setOnClickListener(onClickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.historyineritem_layout, parent, false);
            return new HistoryItemHolder(view);
        }
        class HistoryItemHolder extends RecyclerView.ViewHolder {
            @ViewById(R.id.historyItemContentTitle)
            private AppTextView mHistoryItemContentTitle;
            @ViewById(R.id.historyItemContentTitime)
            private AppTextView mHistoryItemContentTitime;
            @ViewById(R.id.historyItemLinear)
            private LinearLayout mHistoryItemLinear;
            @ViewById(R.id.historyItemContentAppTextView)
            private AppTextView mHistoryItemContentAppTextView;
            @ViewById(R.id.historyItemContentLinear)
            private LinearLayout mHistoryItemContentLinear;

            public HistoryItemHolder(View itemView) {
                super(itemView);
                ViewUtils.bind(this,itemView);
            }
        }
    }
}
