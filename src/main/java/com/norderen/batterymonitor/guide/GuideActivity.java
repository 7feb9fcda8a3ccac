/*
 * Runs at start-up. onCreate reads the is_launched flag from the PREFERENCES file and resets the
 * stored defaults through initSetLanguage when the flag is false. In both cases it then opens
 * IndexActivity and finishes itself. initFragment builds a three-page ViewPager with a row of dot
 * indicators, which onPageSelected redraws when the page changes. While alive, the activity
 * relabels its views on each ClassEvent from the default EventBus.
 */
package com.norderen.batterymonitor.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.guide.adapter.FragmentAdapter;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.SQLUtils;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {



    private FragmentManager fragmentManager;
    /**
     * The order of this list is the order the pager shows the pages, and its size is the number of
     * dots drawn.
     */
    private List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;

    @ViewById(R.id.guideViewPager)
    ViewPager mGuideViewPager;
    @ViewById(R.id.guideLinear)
    LinearLayout mGuideLinear ;

    /**
     * Needs mGuideViewPager and mGuideLinear to be bound already. It ends by calling
     * initSetLanguage, so setting up the pager also resets the stored defaults.
     */
    private void initFragment(){
        fragments = new ArrayList<>();
        fragments.add(new FragmentA());
        fragments.add(new FragmentB());
        fragments.add(new FragmentC());

        fragmentManager = getSupportFragmentManager();
        fragmentAdapter = new FragmentAdapter ( fragmentManager , fragments );
        mGuideViewPager.setAdapter(fragmentAdapter);

        mGuideViewPager.addOnPageChangeListener(GuideActivity.this);

        initSetPoint(0);

        initSetLanguage();
    }



    /**
     * Sets ten counters to 0 and stores the default text, position and capacity values. It also
     * deletes all LanguageEntity rows through SQLUtils. RATECAPACITY is stored as the string 500,
     * not as an int.
     */
    private void initSetLanguage(){
        PreferenceUtils.setInt(this,"CCAZ",0);
        PreferenceUtils.setInt(this,"JISZ",0);
        PreferenceUtils.setInt(this,"DINZ",0);
        PreferenceUtils.setInt(this,"ENZ",0);
        PreferenceUtils.setInt(this,"IECZ",0);
        PreferenceUtils.setInt(this,"SAEZ",0);
        PreferenceUtils.setInt(this,"BCIZ",0);
        PreferenceUtils.setInt(this,"MCAZ",0);
        PreferenceUtils.setInt(this,"CAZ",0);
        PreferenceUtils.setInt(this,"AhZ",0);

        PreferenceUtils.setString( this,"TEMPTIME","1" );
        SQLUtils.deletAllLanguageEntity();
        PreferenceUtils.setString( this,"SELECTEDLANGUAGE","中文(简体)" );
        // These two defaults are read from string resources, so the stored text follows the locale
        // active when this runs.
        PreferenceUtils.setString( this,"TYPENAME",getString(R.string.normalBattery)  );
        PreferenceUtils.setString( this,"STANDARNAME",getString(R.string.cca)  );
        PreferenceUtils.setInt( this,"TYPENAMEPOSITION",0  );
        PreferenceUtils.setInt( this,"STANDARNAMEPOSITION",0  );
        PreferenceUtils.setString( this,"RATECAPACITY","500"  );
    }

    /**
     * Adds one dot per page without clearing the row first, which is why onPageSelected clears it
     * before calling this. Each dot is 20 by 20 pixels with 10 pixels on each side, so three pages
     * take 3 × 40 = 120 pixels across.
     */
    private void initSetPoint(int seletePosition){
        for (int i = 0 ; i<fragments.size() ; i ++){
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams ( 20 , 20 );
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            imageView.setLayoutParams(layoutParams);
            if (i == seletePosition){
                imageView.setImageResource(R.drawable.pointselected);
            }else {
                imageView.setImageResource(R.drawable.pointnotselected);
            }
            mGuideLinear.addView(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        SharedPreferences preferences = getSharedPreferences ( "PREFERENCES" , Context.MODE_PRIVATE );
        // Defaults to false when the key is missing, so a first run takes the reset branch.
        boolean is_launched = preferences.getBoolean ( "is_launched" , false );
        if (!is_launched){
            initSetLanguage();
            // Both branches start IndexActivity and finish. onDestroy then undoes the EventBus
            // registration made above.
            startActivity(new Intent(GuideActivity.this,IndexActivity.class));
            finish();
        }else {
            startActivity ( new Intent(GuideActivity.this,IndexActivity.class));
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mGuideLinear.removeAllViews();
        Log.e ( "onPageSelected" , "position-->" + position );
        // On the last page the dots are cleared and not drawn again. With three pages, position 1
        // draws three dots with the middle one selected, while position 2 leaves the row empty.
        if (position!=fragments.size()-1){
            initSetPoint(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        //更新当前Activity的相关控件语言
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
