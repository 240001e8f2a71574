package com.edu.android.daliketang.goldmall.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.fragment.GoldMallDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//goldmall/detail")
public class GoldMallDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 9104).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setLightStatusBar(true);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9105).isSupported) {
            return;
        }
        super.onPrepare();
        // Set first so fragment_container exists for the transaction.
        setContentView(R.layout.fragment_activity);
        // Commits even after state is saved; the fragment may then be missing after a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new GoldMallDetailFragment()).commitAllowingStateLoss();
        // 8 is View.GONE, so the title bar also takes no layout space.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        return false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9106).isSupported) {
            return;
        }
        // The hook calls superOnStop, the only path here to super.onStop, and Android throws if
        // onStop never reaches it.
        GoldMallDetailActivityPreDrawHook.dispatchPreDraw(this);
    }

    /**
     * Runs the inherited onStop; called back from the pre-draw hook.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9107).isSupported) {
            return;
        }
        super.onStop();
    }
}
