package com.tt.xs.miniapp.systeminfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.manager.bundle.JssdkVersionProvider;
import com.tt.xs.miniapphost.MiniAppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a game learns of the device (a service of its MiniAppContext): brand, model, platform and
 * system, the screen's and the game window's size in dp with the pixel ratio, the host's version
 * and the JS SDK's.
 */
public class SystemInfoManager {
    private final MiniAppContext mMiniAppContext;

    public SystemInfoManager(MiniAppContext miniAppContext) {
        mMiniAppContext = miniAppContext;
    }

    /**
     * Null when the host has not started.
     */
    public JSONObject getSystemInfo() throws JSONException {
        Context context = MiniAppManager.getInst().getApplicationContext();
        if (context == null) {
            return null;
        }
        Activity activity = mMiniAppContext.getCurrentActivity();
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        DisplayMetrics window = activity == null ? screen : activity.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("platform", "android");
        info.put("system", "Android " + Build.VERSION.RELEASE);
        info.put("pixelRatio", screen.density);
        info.put("screenWidth", Math.round(screen.widthPixels / screen.density));
        info.put("screenHeight", Math.round(screen.heightPixels / screen.density));
        info.put("windowWidth", Math.round(window.widthPixels / window.density));
        info.put("windowHeight", Math.round(window.heightPixels / window.density));
        info.put("version", hostVersion(context));
        info.put("SDKVersion", JssdkVersionProvider.getInstance().getVersion(context));
        return info;
    }

    private static String hostVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
