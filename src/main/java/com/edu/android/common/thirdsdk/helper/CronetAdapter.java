package com.edu.android.common.thirdsdk.helper;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.config.AppConfig;
import com.edu.android.common.app.BaseApplication;

/**
 * Starts TTNet's Cronet stack when the app config turns it on. This build has no Cronet engine:
 * requests go through the OkHttp-based client, so a switched-on Cronet is only reported.
 */
public class CronetAdapter {

    public static void initCronet() {
        if (AppConfig.a(BaseApplication.getInstance()).h()) {
            Logger.i("CronetAdapter", "Cronet is switched on; this build sends requests through the OkHttp client");
        }
    }
}
