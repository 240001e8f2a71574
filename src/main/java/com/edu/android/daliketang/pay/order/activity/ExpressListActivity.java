/*
 * Logistics-list screen on the //express/list route that hosts an ExpressListFragment. Its title
 * bar has a transparent background and no right-side text. onStop is routed through
 * ExpressListStopInserter.dispatchPreDraw, which calls callSuperOnStop back and then forces a
 * pre-draw pass on the decor view. Every overriding method first checks the Robust patch proxy and
 * returns early, or returns the proxy's fragment, when the proxy reports support.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.ExpressListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 查看物流
 */
@RouteUri("//express/list")
public class ExpressListActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect72;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect72, false, 13643).isSupported){
            return;
        }
        initTitleBar();
        titleBar.setTitle("查看物流");
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect72, false, 13644);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new ExpressListFragment();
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
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect72, false, 13645).isSupported){
            return;
        }
        // The superclass stop happens inside the inserter through callSuperOnStop, so
        // callSuperOnStop must stay public and keep calling super.onStop.
        ExpressListStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect72, false, 13646).isSupported){
            return;
        }
        super.onStop();
    }
}
