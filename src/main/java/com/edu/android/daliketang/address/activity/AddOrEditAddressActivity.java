/*
 * Hosts AddOrEditAddressFragment as the one screen for adding or editing an address, and hands the
 * save button and the back key to that fragment. initViews builds a transparent title bar with the
 * add title. shouldLoadData switches it to the edit title when an address arrives in the
 * address_param_key extra. createFragment keeps the fragment it creates so onBackPressed can ask
 * it whether leaving is allowed, and onStop runs through AddOrEditAddressActivityHook, which calls
 * back into stopSuper.
 */
package com.edu.android.daliketang.address.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.address.fragment.AddOrEditAddressFragment;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//pay/addoredit/address")
public class AddOrEditAddressActivity extends BasePayActivity {
    public static ChangeQuickRedirect patchRedirect;

    private AddOrEditAddressFragment addressFragment;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3239).isSupported) {
            return;
        }

        initTitleBar();
        titleBar.setTitle("添加地址");
        // The done button is shown only when address_param_mode_key is absent or false;
        // ModifyAddressActivity sets it to true, so that launch shows no done button.
        if (!getIntent().getBooleanExtra("address_param_mode_key", false)) {
            titleBar.setRightTextVisibility(View.VISIBLE);
            titleBar.getRightText().setText("完成");
        }

        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        titleBar.getRightText().setEnabled(true);
        // The save listener is attached whether or not the button is visible; it casts the base
        // class fragment field, so that fragment must be an AddOrEditAddressFragment.
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3245).isSupported) {
                    return;
                }
                ((AddOrEditAddressFragment) fragment).onClickSave();
            }
        });
        //不要侧划返回
        setSlideable(false);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3240).isSupported) {
            return;
        }
        // Back only leaves when the fragment's onFragmentBackPressed returns true; before
        // createFragment has run, the default back handling applies.
        if (addressFragment != null) {
            if (addressFragment.onFragmentBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData2() {

    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3241);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses titleBar, so initTitleBar must already have run; the method returns false whether
        // or not the title changes.
        if (getIntent().getParcelableExtra("address_param_key") != null) {
            titleBar.setTitle("编辑地址");
        }
        return false;
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3242);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        addressFragment = new AddOrEditAddressFragment();
        return addressFragment;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3243).isSupported) {
            return;
        }
        AddOrEditAddressActivityHook.onActivityStop(this);
    }

    public void stopSuper() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3244).isSupported) {
            return;
        }
        super.onStop();
    }

}
