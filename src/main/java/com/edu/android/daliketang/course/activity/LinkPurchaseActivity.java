package com.edu.android.daliketang.course.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.LinkPurchaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//class/activity")
public class LinkPurchaseActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a Robust patch covers this method, the patch runs in place of the body below and
        // that body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2184, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2184, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitleBarVisible(true);
    }

    /**
     * Always false, whatever the saved state.
     */
    @Override
    public boolean shouldSkipDefaultInit(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Course detail, opened from the select screen, brings the picked course back here (CLEAR_TOP with SINGLE_TOP) with
     * the select screen's result extras, index and LinkPurchaseBankes; the page takes it as that result.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("link_purchase_fragment");
        if (fragment != null) {
            fragment.onActivityResult(0, RESULT_OK, intent);
        }
    }

    @Override
    public void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2185, new Class[0], Void.TYPE);
            return;
        }
        super.setupContent();
        setContentView(R.layout.course_fragment_activity);
        // A new fragment is built on every call, with no check for one already held under the tag.
        // The tag is shared with LinkPurchaseSelectActivity, so tag lookups cannot tell the two
        // apart.
        LinkPurchaseFragment fragment = new LinkPurchaseFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "link_purchase_fragment");
        transaction.commit();
    }
}
