package com.edu.android.daliketang.praise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.apm.log.ApmLogger;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class PraiseManager {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Package name of the chosen market, set once by the static initializer; stays null when none
     * of MARKET_PACKAGES is installed and enabled.
     */
    private static String marketPackage;

    /**
     * Order is priority: the initializer stops at the first match, so if both the third and the
     * ninth entries are installed and enabled, the third is chosen.
     */
    private static final List<String> MARKET_PACKAGES = Arrays.asList(
        "com.tencent.android.qqdownloader",
        "com.qihoo.appstore",
        "com.wandoujia.phoenix2",
        "com.baidu.appsearch",
        "com.sogou.androidtool",
        "com.huawei.appmarket",
        "com.bbk.appstore",
        "com.oppo.market",
        "com.xiaomi.market",
        "com.meizu.mstore",
        "com.sec.android.app.samsungapps",
        "com.yingyonghui.market",
        "com.hiapk.marketpho"
    );

    static {
        // Runs once when the class is first used; if appContext is still null then,
        // isPackageInstalled returns false for every entry and marketPackage remains null for the
        // life of the process.
        Context context = BaseApplication.appContext;
        for (String name : MARKET_PACKAGES) {
            if (isPackageInstalled(context, name)) {
                marketPackage = name;
                break;
            }
        }
    }

    public static void launchPraise(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14968).isSupported) {
            return;
        }
        // With no market detected nothing is launched: the user gets a toast and an exception is
        // reported.
        if (TextUtils.isEmpty(marketPackage)) {
            ExceptionMonitor.reportException(new Exception("no_market"), "start activity error");
            ToastUtils.showToast(context, context.getString(R.string.five_praise_had_received));
            return;
        }

        // Each store-specific attempt returns false unless marketPackage is its own package, so at
        // most one of them can launch; a false from a failed start falls through to the generic
        // intent below.
        if (tryOpenSamsungStore(context)) {
            return;
        }

        if (tryOpenBbkStore(context)) {
            return;
        }

        if (tryOpenXiaomiMarket(context)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = buildMarketUri(context);
        intent.setData(uri);
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // Tries the intent pinned to the chosen market first. If that resolves nothing, the
        // package is cleared so any market handler qualifies, and only if that also fails does it
        // toast and report.
        if (!canResolveIntent(intent, context)) {
            intent.setPackage(null);
            if (!canResolveIntent(intent, context)) {
                ToastUtils.showToast(context, "已收到好评");
                ExceptionMonitor.reportException(new Exception("parse intent failed"),
                        "start activity error");
                return;
            }
        }
        // NEW_TASK is needed because context may not be an Activity, and Android rejects starting
        // an activity from such a context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity can still throw despite the resolution check; the exception is
            // reported and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionMonitor.reportException(e, "start activity error");
        }
    }

    /**
     * Samsung Store has private protocol.
     * Return true if started an activity to evaluate.
     *
     * @param context context
     * @return true if the market is Samsung Store and no exception thrown
     */
    private static boolean tryOpenSamsungStore(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14969);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!TextUtils.isEmpty(marketPackage) && marketPackage
                .equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            // This store is addressed by an http appDetail URL carrying this app's package as
            // appId, with the intent pinned to the store's package.
            Uri uri = Uri
                    .parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + context
                            .getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.sec.android.app.samsungapps");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // True only after startActivity returns without throwing; a thrown exception
                // yields false, so launchPraise moves on to the next attempt.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionMonitor.reportException(e, "start activity error");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * BBK store opens the comment page directly when its version supports it.
     * @see #isBbkStoreVersionSupported
     */
    private static boolean tryOpenBbkStore(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14970);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!TextUtils.isEmpty(marketPackage) && marketPackage
                .equalsIgnoreCase("com.bbk.appstore")) {
            // Starts from the generic details URI and switches to one with th_name=need_comment
            // only when isBbkStoreVersionSupported passes.
            Uri uri = buildMarketUri(context);
            if (isBbkStoreVersionSupported(context)) {
                uri = Uri.parse(
                        "market://details?id=" + context.getPackageName() + "&th_name=need_comment");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.bbk.appstore");
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionMonitor.reportException(e, "start activity error");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Xiaomi store has private extra action - comments.
     */
    private static boolean tryOpenXiaomiMarket(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14971);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!TextUtils.isEmpty(marketPackage) && marketPackage
                .equalsIgnoreCase("com.xiaomi.market")) {
            Uri uri = Uri.parse("market://comments?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionMonitor.reportException(e, "start activity error");
                return false;
            }
        } else {
            return false;
        }
    }

    private static Uri buildMarketUri(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14972);
        if (result.isSupported) {
            return (Uri) result.result;
        } else {
            return Uri.parse("market://details?id=" + context.getPackageName());
        }
    }

    /**
     * Resolves through PackageQueryProxy, so it returns false whenever the privacy flag is unset,
     * as well as for a null intent or no matching activity.
     */
    private static boolean canResolveIntent(Intent intent, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, context}, null, quickRedirect, true, 14973);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (intent == null) {
            return false;
        } else {
            try {

                // With MATCH_DEFAULT_ONLY only activities accepting
                // CATEGORY_DEFAULT count, as for an implicit startActivity. Any throwable counts
                // as unresolvable.
                List list = PackageQueryProxy
                        .queryIntentActivitiesProxy(context.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY);
                // A null list and an empty list both count as unresolvable.
                return list != null && list.size() > 0;
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Return true if package is found and is enabled.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, quickRedirect, true, 14974);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (context == null) {
            return false;
        } else {
            // An empty packageName skips the lookup and leaves packageInfo null, giving false.
            PackageInfo packageInfo = null;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    // getPackageInfo throws for a package that is not installed; this is caught
                    // and reported as false.
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    return false;
                }
            }
            // An installed but disabled app is treated as not installed.
            return packageInfo != null && packageInfo.applicationInfo.enabled;
        }
    }

    private static boolean isBbkStoreVersionSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 14975);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Stays false for a null context, a missing package or any exception during the
            // lookup.
            boolean isVersionFit = false;
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = manager.getPackageInfo("com.bbk.appstore", 0);
                    int versionCode = packageInfo.versionCode;
                    ApmLogger.e("PraiseDialogManager", "versionCode = " + packageInfo.versionCode);
                    ApmLogger.e("PraiseDialogManager", "versionName = " + packageInfo.versionName);
                    // Below Android P the long code is not read and stays 0, so only versionCode
                    // decides.
                    long longVersionCode = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        longVersionCode = packageInfo.getLongVersionCode();
                        ApmLogger.e("PraiseDialogManager",
                                "longVersionCode = " + packageInfo.getLongVersionCode());
                    }
                    // Either code reaching 5020 is enough: versionCode 5019 with longVersionCode
                    // 5020 passes, while 5019 on both, or 5019 below Android P, fails. The cast
                    // keeps only the low 32 bits of the long code.
                    if (versionCode >= 5020 || (int) longVersionCode >= 5020) {
                        isVersionFit = true;
                    }
                } catch (Exception e) {
                    isVersionFit = false;
                }
            }
            return isVersionFit;
        }
    }
}
