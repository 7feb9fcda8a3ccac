/*
 * A RecyclerView adapter that shows one row per LanguageEntity with its two trimmed texts,
 * highlighting the row at the static selectedPosition. All rows share one click listener supplied
 * through setOnClickListener. Each row's container is tagged with its position so that listener
 * can tell which row was tapped.
 */
package com.norderen.batterymonitor.language.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.dao.LanguageEntity;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares one selected index; it starts at row 0.
     */
    public static int selectedPosition = 0;
    private Context mContext;
    private List<LanguageEntity> languageEntities;
    private final LayoutInflater inflater;
    private View.OnClickListener onClickListener;


    public LanguageAdapter(Context context, List<LanguageEntity> entities) {
        mContext = context;
        languageEntities = entities;
        inflater = LayoutInflater.from ( mContext );
    }


    @Override
    public int getItemCount() {
        return languageEntities.size ();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only LanguageHolder instances.
        LanguageHolder mLanguageHolder = (LanguageHolder) holder;
        LanguageEntity entity = languageEntities.get ( position );
        String languageq;
        String languageh;
        // A null entry skips the text update, so a recycled row keeps the texts it showed before.
        if ( entity != null ) {
            languageq = entity.getLanguageq ().trim ();
            languageh = entity.getLanguageh ().trim ();

            mLanguageHolder.mLanguageQText.setText ( languageq );
            mLanguageHolder.mLanguageHText.setText ( languageh );
        }
        //选中状态显示的字体颜色、大小和分割线
        if ( selectedPosition == position ) {//选中的item
            // Both branches set every line and text property because holders are reused; the
            // selected row uses size 18 cyan text, and the others use size 15 white text.
            mLanguageHolder.mWhiteline.setVisibility ( View.GONE );
            mLanguageHolder.mGreenline.setVisibility ( View.VISIBLE );
            mLanguageHolder.mLanguageHText.setTextSize ( 18f );
            mLanguageHolder.mLanguageHText.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );
            mLanguageHolder.mLanguageQText.setTextSize ( 18f );
            mLanguageHolder.mLanguageQText.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );

        } else {
            mLanguageHolder.mWhiteline.setVisibility ( View.VISIBLE );
            mLanguageHolder.mGreenline.setVisibility ( View.GONE );
            mLanguageHolder.mLanguageHText.setTextSize ( 15f );
            mLanguageHolder.mLanguageHText.setTextColor ( Color.WHITE );
            mLanguageHolder.mLanguageQText.setTextSize ( 15f );
            mLanguageHolder.mLanguageQText.setTextColor ( Color.WHITE );
        }
        // The listener is whatever setOnClickListener held at bind time, so set it before rows are
        // bound.
        mLanguageHolder.mLanguageItemLinear.setTag ( position );
        mLanguageHolder.mLanguageItemLinear.setOnClickListener ( onClickListener );
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so layout params come from it.
        View view = inflater.inflate ( R.layout.languageitem_layout, parent, false );
        return new LanguageHolder ( view );
    }


    class LanguageHolder extends RecyclerView.ViewHolder {
        @ViewById(R.id.greenline)
        View mGreenline;
        @ViewById(R.id.languageItemLinear)
        LinearLayout mLanguageItemLinear;
        @ViewById(R.id.languageQText)
        AppTextView mLanguageQText;
        @ViewById(R.id.languageHText)
        TextView mLanguageHText;
        @ViewById(R.id.whiteline)
        View mWhiteline;


        public LanguageHolder(View itemView) {
            super ( itemView );
            ViewUtils.bind ( this, itemView );
        }
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
