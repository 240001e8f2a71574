/*
 * Converts between dp and px, and resolves drawables and attribute-based resource ids. When no
 * context is given, it falls back to the context stored by AppContextHolder. Each public method
 * first offers its arguments to PatchProxy and returns the proxy result instead when it is
 * supported.
 */
package com.edu.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(final float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 20269);
        if (result.isSupported) {
            return (int)result.result;
        }
        // Zero returns at once without touching the stored context, so it works even before
        // AppContextHolder.init.
        if (dpValue == 0) {
            return 0;
        }
        Context c = AppContextHolder.appContext;
        float scale = n.b(c, dpValue);
        // The cast truncates toward zero: a result of 2.9 becomes 2.
        return (int) scale;
    }

    public static int pxToDp(final float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 20270);
        if (result.isSupported) {
            return (int)result.result;
        }
        Context c = AppContextHolder.appContext;
        // Unlike dpToPx there is no zero shortcut, so the stored context is passed on for every
        // input.
        float scale = n.a(c, pxValue);
        return (int) scale;
    }

    @SuppressLint("ResourceType")
    public static Drawable getDrawable(@Nullable Context context, @DrawableRes int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 20271);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // Zero and negative ids return null before any lookup or context fallback.
        if (resId <= 0) {
            return null;
        }

        Context nonNullContext = nonNullContext(context);
        return ContextCompat.getDrawable(nonNullContext, resId);
    }

    @NonNull
    private static Context nonNullContext(@Nullable Context context) {
        // A null context falls back to the field set by AppContextHolder.init.
        return context == null ? AppContextHolder.appContext : context;
    }

    public static int getResourceIdFromAttr(@Nullable Context context, int attr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(attr)}, null, changeQuickRedirect, true, 20275);
        if (result.isSupported) {
            return (int)result.result;
        }
        int id = 0;
        // attr is passed as a style resource, and only its background item is read, at index 0.
        // The result stays 0 when the context is null, attr is not positive, or the style gives no
        // background resource.
        if (context != null && attr > 0) {
            final TypedArray a =
                    context.obtainStyledAttributes(attr, new int[] { android.R.attr.background });
            if (a != null) {
                id = a.getResourceId(0, 0);
                // recycle hands the array back for reuse, so it comes after the single read.
                a.recycle();
            }
        }
        return id;
    }
}
