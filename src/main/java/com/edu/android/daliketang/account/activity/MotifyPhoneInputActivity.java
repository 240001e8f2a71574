/*
 * Hosts MotifyPhoneInputFragment as the routed entry page of the phone-number change flow,
 * reachable at "//mine/motifyPhoneInput". It registers with AccountActivityManager under
 * "change_phone" when created, puts the fragment into fragment_container, and sets the title
 * "更换手机号".
 */
package com.edu.android.daliketang.account.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.module.account.AccountActivityManager;
import com.edu.android.daliketang.account.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc : 更改手机号 输入手机号 activity
 */
@RouteUri("//mine/motifyPhoneInput")
public class MotifyPhoneInputActivity extends BaseActivity {
    /**
     * Robust hook checked by each PatchProxy guard below; a present patch handles the call and the
     * original body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleSavedInstanceState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1697, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1697, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate and shares the "change_phone" key with
        // MotifyPhoneEditCodeActivity.
        AccountActivityManager.addActivity("change_phone", this);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.fragment_activity);
        // The fragment starts with an empty arguments bundle and is tagged
        // account_motify_phone_input_fragment in the container.
        Fragment fragment = new MotifyPhoneInputFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.fragment_container, fragment, "account_motify_phone_input_fragment");
        fragmentTransaction.c();
    }

    @Override
    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1699, new Class[0], Void.TYPE);
            return;
        }
        // The title text matches MotifyPhoneEditCodeActivity's, giving the flow one heading.
        setTitleText("更换手机号");
    }

    @Override
    public void initData() {

    }
}
