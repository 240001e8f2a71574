/*
 * Converts between dp and pixels using the display density, which is read from the application
 * context on first need and cached in a static field, and tells tablets from phones by the screen
 * size class. dpToPx and pxToDp both fill that cache lazily, and scaleByLevel builds on dpToPx to
 * pick a step size. Every method first asks PatchProxy and, when it reports the call as supported,
 * returns its result in place of the body.
 */
package com.edu.classroom.doodle.convert;

import android.content.Context;

import com.edu.classroom.doodle.model.DoodleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtils {
    public static ChangeQuickRedirect redirect;
    /**
     * -1 marks the density as not yet read; while it stays negative, each conversion tries to load
     * it again.
     */
    public static float density = -1.0f;

    private static void initDensity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, redirect, true, 30216).isSupported) {
            return;
        }
        // If reading the display metrics throws, density keeps its old value, so a later
        // conversion retries.
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
        }
    }

    public static float dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, redirect, true, 30217);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (density < 0.0f) {
            // The value is read through the application context, so the cached density is shared
            // by all callers whatever context they pass.
            initDensity(context.getApplicationContext());
        }
        // Zero returns early before the multiply, so 0 dp gives exactly 0 px even while density is
        // still unread.
        if (dp == 0.0f) {
            return 0.0f;
        }
        // For example, with density 2.0, 8 dp becomes 16 px.
        return density * dp;
    }

    public static float pxToDp(Context context, float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, redirect, true, 30218);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (density < 0.0f) {
            initDensity(context.getApplicationContext());
        }
        if (px == 0.0f) {
            return 0.0f;
        }
        // For example, with density 3.0, 48 px becomes 16 dp.
        return px / density;
    }

    public static boolean isTablet(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 30219);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The low four bits of screenLayout hold the size class, and 4 is
        // Configuration.SCREENLAYOUT_SIZE_XLARGE, so only extra-large screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 4;
    }

    public static float scaleByLevel(Context context, int level, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(level), new Float(dp)}, null, redirect, true,
                30220);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // From level 3 up, the step is a fifth of the given dp in pixels, e.g. 10 dp at density
        // 2.0 gives 0.2 × 20 = 4 px. Below level 3, the dp argument is not used, and
        // DoodleConfig's zoom step is converted with DoodleConfig's own context.
        if (level >= 3) {
            return 0.2f * dpToPx(context, dp);
        }
        return dpToPx(DoodleConfig.get().getContext(), DoodleConfig.get().getZoomStep());
    }
}
