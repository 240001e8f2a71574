/*
 * Activity whose only addition to its superclass is an onStop routed through
 * WXPayEntryActivityHook, which calls back into callSuperOnStop to run the inherited onStop before
 * its pre-draw dispatch.
 */
package com.edu.android.daliketang.wxapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WXPayEntryActivity extends com.android.ttcjpaysdk.base.wxpay.a_2 {
    public static ChangeQuickRedirect patchRedirect;

    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 18308).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 18307).isSupported) {
            return;
        }
        WXPayEntryActivityHook.dispatchPreDraw(this);
    }
}
