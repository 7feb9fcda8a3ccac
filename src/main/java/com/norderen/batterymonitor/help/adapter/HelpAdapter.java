/*
 * Feeds a RecyclerView with help rows whose layout is fixed by position: position 0 gets a head
 * layout, 7 a second head, 8 a single tappable item, and every other position an expandable
 * question row. Only the question rows read a HelpEntity, picking their title and body strings
 * from its helpType and their open state from the static itemPostion together with isOpen.
 * Question rows and the position 8 row carry their position as a view tag and share one click
 * listener passed in through setOnClickListener, so the listener's owner decides what a tap does
 * and, to expand a row, updates itemPostion and the entity before rebinding.
 */
package com.norderen.batterymonitor.help.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.help.entity.HelpEntity;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

/**
 * 帮助适配器
 */
public class HelpAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every adapter instance. A question row shows its content only
     * when this equals its position and its entity is open, so the starting value -1 leaves all
     * rows closed.
     */
    static public int itemPostion = -1;
    //监听器
    private View.OnClickListener onClickListener;
    //上下文
    private Context context;
    private final LayoutInflater inflater;
    //存放数据的集合
    private List<HelpEntity> helpEntities;

    public HelpAdapter(Context context, List<HelpEntity> helpEntities) {
        this.context = context;
        this.helpEntities = helpEntities;
        inflater = LayoutInflater.from(context);
    }

    /**
     * View type codes returned by getItemViewType and tested again in onCreateViewHolder and
     * onBindViewHolder, so the three methods must agree.
     */
    private int Type0 = 0;
    private int Type1 = 1;
    private int Type2 = 2;
    private int Type3 = 3;

    @Override
    public int getItemCount() {
        // Every list element takes one position, including 0, 7 and 8, whose entities are never
        // read during binding.
        return helpEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the index, not the entity. With nine entities, position 7
        // yields Type2 and position 8 yields Type3. With seven or fewer, neither special row
        // appears.
        if (position == 0) {
            return Type0;
        } else if (position == 7) {
            return Type2;
        } else if (position == 8) {
            return Type3;
        } else {
            return Type1;
        }
    }

    //利用get得到的type,选择加载不同的Holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == Type0) {
            View view = inflater.inflate(R.layout.helphead_layout, parent, false);
            viewHolder = new HelpHeadHolder(view);
            return viewHolder;
        } else if (viewType == Type2) {
            View view = inflater.inflate(R.layout.helpotherhead_layout, parent, false);
            viewHolder = new HelpOtherHolder(view);
            return viewHolder;
        } else if (viewType == Type3) {
            View view = inflater.inflate(R.layout.helpoyheritem_layout, parent, false);
            viewHolder = new HelpOtherItemHolder(view);
            return viewHolder;
        } else {
            // Type1 and any code other than 0, 2 or 3 fall through to the expandable question row.
            View view = inflater.inflate(R.layout.helpitem_layout, parent, false);
            viewHolder = new HelpHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head rows at positions 0 and 7 have no data to bind.
        if (getItemViewType(position) == Type0) {
        } else if (getItemViewType(position) == Type2) {
        } else if (getItemViewType(position) == Type3) {
            HelpOtherItemHolder helpOtherItemHolder = (HelpOtherItemHolder) holder;
            // The position tag lets the shared listener tell this row apart from the question
            // rows, which tag their own positions.
            helpOtherItemHolder.mHelpOtherItemLinear.setTag(position);
            helpOtherItemHolder.mHelpOtherItemLinear.setOnClickListener(onClickListener);
        } else {
            HelpHolder helpHolder = (HelpHolder) holder;
            // A null entry skips the text and expansion steps but still gets the tag and listener
            // below.
            HelpEntity helpEntity = helpEntities.get(position);
            if (helpEntity != null) {
                // helpType 0 to 5 map to helpTitle1..6 and helpContent1..6. Any other value keeps
                // whatever text the recycled holder last showed.
                switch (helpEntity.getHelpType()) {
                    case 0:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle1));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent1));
                        break;
                    case 1:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle2));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent2));
                        break;
                    case 2:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle3));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent3));
                        break;
                    case 3:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle4));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent4));
                        break;
                    case 4:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle5));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent5));
                        break;
                    case 5:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle6));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent6));
                        break;
                    default:
                        break;
                }
                boolean isOpen = helpEntity.isOpen();
                // Example: with itemPostion 3, the row at 3 is expanded only if its entity's
                // isOpen is true. Every other row is collapsed, whatever its own flag says.
                if (itemPostion == position) {
                    if (isOpen) {
                        helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                        helpHolder.mHelpItemContentLinear.setVisibility(View.VISIBLE);
                    } else {
                        helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                        helpHolder.mHelpItemContentLinear.setVisibility(View.GONE);
                    }
                } else {
                    helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                    helpHolder.mHelpItemContentLinear.setVisibility(View.GONE);
                }

            }

            // Tagged with the adapter position at bind time, so a listener reading the tag gets
            // the index into helpEntities.
            helpHolder.mHelpItemLinear.setTag(position);
            helpHolder.mHelpItemLinear.setOnClickListener(onClickListener);
        }
    }

    class HelpHeadHolder extends RecyclerView.ViewHolder {

        public HelpHeadHolder(View view) {
            super(view);

        }
    }

    class HelpHolder extends RecyclerView.ViewHolder {
        @ViewById(R.id.helpItemLinear)
        private LinearLayout mHelpItemLinear;
        @ViewById(R.id.helpItemContentTitle)
        private AppTextView mHelpItemContentTitle;
        @ViewById(R.id.helpItemUpDownImg)
        private ImageView mHelpItemUpDownImg;
        @ViewById(R.id.helpItemContentAppTextView)
        private AppTextView mHelpItemContentAppTextView;
        @ViewById(R.id.helpItemContentLinear)
        private LinearLayout mHelpItemContentLinear;

        public HelpHolder(View view) {
            super(view);
            // The annotated fields must be filled here before onBindViewHolder reads them, because
            // nothing else in this class assigns them.
            ViewUtils.bind(this, view);
        }
    }

    class HelpOtherHolder extends RecyclerView.ViewHolder {

        public HelpOtherHolder(View view) {
            super(view);
        }
    }

    class HelpOtherItemHolder extends RecyclerView.ViewHolder {
        @ViewById(R.id.helpOtherItemLinear)
        private LinearLayout mHelpOtherItemLinear;
        @ViewById(R.id.helpOtherItemContentTitle)
        private AppTextView mHelpOtherItemContentTitle;

        public HelpOtherItemHolder(View view) {
            super(view);
            // Same binding as HelpHolder. Only mHelpOtherItemLinear is used when binding.
            ViewUtils.bind(this, view);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
