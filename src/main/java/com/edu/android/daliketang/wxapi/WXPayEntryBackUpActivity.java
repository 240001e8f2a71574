/*
 * Activity shaped like WXPayEntryActivity: it inherits all behavior and only reroutes onStop
 * through WXPayEntryBackUpActivityHook, whose call back into callSuperOnStop runs the inherited
 * onStop.
 */
package com.edu.android.daliketang.wxapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WXPayEntryBackUpActivity extends com.android.ttcjpaysdk.base.wxpay.a_2 {
    public static ChangeQuickRedirect patchRedirect;

    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 18311).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 18310).isSupported) {
            return;
        }
        WXPayEntryBackUpActivityHook.dispatchPreDraw(this);
    }
}
