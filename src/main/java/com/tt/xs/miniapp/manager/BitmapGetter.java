/*
 * Downloads a file through the network depend the host app supplies, using one shared instance.
 */
package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.option.net.FileResponse;
import com.tt.xs.option.net.GetRequest;
import com.tt.xs.option.net.NetworkDepend;

/**
 * The host's file downloads through the host app's network: a failed download answers a response without a file.
 */
public class BitmapGetter {
    private static final String TAG = "BitmapGetter";
    private static final BitmapGetter sInstance = new BitmapGetter();

    public static BitmapGetter getInst() {
        return sInstance;
    }

    /**
     * Any exception from the host's download is logged with the request's url and turned into an
     * empty FileResponse. Callers therefore check the response instead of catching anything.
     */
    public FileResponse download(MiniAppContext context, GetRequest request, NetworkDepend.ProgressCallback callback) {
        try {
            return DialogFactory.getInst().getNetworkDepend().downloadFile(context, request, callback);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "download " + request.getUrl(), e);
            return new FileResponse();
        }
    }
}
