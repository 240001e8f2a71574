/*
 * Refund-record screen on the //pay/order/refund route that hosts a RefundRecordFragment. Its
 * title bar has hidden right text and a transparent background. onStop is handed to
 * RefundRecordStopInserter, which calls callSuperOnStop back and then forces a pre-draw pass.
 * Every overriding method first checks the Robust patch proxy and returns early, or returns the
 * proxy's fragment, when the proxy reports support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.RefundRecordFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 退款记录
 */
@RouteUri("//pay/order/refund")
public class RefundRecordActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect79;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect79, false, 13690).isSupported){
            return;
        }
        initTitleBar();
        // The title names the refund records that the page shows.
        titleBar.setTitle("退款记录");
        titleBar.setRightTextVisibility(View.GONE);
        // The transparent colour comes from the app's resources and is applied after initTitleBar,
        // so it overrides whatever background that call set.
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect79, false, 13691);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        // A new fragment is built on each call, and no arguments are attached to it here.
        return new RefundRecordFragment();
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
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect79, false, 13692).isSupported){
            return;
        }
        // callSuperOnStop, called from the inserter, is the only route to super.onStop.
        RefundRecordStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect79, false, 13693).isSupported){
            return;
        }
        super.onStop();
    }


}
