package com.tt.xs.miniapphost.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tt.xs.miniapphost.MiniAppManager;

import java.util.Locale;

/**
 * Dotted versions as comparable numbers: "1.12.3" gives 1_0012_0003 (four digits a part after the
 * first). A part that is not a number counts as 0. Also the host app's name, as its label shows it.
 */
public class VersionUtil {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Switches the host's language: the default locale and the host app's resources.
     */
    public static void setLocale(Locale locale) {
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        Resources resources = MiniAppManager.getInst().getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static long parseVersion(String version) {
        if (version == null || version.isEmpty()) {
            return 0;
        }
        return parseVersionParts(version.split("\\."));
    }

    public static long parseVersionParts(String[] parts) {
        long value = 0;
        for (int i = 0; i < 3; i++) {
            long part = 0;
            if (i < parts.length) {
                try {
                    part = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    part = 0;
                }
            }
            value = value * 10000 + part;
        }
        return value;
    }
}
