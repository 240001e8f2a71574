package com.edu.android.common.thirdsdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.edu.android.common.flavor.AppProperties;
import com.ss.android.common.BallotLog;

/**
 * The app's identity (id, name, versions, channel) as the push, update and debug screens ask
 * for it, read from AppProperties and the package.
 */
public class AppInfoProvider implements BallotLog {
    private static volatile AppInfoProvider instance;

    private final Context context;

    private AppInfoProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoProvider.class) {
                if (instance == null) {
                    instance = new AppInfoProvider(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public int getAid() {
        return AppProperties.getInstance().getAppId();
    }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : context.getPackageName();
    }

    public String getVersion() {
        return AppProperties.getInstance().getVersionName();
    }

    public int getVersionCode() {
        return AppProperties.getInstance().getVersionCode();
    }

    public int getUpdateVersionCode() {
        return AppProperties.getInstance().getUpdateVersionCode();
    }

    public String getChannel() {
        return AppProperties.getInstance().getChannel();
    }
}
