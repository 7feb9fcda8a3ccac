/*
 * Shows a full-screen popup over a translucent backdrop, holding one wheel for hours and one for
 * minutes. The wheels' selection listeners record the chosen item names in hourNum and muniteNum.
 * The OK button turns those names into a label and a total-minute count, writes them into the two
 * TextViews given to the constructor, dismisses, and reports true to the OnTimeFinishListener;
 * Cancel dismisses and reports false. setData supplies the wheel items after construction, and a
 * listener must be registered with setOnTimeFinishListener before either button is pressed.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.uitils.wheelview.adapter.SimpleWheelAdapter;
import com.norderen.batterymonitor.uitils.wheelview.common.WheelData;
import com.norderen.batterymonitor.uitils.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SelectTimePopupWindow extends PopupWindow {


    private final View mMenuViewKefu;
    private final LinearLayout btnCancel;
    private final LinearLayout btnOk;
    private final WheelView hourWheel;
    private final WheelView muniteWheel;
    private OnTimeFinishListener onTimeFinishListener;
    private Context context;
    private View.OnClickListener itemsOnClick;
    private TextView durationText;
    /**
     * Hold the trimmed names of the last selected wheel items; each stays null until its wheel
     * reports a selection and must parse as an integer for OK to succeed.
     */
    private String hourNum;
    private String muniteNum;
    private   TextView  durationMinutesText;
    /**
     * durationText receives the readable label and durtonMinutesText receives the total in
     * minutes; both are supplied by the caller and are written only when OK is pressed.
     */
    public SelectTimePopupWindow(Context context, View.OnClickListener itemsOnClick , TextView durationText, TextView durtonMinutesText) {

        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        this.durationText = durationText;
        this.durationMinutesText =durtonMinutesText ;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuViewKefu = inflater.inflate(R.layout.alert_dialog_selecttime,
                null);
        btnCancel = (LinearLayout) mMenuViewKefu
                .findViewById(R.id.selectTimeCancel);
        btnOk = (LinearLayout) mMenuViewKefu.findViewById(R.id.selectTimeOk);


        hourWheel = (WheelView) mMenuViewKefu.findViewById(R.id.selectTimeHourWheelView);
        hourWheel.setWheelAdapter(new SimpleWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelSize(3);
        hourWheel.setSelection(1);
        muniteWheel = (WheelView) mMenuViewKefu.findViewById(R.id.selectTimeMuniteWheelView);
        muniteWheel.setWheelAdapter(new SimpleWheelAdapter(context));
        muniteWheel.setSkin(WheelView.Skin.Holo);
        muniteWheel.setWheelSize(3);
        muniteWheel.setSelection(1);
        // The style is applied here and again in setData, after the wheel data has been replaced.
        initSetStyle(hourWheel);
        initSetStyle(muniteWheel);
        // 取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
                // Reports false after dismissing; this needs a listener already set through
                // setOnTimeFinishListener.
                onTimeFinishListener.timeFinish(false);
            }
        });
        // 确定按钮
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Hour "2" and minute "30" give 2*60+30 = 150 and the label "2小时30分"; a name that
                // is not a plain integer makes parseInt throw before anything is written.
                int minutes  =Integer.parseInt(hourNum ) *60 +Integer.parseInt(muniteNum );
                String duration   =  hourNum  +"小时"+ muniteNum +"分";
                durationText.setText( duration );

                // Concatenating with "" turns the int into its decimal string, for example "150".
                durationMinutesText.setText(minutes +"");
                // 销毁弹出框
                dismiss();
                onTimeFinishListener.timeFinish(true);

            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuViewKefu);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuViewKefu添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuViewKefu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop, getBottom, getLeft and getRight give the box's position within its
                // parent, while the event coordinates are relative to mMenuViewKefu.
                View mlayoutbuttonlinear = mMenuViewKefu.findViewById(R.id.pop_layoutbuttonlinear);
                int top =  mlayoutbuttonlinear.getTop();
                int bottom =  mlayoutbuttonlinear.getBottom();
                int left =  mlayoutbuttonlinear.getLeft();
                int right =  mlayoutbuttonlinear.getRight();

                int y = (int) event.getY();
                int x = (int) event.getX();

                // Only ACTION_UP is tested, so a release outside the box, for example with y below
                // top, dismisses the popup, and a release inside it is ignored.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ( y < top  ||  y > bottom || x < left || x >   right  ) {
                        dismiss();
                    }
                }
                // Returning true marks every event as handled, so the view's own touch handling
                // does not run.
                return true;
            }
        });

        hourWheel.setOnWheelItemSelectedListener( new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                //WheelView #获取选中Item的文本值

                Log.e("onItemSelected", "data="+data+",getName="+data.getName()+",getId="+data.getId()+",position="+position);
                if(data != null){

                    Log.e("onItemSelected", "data="+data+",getName="+data.getName()+",getId="+data.getId()+",position="+position);
                    // Only this listener assigns hourNum; trim removes surrounding spaces so that
                    // parseInt on OK accepts a name such as " 2 ".
                    hourNum =data.getName().trim();
                }

            }
        });

        muniteWheel.setOnWheelItemSelectedListener( new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                //WheelView #获取选中Item的文本值
                Log.e("onItemSelected", "data="+data+",getName="+data.getName()+",getId="+data.getId()+",position="+position);
                if(data != null){

                    // Only this listener assigns muniteNum, trimmed for the same parseInt on OK.
                    muniteNum = data.getName().trim();
                }

            }
        });


    }

    private void initSetStyle(WheelView wheelView) {
        // Both wheels get opaque white text, with selected and unselected items differing only
        // through textAlpha 0.2, on a transparent background and border.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.argb(255,255,255,255);   //选中Item的颜色
        style.backgroundColor = Color.TRANSPARENT;        //背景颜色
        style.holoBorderColor = Color.TRANSPARENT;

        style.textColor = Color.argb(255,255,255,255);             //文字颜色
        style.textAlpha = 0.2f ;

        wheelView.setStyle(style);
    }

    public void setData( ArrayList<WheelData> dataHours  ,   ArrayList<WheelData> dataMunites) {

        // Replaces the items on both wheels; the OK button reads whatever names these items report
        // through the selection listeners.
        hourWheel.setWheelData(dataHours);  //数据集合setWheelData(List)
        muniteWheel.setWheelData(dataMunites);  //数据集合setWheelData(List)

        initSetStyle(hourWheel);

        initSetStyle(muniteWheel);




    }
    /**
     * 时间轮播完成
     */
    public interface OnTimeFinishListener {

        /**
         * Called with true after OK has written the duration and with false after Cancel; in both
         * cases the popup has already been dismissed.
         */
        void timeFinish(boolean finish);
    }



    /**
     * Must be called before any button press, because both click handlers call the listener
     * directly.
     */
    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }
}
