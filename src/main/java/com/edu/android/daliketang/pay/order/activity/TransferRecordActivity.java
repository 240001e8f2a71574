/*
 * Class-transfer record screen on the //pay/order/transfer route that hosts a
 * TransferRecordFragment. Its title bar has hidden right text and a transparent background. onStop
 * hands off to TransferRecordStopInserter, which calls callSuperOnStop and then forces a pre-draw
 * pass. Each method first defers to the Robust patch proxy when the proxy reports a supported
 * redirect.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.TransferRecordFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//pay/order/transfer")
public class TransferRecordActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect82;

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect82, false, 13707).isSupported){
            return;
        }
        initTitleBar();
        titleBar.setTitle("转班记录");
        titleBar.setRightTextVisibility(View.GONE);
        // Applied after initTitleBar, so this background replaces whatever that call set.
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect82, false, 13708);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new TransferRecordFragment();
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
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect82, false, 13709).isSupported){
            return;
        }
        // super.onStop runs only when the inserter calls callSuperOnStop back.
        TransferRecordStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect82, false, 13710).isSupported){
            return;
        }
        super.onStop();
    }


}
