/*
 * Confirms an exchange with a static layout whose single button sends the user back through the
 * activity's back handling. It loads no data, so initData is empty and initView only wires that
 * button.
 */
package com.edu.android.daliketang.goldmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.daliketang.goldmall.R;

public class GoldMallExchangeSuccFragment extends BaseFragment {
    private View mRootView;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.goldmall_fragment_exchange_succ, null, false);
        return mRootView;
    }
    
    @Override
    public void initView() {
        mRootView.findViewById(R.id.exchange_succ_back).setOnClickListener(view -> {
            FragmentActivity fragmentActivity = getActivity();
            // The click can arrive after the fragment has left its activity, when getActivity is
            // null, so the back step is skipped then.
            if (fragmentActivity != null) {
                fragmentActivity.onBackPressed();
            }
        });
    }
    
    /**
     * Nothing to load: the layout alone shows the result.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    
    }
}
