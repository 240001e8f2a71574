/*
 * Screen on the //pay/order/transfer_succ route that only supplies a TransferCourseSuccFragment.
 * It overrides neither initViews nor shouldLoadData nor initData2, so those come from
 * BasePayActivity unchanged. onStop goes through TransferCourseSuccStopInserter, which is expected
 * to call callSuperOnStop back.
 */
package com.edu.android.daliketang.pay.order.activity;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.order.fragment.TransferCourseSuccFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//pay/order/transfer_succ")
public class TransferCourseSuccActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect81;

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect81, false, 13703);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new TransferCourseSuccFragment();
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect81, false, 13704).isSupported){
            return;
        }
        // If that call back is missing, super.onStop is never reached.
        TransferCourseSuccStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect81, false, 13705).isSupported){
            return;
        }
        super.onStop();
    }
}
