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
 * system, the screen's and the game window's size in dp (the window's the game view's own, when the app gives one) with the pixel ratio, the host's version
 * and the JS SDK's.
 */
public class SystemInfoManager {
    private final MiniAppContext mMiniAppContext;
    private volatile ScreenSizeListener mListener;

    /**
     * The game's own view size in pixels, when the app gives it one (0 for none).
     */
    public interface ScreenSizeListener {
        int getScreenWidth();

        int getScreenHeight();
    }

    public SystemInfoManager(MiniAppContext miniAppContext) {
        mMiniAppContext = miniAppContext;
    }

    public void addListener(ScreenSizeListener listener) {
        mListener = listener;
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
        ScreenSizeListener listener = mListener;
        int windowWidth = listener != null && listener.getScreenWidth() > 0 ? listener.getScreenWidth() : window.widthPixels;
        int windowHeight = listener != null && listener.getScreenHeight() > 0 ? listener.getScreenHeight() : window.heightPixels;
        info.put("windowWidth", Math.round(windowWidth / window.density));
        info.put("windowHeight", Math.round(windowHeight / window.density));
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
