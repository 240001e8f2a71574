/*
 * Fragment that builds its own FlutterView inside a FrameLayout, starting at the route from the
 * ARG_ROUTE argument, and destroys that view along with its own view.
 */
package com.edu.flutter_biz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.activity.BaseFragment;

import io.flutter.view.FlutterView;

public class FlutterFragment extends BaseFragment {

    public static final String ARG_ROUTE = "route";

    private String mRoute = "/";

    private FlutterView mFlutterView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate so the route is known before onCreateView sets it as the initial
            // route; a missing key gives null.
            mRoute = getArguments().getString(ARG_ROUTE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container has to be non-null here, since its context builds both views.
        FrameLayout frameLayout = new FrameLayout(container.getContext());

        FlutterView flutterView = new FlutterView(container.getContext());
        mFlutterView = flutterView;
        flutterView.setInitialRoute(mRoute);
        frameLayout.addView(flutterView);

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed before super.onDestroyView and the reference is dropped, so a
        // second call does nothing.
        if (mFlutterView != null) {
            mFlutterView.destroy();
            mFlutterView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

}
