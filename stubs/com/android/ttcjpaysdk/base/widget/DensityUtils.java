// Stand-in for the cashier SDK's (CJPay) size and display helpers: only the members the cashier UI calls,
// written from its callers (dp to px, screen sizes, amounts in cents shown in yuan, toasts, click debounce, a panel
// that slides up into view or down out of it, a layer that fades in or out, the navigation bar's height, a picture
// saved to the gallery, a file or folder deleted).
package com.android.ttcjpaysdk.base.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;
import java.util.Locale;

public class DensityUtils {
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;

    public static int dipToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : metrics(context).heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /** Width the host set for the cashier's content; none is set here, so 0 (callers then use the screen width). */
    public static int getCustomWidth(Context context) {
        return 0;
    }

    public static int getContentWidth(Context context) {
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** An amount in cents, shown in yuan with two decimals. */
    public static String formatAmount(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** False when called again within half a second of the last accepted click. */
    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** "wifi", "mobile" or "" when not connected. */
    public static String getNetworkAccessType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The object's entries, each value as its string. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Slides the panel up from the bottom into view, or down out of view and hides it; the listener hears the end. */
    public static void animatePanel(final View panel, final boolean show, Activity activity, Animator.AnimatorListener listener) {
        if (panel == null || activity == null || activity.isFinishing()) {
            return;
        }
        int height = panel.getHeight() > 0 ? panel.getHeight() : getScreenHeight(activity);
        panel.setVisibility(View.VISIBLE);
        if (show) {
            panel.setTranslationY(height);
        }
        panel.animate().translationY(show ? 0 : height).setDuration(300).setListener(listener)
                .withEndAction(() -> panel.setVisibility(show ? View.VISIBLE : View.GONE)).start();
    }

    /** Fades the layer in, or out and hides it, over the given milliseconds; the listener hears the end. */
    public static void animateLayer(final View layer, final boolean show, Activity activity, Animator.AnimatorListener listener, long duration) {
        if (layer == null || activity == null || activity.isFinishing()) {
            return;
        }
        layer.setVisibility(View.VISIBLE);
        if (show) {
            layer.setAlpha(0f);
        }
        layer.animate().alpha(show ? 1f : 0f).setDuration(duration).setListener(listener)
                .withEndAction(() -> layer.setVisibility(show ? View.VISIBLE : View.GONE)).start();
    }

    /** The navigation bar's height in px, 0 where the system declares none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Saves the picture to the gallery under the given name and type; false when it could not be written. */
    public static boolean saveBitmap(Context context, android.graphics.Bitmap bitmap, String name, String mimeType,
                                     android.graphics.Bitmap.CompressFormat format) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, mimeType);
        android.net.Uri uri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(format, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
