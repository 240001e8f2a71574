/*
 * Sets up the download component once with the given context, a JSONObject factory and
 * RetrofitDownloadNetwork as its network layer, then turns on a global switch on the downloader b
 * class.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DownloaderInitializer {

    public static ChangeQuickRedirect quickRedirect;

    public static void initDownloader(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 1997).isSupported) {
            return;
        }

        com.ss.android.socialbase.downloader.downloader.g.a(new com.ss.android.socialbase.downloader.downloader.h(context)
                .a(JSONObject::new)
                //网络请求接口
                .a(new RetrofitDownloadNetwork()));
        com.ss.android.socialbase.downloader.downloader.b.a(true);
    }
}
