package com.edu.android.daliketang.course.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.RepurchaseListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri
public class RepurchaseListActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a Robust patch covers this method, the patch runs in place of the body below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2188, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2188, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitleBarVisible(true);
        // The title is fixed here, not read from the intent as in LinkPurchaseSelectActivity.
        titleBar.setTitle("限时续报");
    }

    @Override
    public boolean shouldSkipDefaultInit(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2189, new Class[0], Void.TYPE);
            return;
        }
        super.setupContent();
        // Same layout as LinkPurchaseSelectActivity, and it must contain R.id.fragment_container.
        setContentView(R.layout.course_repurchase_fragment_activity);
        // The "repurchase_list_fragment" tag is what tag lookups use to find this fragment.
        RepurchaseListFragment fragment = new RepurchaseListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "repurchase_list_fragment");
        transaction.commit();
    }
}
