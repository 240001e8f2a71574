/*
 * Implements UpdateDepend by delegating each call to the UpdateManager and UpdateHelper
 * singletons, and keeps no state of its own. Version status, callback registration and starting
 * listeners go to UpdateManager. Version checks, version text, and showing the toast, tip and
 * dialog go to UpdateHelper.
 */
package com.edu.android.daliketang.update;

import android.app.Activity;

import androidx.annotation.Keep;

import com.edu.android.common.module.depend.UpdateDepend;

@Keep
public class UpdateDependImpl implements UpdateDepend {
    @Override
    public boolean isVersionOut() {
        return UpdateManager.getInstance().isVersionOutOfDate();
    }

    public boolean isVersionChecked() {
        return UpdateManager.getInstance().isVersionChecked();
    }

    public String getUpdateTip() {
        return UpdateHelper.getInstance().getWhatsNew();
    }

    @Override
    public String getCurrentVersionName() {
        return UpdateHelper.getInstance().getHostVersionName();
    }

    @Override
    public void showNoUpdateDialog(Activity activity) {
        UpdateHelper.getInstance().showLatestToast(activity);
    }

    @Override
    public void showNormalUpdateDialog(Activity activity) {
        UpdateHelper.getInstance().showPopTip(activity, false);
    }

    @Override
    public void showForceUpdateDialog(Activity activity) {
        UpdateHelper.getInstance().showUpdateDialog(activity);
    }

    public void registerVersionCheckedListener(UpdateDepend.UpdateCallback callback) {
        UpdateManager.getInstance().addCallback(callback);
    }

    @Override
    public void start() {
        UpdateManager.getInstance().registerListeners();
    }

    @Override
    public boolean doCheck() {
        return UpdateHelper.getInstance().checkVersion();
    }

    @Override
    public boolean haveToForceUpdate() {
        // The && short-circuits, so isForceUpdate is consulted only when the version is already
        // out of date, and both must be true.
        return (isVersionOut() && UpdateHelper.getInstance().isForceUpdate());
    }
}
