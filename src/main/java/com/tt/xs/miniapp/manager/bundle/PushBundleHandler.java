/*
 * Reloads a pushed bundle zip found in the app's external cache into the push_bundle directory,
 * clearing that directory first, and stores the resulting update time in the params.
 */
package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;

import com.tt.xs.miniapp.manager.bundle.BundleLoader;
import com.tt.xs.miniapphost.util.FileUtils2;
import com.tt.xs.miniapphost.util.StorageUtils;

import java.io.File;

public class PushBundleHandler extends BundleLoadHandler {


    //外部缓存目录中存在推送的 bundle 包时，清空旧目录后重新加载
    @Override
    public LoadParams handle(Context context, LoadParams params) {
        // Without external storage or a context, the params pass through unchanged.
        if (!StorageUtils.isExternalAvailable()) {
            return params;
        }

        if (context == null) {
            return params;
        }

        final File externalBundle = new File(context.getExternalCacheDir(), "/xs/basebundle/bundle.zip");
        if (externalBundle.exists()) {

            File installDir = BundleLoader.getBundleDir(context, "push_bundle");

            // The old install directory is removed before loading, so loadFile starts from an
            // emptied directory.
            FileUtils2.deleteFile(installDir);

            long lastUpdateTime = BundleLoader.loadFile(context,externalBundle, "push_bundle", true, params.bundleInfo);

            params.lastUpdateTime = lastUpdateTime;
        }
        return params;
    }
}
