/*
 * Screen routed at //goldmall/exchange_record that titles itself and hosts a
 * GoldMallExchangeRecordFragment in the shared fragment_activity container. onPrepare inflates the
 * layout and swaps the fragment in under a tag. onStop leaves the inherited stop to
 * GoldMallExchangeRecordActivityPreDrawHook, which calls back into superOnStop before forcing a
 * pre-draw pass; the list screen opens this route from the right-hand text of its title bar.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.fragment.GoldMallExchangeRecordFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//goldmall/exchange_record")
public class GoldMallExchangeRecordActivity extends BaseActivity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 9109).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // The title is the same text the list screen shows on the title-bar link that opens this
        // screen.
        this.titleBar.setTitle("兑换记录");
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9110).isSupported) {
            return;
        }
        super.onPrepare();
        setContentView(R.layout.fragment_activity);
        GoldMallExchangeRecordFragment goldMallExchangeRecordFragment = new GoldMallExchangeRecordFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, and the simple class name
        // as tag lets findFragmentByTag locate this fragment later.
        beginTransaction.replace(R.id.fragment_container, goldMallExchangeRecordFragment, GoldMallExchangeRecordFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost that the change can be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9111).isSupported) {
            return;
        }
        // super.onStop is not called here; the inherited stop only runs when the hook calls
        // superOnStop.
        GoldMallExchangeRecordActivityPreDrawHook.dispatchPreDraw(this);
    }

    /**
     * Runs the inherited onStop; called back from the pre-draw hook.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9112).isSupported) {
            return;
        }
        super.onStop();
    }
}
