/*
 * Order-detail screen on the //pay/order/detail route that hides the shared title bar and hosts an
 * OrderDetailFragment. createFragment keeps the fragment it builds in orderDetailFragment, so
 * onBackPressed can notify that fragment before the activity's own back handling. onStop goes
 * through OrderDetailStopInserter, which calls callSuperOnStop and then forces a pre-draw pass.
 * Each method defers first to the Robust patch proxy when it reports support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.OrderDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 订单详情
 */
@RouteUri("//pay/order/detail")
public class OrderDetailActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect73;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect73, false, 13648).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, passing false to setLightStatusBar.
        setLightStatusBar(false);
    }

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect73, false, 13649).isSupported){
            return;
        }
        // Unlike the sibling screens, this one never calls initTitleBar; the view with id
        // title_bar is simply hidden.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect73, false, 13650);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        // Stored so onBackPressed reaches the same instance. If the proxy supplied the fragment
        // instead, this field stays null and back presses skip the fragment.
        orderDetailFragment = new OrderDetailFragment();
        return orderDetailFragment;
    }

    private OrderDetailFragment orderDetailFragment;

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect73, false, 13651).isSupported){
            return;
        }
        // The field is null until createFragment has built the fragment itself. The fragment is
        // told first, and super.onBackPressed runs afterwards in every case, so the fragment
        // cannot keep the activity from handling back.
        if (orderDetailFragment != null) {
            orderDetailFragment.onFragmentBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        return false;
    }

    @Override
    public void initData2() {

    }


    public boolean isOptionEnabled() {
        return true;
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect73, false, 13652).isSupported){
            return;
        }
        OrderDetailStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect73, false, 13653).isSupported){
            return;
        }
        super.onStop();
    }
}
