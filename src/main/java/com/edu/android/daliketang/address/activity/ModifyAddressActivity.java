/*
 * Hosts ModifyAddressFragment and turns the title bar's right text into a new-address button. That
 * button opens AddOrEditAddressActivity for a result. The launch passes address_param_mode_key as
 * true, which keeps that screen's done button hidden, and passes enter_from as modify_address.
 * Stopping goes through ModifyAddressActivityHook, which calls stopSuper.
 */
package com.edu.android.daliketang.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.address.fragment.ModifyAddressFragment;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * The route annotation gives no path, unlike the other two address activities with routes.
 */
@RouteUri
public class ModifyAddressActivity extends BasePayActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Fragment createFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3252);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        return new ModifyAddressFragment();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3253).isSupported) {
            return;
        }
        initTitleBar();
        titleBar.setTitle("修改地址");
        // The right text is styled through rightTextView itself; the zero padding and transparent
        // background make it render as plain text in the bar.
        rightTextView.setText("新增地址");
        rightTextView.setTextColor(getResources().getColor(R.color.font_color_f1));
        rightTextView.setTextSize(14);
        rightTextView.setPadding(0, 0, 0, 0);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightTextView.setOnClickListener(v -> wrapWithSlideLayout(v));
    }

    /**
     * Starts AddOrEditAddressActivity with request code 666 and no address_param_key, so that
     * screen keeps its add title; the result comes back to this activity.
     */
    private void wrapWithSlideLayout(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3254).isSupported) {
            return;
        }
        Intent intent = new Intent(this, AddOrEditAddressActivity.class);
        intent.putExtra("enter_from", "modify_address");
        intent.putExtra("address_param_mode_key", true);
        startActivityForResult(intent, 666);
    }


    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3255).isSupported) {
            return;
        }
        ModifyAddressActivityHook.onActivityStop(this);
    }

    public void stopSuper() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3256).isSupported) {
            return;
        }
        super.onStop();
    }
}
