/*
 * Screen on the //express/detail route that hosts an ExpressDetailFragment inside the
 * BasePayActivity shell. It gives the title bar a transparent background and hides the right-side
 * text. Its onStop does not call the superclass directly. Instead it hands off to
 * ExpressDetailStopInserter.dispatchPreDraw, which calls back into callSuperOnStop and then forces
 * a pre-draw pass. Each overriding method first consults the Robust patch proxy, and when a
 * redirect is supported it returns early or returns the proxy's result.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.ExpressDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 查看物流
 */
@RouteUri("//express/detail")
public class ExpressDetailActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect71;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect71, false, 13638).isSupported){
            return;
        }
        initTitleBar();
        titleBar.setTitle("物流信息");
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect71, false, 13639);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new ExpressDetailFragment();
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
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect71, false, 13640).isSupported){
            return;
        }
        // super.onStop is reached only through the inserter calling callSuperOnStop; if that call
        // is removed, the superclass stop handling is skipped.
        ExpressDetailStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect71, false, 13641).isSupported){
            return;
        }
        super.onStop();
    }
}
