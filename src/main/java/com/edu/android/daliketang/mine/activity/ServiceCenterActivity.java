/*
 * Hosts a ServiceCenterFragment and lets it switch the status-bar icon style. onPrepare only sets
 * the layout; the fragment is attached in shouldLoadData, which finds or creates it under one tag,
 * registers this activity as its OnDarkStatusIconListener and returns true. The fragment's
 * setDarkStatusIcon calls reach setLightStatusBar unchanged. onStop hands off to
 * ServiceCenterActivityHook, with the superclass stop kept in superOnStop.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.mine.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri
public class ServiceCenterActivity
        extends BaseActivity
        implements ServiceCenterFragment.OnDarkStatusIconListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Fragment currentFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9904).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9905).isSupported) {
            return;
        }
        setContentView(R.layout.mine_service_center_activity);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9906).isSupported) {
            return;
        }
        super.initViews();
    }


    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9907);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The tag, spelled as it stands, must match the one passed to replace below, or a restored
        // fragment would not be found and a second one would be added.
        currentFragment = getSupportFragmentManager().findFragmentByTag("service_center_frgamnet");
        if (null == currentFragment) {
            currentFragment = new ServiceCenterFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // R.id.container has to exist in the content view set in onPrepare for this replace to
            // find its target.
            transaction.replace(R.id.container, currentFragment, "service_center_frgamnet");
            transaction.commitAllowingStateLoss();
        }

        ((ServiceCenterFragment) currentFragment).setOnDarkStatusIconListener(this);

        // The listener is attached on both the found and the new path, so whichever fragment
        // instance is current reports to this activity instance.
        return true;
    }

    @Override
    public void setDarkStatusIcon(boolean dark) {
        if (PatchProxy.proxy(new Object[]{new Byte(dark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9908).isSupported) {
            return;
        }
        // The flag passes straight through: setDarkStatusIcon(true) calls setLightStatusBar(true).
        setLightStatusBar(dark);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9909).isSupported) {
            return;
        }
        // Passes this activity to ServiceCenterActivityHook instead of calling super.onStop(); the
        // superclass stop runs only through superOnStop.
        ServiceCenterActivityHook.dispatchPreDraw(this);}

    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9910).isSupported) {
            return;
        }
        super.onStop();
    }
}
