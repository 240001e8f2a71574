/*
 * Payment screen on the //pay/order/pay route that hosts an OrderToPayFragment under a title bar
 * with its right text hidden. Unlike the list screens, it sets no background colour on the title
 * bar. onStop goes through OrderToPayStopInserter, which calls callSuperOnStop and then forces a
 * pre-draw pass. Each method defers first to the Robust patch proxy when the proxy reports
 * support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.OrderToPayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//pay/order/pay")
public class OrderToPayActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect76;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect76, false, 13670).isSupported){
            return;
        }
        initTitleBar();
        titleBar.setTitle("付款");
        titleBar.setRightTextVisibility(View.GONE);
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect76, false, 13671);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new OrderToPayFragment();
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        // Returns false whatever the bundle holds, like the other screens in this package that
        // override it.
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect76, false, 13672).isSupported){
            return;
        }
        // super.onStop runs only when the inserter calls callSuperOnStop back.
        OrderToPayStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect76, false, 13673).isSupported){
            return;
        }
        super.onStop();
    }

}
