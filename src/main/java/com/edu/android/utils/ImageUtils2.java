package com.edu.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Map<Integer, String> resIdNames = new ConcurrentHashMap();
    /**
     * Maps a drawable name to its resource id and is filled by convertUri. ConcurrentHashMap lets
     * callers on several threads share it.
     */
    private static final Map<String, Integer> nameToResId = new ConcurrentHashMap();
    public static Bitmap decodeSampledBitmap(String str, int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 20389);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight and allocates
        // no pixels. The flag must be cleared before the second decodeFile, or that call would
        // also return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inSampleSize = calculateInSampleSize(options, i, i2);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(str, options);
    }

    /**
     * Returns the larger of the rounded height and width ratios, or 1 when the image already fits
     * within i (width) and i2 (height). For example, 4000x3000 requested at 1000x1000 gives ratios
     * 4 and 3, so 4. A 1200x800 image requested at 1000x1000 gives round(1.2)=1 and round(0.8)=1,
     * so 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{options, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 20393);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        StringBuilder sb = new StringBuilder();
        sb.append("width:");
        sb.append(width);
        Logger.d("ImageUtils", sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("height:");
        sb2.append(height);
        Logger.d("ImageUtils", sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("reqWidth:");
        sb3.append(i);
        Logger.d("ImageUtils", sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("reqHeight:");
        sb4.append(i2);
        Logger.d("ImageUtils", sb4.toString());
        // Taking the larger ratio shrinks the image until its tighter dimension is near the
        // request. Because the ratios are rounded, the result can still be somewhat larger or
        // smaller than requested.
        if (height > i2 || width > i) {
            int heightRatio = Math.round(((float) height) / ((float) i2));
            int widthRatio = Math.round(((float) width) / ((float) i));
            if (heightRatio > widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }

    public static Uri convertUri(Context context, Uri uri) {
        String substring;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 20401);
        if (proxy.isSupported) {
            return (Uri) proxy.result;
        }
        String uri2 = uri.toString();
        if (uri.getPath().startsWith("/drawable")) {
            // The 9 skips the length of "drawable/" and leaves the name after its last occurrence,
            // so ".../drawable/icon" gives "icon".
            String substring2 = uri2.substring(uri2.lastIndexOf("drawable/") + 9);
            if (nameToResId.containsKey(substring2)) {
                substring = nameToResId.get(substring2).toString();
            } else {
                Resources resources = context.getResources();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // getIdentifier returns 0 for an unknown name, and that 0 is cached and used like
                // any other id.
                sb.append(resources.getIdentifier(substring2, "drawable", context.getPackageName()));
                substring = sb.toString();
                nameToResId.put(substring2, Integer.valueOf(substring));
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("res://");
            sb2.append(uri.getHost());
            sb2.append("/");
            sb2.append(substring);
            return Uri.parse(sb2.toString());
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append("res://");
        sb3.append(uri2.substring(uri2.indexOf("://") + 3, uri2.length()));
        return Uri.parse(sb3.toString());
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its current width and height. The background
     * is drawn first, or opaque white (-1) when there is none, and then the view's content on top.
     * Failures are printed: a zero width or height makes createBitmap throw, so null is returned.
     * A failure while drawing returns the partly drawn bitmap.
     */
    public static Bitmap captureView(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 20405);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        Bitmap bitmap = null;
        // Requests garbage collection before the full-size bitmap is allocated.
        System.gc();
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable background = view.getBackground();
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(-1);
            }
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
