/*
 * Shows ChooseAddressFragment under a transparent title bar with the delivery-address title and
 * the right-hand text hidden. shouldLoadData returns false without consulting PatchProxy. Stopping
 * goes through ChooseAddressActivityHook.onActivityStop, which calls stopSuper to reach the
 * framework onStop before its own pre-draw step.
 */
package com.edu.android.daliketang.address.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.address.fragment.ChooseAddressFragment;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//pay/choose/address")
public class ChooseAddressActivity extends BasePayActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3247).isSupported) {
            return;
        }
        initTitleBar();
        titleBar.setTitle("收货地址");
        titleBar.setRightTextVisibility(View.GONE);

        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initData2() {

    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3248);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // A new fragment is created on each call, and the activity keeps no reference to it,
        // unlike AddOrEditAddressActivity.
        return new ChooseAddressFragment();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3249).isSupported) {
            return;
        }
        ChooseAddressActivityHook.onActivityStop(this);
    }

    /**
     * This is the path to super.onStop(): onStop itself skips the super call and relies on the
     * hook invoking this method.
     */
    public void stopSuper() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3250).isSupported) {
            return;
        }
        super.onStop();
    }
}
