/*
 * Shows the last guide page, whose start text view opens IndexActivity and closes the host
 * activity. onCreateView binds the annotated fields, so startTextView can only be used from
 * onActivityCreated on. While its view exists, the fragment listens on the default EventBus and
 * relabels the activity's views on each ClassEvent.
 */
package com.norderen.batterymonitor.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.uitils.ScreenUtils;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentC extends Fragment {



    /**
     * Filled by ViewUtils.bind in onCreateView and null before that call.
     */
    @ViewById(R.id.startTextView)
    AppTextView startTextView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Set to a third of the screen width, so a width of 1080 from ScreenUtils gives 1080 / 3 =
        // 360.
        startTextView.setWidth(screenWidth/3);
        startTextView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),IndexActivity.class));
            // Finishing the host activity takes the guide off the back stack, so Back from
            // IndexActivity does not return here.
            getActivity().finish();
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_c, container, false);
        ViewUtils.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so no more events reach the fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        //更新当前Activity的相关控件语言
        ViewUtil.updateViewLanguage(getActivity().findViewById(android.R.id.content));
    }
}
