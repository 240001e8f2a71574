/*
 * Screen routed at //goldmall/exchange_succ that shows a GoldMallExchangeSuccFragment under an
 * empty title and turns sliding off. Both the title-bar back view and the system back key lead to
 * onBackPressed: the click goes through wrapWithSlideLayout, and onBackPressed opens the
 * //goldmall/list route with backTo set instead of finishing. onStop leaves the inherited stop to
 * GoldMallExchangeSuccActivityPreDrawHook, which calls back into superOnStop.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.h;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.fragment.GoldMallExchangeSuccFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//goldmall/exchange_succ")
public class GoldMallExchangeSuccActivity extends BaseActivity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 9114).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // An empty string clears the title while the title bar itself stays in place.
        this.titleBar.setTitle("");
        GoldMallExchangeSuccActivity activity = this;
        // The lambda captures the activity through a local, so a tap on the back view reaches the
        // private wrapWithSlideLayout and from there onBackPressed.
        this.backView.setOnClickListener(view -> activity.wrapWithSlideLayout(view));
        setSlideable(false);
    }

    /**
     * Only forwards the click to onBackPressed; the view argument is not used.
     */
    private void wrapWithSlideLayout(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 9117).isSupported) {
            return;
        }
        onBackPressed();
    }

    /**
     * Returns to the mall list instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9115).isSupported) {
            return;
        }
        // super.onBackPressed is never called, so this screen does not finish by itself here; the
        // route string is GoldMallListActivity's RouteUri, and backTo is the extra that activity
        // reads in onCreate to play the success transition and try the praise dialog.
        h.a(this.rootView.getContext(), "//goldmall/list").a("backTo", true).b(268435456).b(67108864).a();
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9116).isSupported) {
            return;
        }
        super.onPrepare();
        setContentView(R.layout.fragment_activity);
        GoldMallExchangeSuccFragment goldMallExchangeSuccFragment = new GoldMallExchangeSuccFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, goldMallExchangeSuccFragment, GoldMallExchangeSuccFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost that the change can be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9118).isSupported) {
            return;
        }
        // super.onStop is not called here; the inherited stop only runs when the hook calls
        // superOnStop.
        GoldMallExchangeSuccActivityPreDrawHook.dispatchPreDraw(this);
    }

    /**
     * Runs the inherited onStop; called back from the pre-draw hook.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9119).isSupported) {
            return;
        }
        super.onStop();
    }
}
