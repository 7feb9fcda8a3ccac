/*
 * Shows the first guide page by inflating its fixed layout; the fragment holds no state or
 * listeners.
 */
package com.norderen.batterymonitor.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderen.batterymonitor.R;

public class FragmentA extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_a,container,false);
    }
}
