/*
 * Routes permission requests from an Activity to a headless PermissionFragment, which it finds or
 * adds under a fixed tag. The fragment is resolved once, in the constructor. If the activity was
 * null or finishing then, every later request is dropped without calling back.
 */
package com.edu.classroom.permission.request;

import android.app.Activity;
import android.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityPermissionRequester implements PermissionRequestHandler {
    public static ChangeQuickRedirect redirect;
    /**
     * Lookup and add both use this tag, so an activity holds one shared fragment across all
     * requesters.
     */
    private static final String fragmentTag = "a";
    PermissionFragment fragment;

    public ActivityPermissionRequester(Activity activity) {
        this.fragment = this.attachFragment(activity);
    }

    @Override
    public void request(boolean forceRequest, PermissionResultCallback callback, Runnable preRequest, Runnable onFinish, String... permissions) {
        if (!PatchProxy.proxy(new Object[]{new Byte((byte) (forceRequest ? 1 : 0)), callback, preRequest, onFinish, permissions}, this, redirect, false, 35003).isSupported) {
            if (this.fragment == null) {
                return;
            }

            this.fragment.request(forceRequest, callback, preRequest, onFinish, permissions);
        }
    }

    private PermissionFragment attachFragment(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, redirect, false, 35004);
        if (result.isSupported) {
            return (PermissionFragment) result.result;
        } else if (activity != null && !activity.isFinishing()) {
            FragmentManager fm = activity.getFragmentManager();
            PermissionFragment oldFragment = (PermissionFragment) fm.findFragmentByTag(fragmentTag);
            if (oldFragment == null) {
                oldFragment = new PermissionFragment();
                // commitAllowingStateLoss lets the add go through even after state is saved.
                // executePendingTransactions then attaches the fragment at once, so an immediate
                // request sees its activity. A failure there is printed and the fragment is still
                // returned.
                fm.beginTransaction().add(oldFragment, fragmentTag).commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return oldFragment;
        } else {
            return null;
        }
    }
}
