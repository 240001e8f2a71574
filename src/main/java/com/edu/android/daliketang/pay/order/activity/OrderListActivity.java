/*
 * Order-list screen on the //pay/order/list route that hosts an OrderListFragment. Its title bar
 * has a transparent background and hidden right text. attachArguments passes the launching
 * intent's enter_from extra on into the fragment's arguments. onStop hands off to
 * OrderListStopInserter, which calls callSuperOnStop back before forcing a pre-draw pass. Each
 * method first asks the Robust patch proxy and returns early when it reports support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.OrderListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户订单列表
 */
@RouteUri("//pay/order/list")
public class OrderListActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect74;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect74, false, 13655).isSupported){
            return;
        }
        initTitleBar();
        titleBar.setTitle("我的订单");
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect74, false, 13656);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new OrderListFragment();
    }

    @Override
    public void attachArguments(Fragment fragment) {
        if(PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect74, false, 13657).isSupported){
            return;
        }
        // A missing extra gives null, which is then stored under enter_from as a null value rather
        // than left out.
        String enterF = getIntent().getStringExtra("enter_from");
        Bundle args = new Bundle();
        args.putString("enter_from", enterF);
        // Replaces any arguments the fragment already had with a fresh bundle that holds only
        // enter_from.
        fragment.setArguments(args);
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect74, false, 13658).isSupported){
            return;
        }
        // The superclass stop runs inside the inserter through callSuperOnStop; that method is the
        // only path to super.onStop here.
        OrderListStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect74, false, 13659).isSupported){
            return;
        }
        super.onStop();
    }

}
