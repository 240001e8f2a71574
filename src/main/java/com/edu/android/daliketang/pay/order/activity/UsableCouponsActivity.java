/*
 * Coupon screen that hosts a UsableCouponsFragment under a title bar with its right text hidden.
 * Unlike most screens here, it has no @RouteUri annotation and sets no title-bar background.
 * onStop goes through UsableCouponsStopInserter, which calls callSuperOnStop back before any
 * pre-draw work. Each method defers first to the Robust patch proxy when the proxy reports
 * support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.coupon.UsableCouponsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用于跳转我的优惠券可用界面
 *
 */
public class UsableCouponsActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect83;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect83, false, 13712).isSupported){
            return;
        }

        initTitleBar();
        titleBar.setTitle("优惠券");
        titleBar.setRightTextVisibility(View.GONE);
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect83, false, 13713);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new UsableCouponsFragment();
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        // Returns false for any bundle, including null.
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect83, false, 13714).isSupported){
            return;
        }
        // The superclass stop runs only when the inserter calls callSuperOnStop.
        UsableCouponsStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect83, false, 13715).isSupported){
            return;
        }
        super.onStop();
    }

}
