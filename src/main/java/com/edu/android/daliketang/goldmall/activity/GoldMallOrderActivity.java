/*
 * Screen routed at //goldmall/order that titles itself and hosts a GoldMallOrderFragment in the
 * shared fragment_activity container under its simple class name as tag. Unlike the other gold
 * mall screens, onStop passes the activity to ActivityPreDrawHelper rather than to a per-screen
 * hook, and superOnStop is the only path in this class to the inherited stop.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.fragment.GoldMallOrderFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//goldmall/order")
public class GoldMallOrderActivity extends BaseActivity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 9129).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // onCreate only sets the title; the layout and the fragment are added in onPrepare.
        this.titleBar.setTitle("兑换");
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9130).isSupported) {
            return;
        }
        super.onPrepare();
        setContentView(R.layout.fragment_activity);
        GoldMallOrderFragment goldMallOrderFragment = new GoldMallOrderFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, and the tag lets
        // findFragmentByTag locate this one later.
        beginTransaction.replace(R.id.fragment_container, goldMallOrderFragment, GoldMallOrderFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost that the change can be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9131).isSupported) {
            return;
        }
        // super.onStop is not called here, so the inherited stop depends on superOnStop being
        // invoked through this helper call.
        ActivityPreDrawHelper.dispatchPreDraw(this);
    }

    /**
     * Runs the inherited onStop; called back from the pre-draw hook.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9132).isSupported) {
            return;
        }
        super.onStop();
    }
}
