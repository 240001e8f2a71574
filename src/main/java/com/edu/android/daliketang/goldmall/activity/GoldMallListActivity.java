/*
 * Entry screen of the gold mall, routed at //goldmall/list. onCreate sets up the title bar with a
 * link to the exchange record screen, handles arrival from the success screen when the intent
 * carries backTo, and registers a one-shot idle handler that reports how long the page took to
 * settle. onPrepare builds the GoldMallListFragment that onNewIntent later asks to reload. onStop
 * leaves the inherited stop to GoldMallListActivityPreDrawHook, which calls back into superOnStop.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.apm.b_2;
import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.h;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.fragment.GoldMallListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

@RouteUri("//goldmall/list")
public class GoldMallListActivity extends BaseActivity {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set only in onPrepare; stays null until then, which is why onNewIntent checks it.
     */
    GoldMallListFragment listFragment;
    /**
     * Guards the load-time report so it is sent at most once per activity instance.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 9121).isSupported) {
            return;
        }
        super.onCreate(bundle);
        this.titleBar.setTitle("金币商城");
        this.titleBar.setRightTextVisibility(0);
        // The right-hand text becomes a plain link: padding and background resource are both
        // cleared and the text gets a fixed grey colour.
        this.titleBar.getRightText().setText("兑换记录");
        this.titleBar.getRightText().setPadding(0, 0, 0, 0);
        this.titleBar.getRightText().setBackgroundResource(0);
        this.titleBar.getRightText().setTextColor(Color.parseColor("#FF505050"));
        this.titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 9126).isSupported) {
                    return;
                }
                h.a(GoldMallListActivity.this, "//goldmall/exchange_record").a();
                // The route is opened before the event is sent, so the event records only that the
                // link was tapped.
                TeaEventSender.sendEvent("view_exchange_record");
            }
        });
        // Only the success screen's back action sets backTo; a normal launch skips the custom
        // transition and the praise dialog.
        if (getIntent() != null && getIntent().getBooleanExtra("backTo", false)) {
            applyTransition(R.anim.goldmall_succ_in_activity, R.anim.goldmall_succ_out_activity);
            PraiseDepend praiseDepend = ModuleLocator.getInstance(PraiseDepend.class);
            // The praise module may not be present, so a missing dependency just skips the dialog.
            if (praiseDepend != null) {
                praiseDepend.tryShowPraiseDialog(this, "gold_exchange");
            }
        }
        // Captured as final so the idle handler can read the creation time when it runs later.
        final long currentTimeMillis = System.currentTimeMillis();
        // Reports once how long the page took until the main queue first went idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9127);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Returning false also unregisters the handler, so this branch is only reached if
                // it runs again before removal.
                if (!GoldMallListActivity.this.firstLoad) {
                    return false;
                }
                GoldMallListActivity.this.firstLoad = false;
                // Elapsed milliseconds from onCreate to the first idle moment; for example,
                // created at 1000 and idle at 1350 gives 350.
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("native_gold_mall_home", currentTimeMillis2);
                    b_2.a("flutter_performance", null, jSONObject, null);
                    // Returning false tells the message queue to drop this handler, so it runs
                    // once even when the report succeeds.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure to build or send the report is only printed, and the handler is
                    // still removed.
                    return false;
                }
            }
        });
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9122).isSupported) {
            return;
        }
        super.onPrepare();
        setContentView(R.layout.fragment_activity);
        // Kept in a field so onNewIntent can reach the same fragment without looking it up by tag.
        this.listFragment = new GoldMallListFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment, GoldMallListFragment.class.getSimpleName());
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, quickRedirect, false, 9123).isSupported) {
            return;
        }
        // getIntent still returns the original intent, and the backTo check lives only in
        // onCreate, so a reused instance does not replay the success transition.
        super.onNewIntent(intent);
        GoldMallListFragment goldMallListFragment = this.listFragment;
        if (goldMallListFragment != null) {
            // A reused instance refreshes its list through the fragment; before onPrepare has run
            // there is nothing to reload.
            goldMallListFragment.loadData(true);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9124).isSupported) {
            return;
        }
        // super.onStop is not called here; the inherited stop only runs when the hook calls
        // superOnStop.
        GoldMallListActivityPreDrawHook.dispatchPreDraw(this);
    }

    /**
     * Runs the inherited onStop; called back from the pre-draw hook.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9125).isSupported) {
            return;
        }
        super.onStop();
    }
}
