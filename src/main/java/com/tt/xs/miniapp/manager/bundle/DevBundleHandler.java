/*
 * Loads the built-in development bundle from assets when the stored time or version no longer
 * matches, or when no built-in version exists yet, and writes the resulting update time back into
 * the params.
 */
package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;
import android.text.TextUtils;

import com.tt.xs.miniapp.bundleinfo.BundleInfoHelper;
import com.tt.xs.miniapp.manager.bundle.BundleLoader;
import com.tt.xs.miniapp.manager.bundle.VersionStore;

public class DevBundleHandler extends BundleLoadHandler {

    //需要更新或没有内置版本时，从 assets 加载内置 bundle
    @Override
    public LoadParams handle(Context context, LoadParams params) {

        BundleInfoHelper.BundleInfo info = params.bundleInfo;

        long lastUpdateTime = params.lastUpdateTime;

        // needUpdate runs first and, whenever it reports an update, also rewrites the stored time
        // and version.
        if (needUpdate(context) || BundleLoader.getBuildInVersion() <= 0) {
            lastUpdateTime = BundleLoader.loadBuildIn(context, "xs/__dev__.zip", "buildin_bundle", info);
        }

        params.lastUpdateTime = lastUpdateTime;

        return params;
    }

    private boolean needUpdate(Context context) {

        long localTime = VersionStore.getTime(context);
        long onlineTime = Long.valueOf("");

        String buildInVersion = "7.5.1.1";

        String localVersion = VersionStore.getVersion(context);

        boolean isUpdate = false;

        // No update is needed only when the stored time is not older than the online time and the
        // stored version equals the built-in version string.
        if (onlineTime <= localTime && TextUtils.equals(buildInVersion, localVersion)) {
            isUpdate = false;
        } else {
            VersionStore.setTime(context, onlineTime);
            VersionStore.setVersion(context, "");
            isUpdate = true;
        }


        return isUpdate;
    }
}
