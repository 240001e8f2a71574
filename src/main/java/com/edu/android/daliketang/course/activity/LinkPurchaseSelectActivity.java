package com.edu.android.daliketang.course.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.LinkPurchaseSelectFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri
public class LinkPurchaseSelectActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a Robust patch covers this method, the patch runs in place of the body below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitleBarVisible(true);
        // The title comes from the launching intent's "title" extra, which is null when the extra
        // is absent.
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean shouldSkipDefaultInit(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2187, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2187, new Class[0], Void.TYPE);
            return;
        }
        super.setupContent();
        // Shares its layout with RepurchaseListActivity, and that layout must contain
        // R.id.fragment_container.
        setContentView(R.layout.course_repurchase_fragment_activity);
        // Reuses the "link_purchase_fragment" tag of LinkPurchaseActivity although the fragment
        // class differs.
        LinkPurchaseSelectFragment fragment = new LinkPurchaseSelectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "link_purchase_fragment");
        transaction.commit();
    }
}
