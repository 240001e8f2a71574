/*
 * Helpers for the image loader: they map circle rounding options to Fresco's rounding method and
 * size the memory cache. getMemoryCacheSize weighs a tenth of the app's heap class against a
 * screen-based estimate from getScreenArea, with both values in bytes.
 */
package com.bytedance.lighten.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.lighten.core.CircleOptions;
import com.facebook.drawee.generic.RoundingParams;

public class ImageUtils2 {
    /**
     * 获取RoundingMethod
     */
    static RoundingParams.RoundingMethod toRoundingMethod(CircleOptions.RoundingMethod method) {
        // Any value other than OVERLAY_COLOR, including null, maps to BITMAP_ONLY.
        return (method == CircleOptions.RoundingMethod.OVERLAY_COLOR) ?
                RoundingParams.RoundingMethod.OVERLAY_COLOR :
                RoundingParams.RoundingMethod.BITMAP_ONLY;
    }

    /**
     * 计算内存缓存大小
     *
     *  android.app.ActivityManager#getMemoryClass()
     *  android.app.ActivityManager#getLargeMemoryClass()
     *  可用内存的1/10不大于屏幕估算值时取可用内存的1/10（不低于6M），否则取屏幕估算值
     */
    static int getMemoryCacheSize(Context context) {
        final ActivityManager am = getSystemService(context, Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
        // The long cast keeps the multiplication from overflowing; a memoryClass of 256 gives
        // 268435456 / 10 = 26843545 bytes.
        int maxMemory = (int) ((long) memoryClass * 1024 * 1024 / 10);
        final int minMemoryCacheSize = 6 * 1024 * 1024;
        int cacheSize = getScreenArea(context);
        // For a 1080x1920 screen the estimate is 33177600, so with 26843545 available the result
        // is max(6 MiB, 26843545) = 26843545.
        if(maxMemory <= cacheSize) {
            cacheSize = Math.max(minMemoryCacheSize, maxMemory);
        }

        return cacheSize;
    }

    /**
     * 按屏幕像素数估算的大小（像素数 × 4 × 4）
     */
    private static int getScreenArea(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels * dm.heightPixels * 4 * 4;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T getSystemService(Context context, String key) {
        return (T)context.getSystemService(key);
    }
}
