/*
 * Converts a File into a Uri that can be handed to other apps. getFileUri delegates to a strategy
 * chosen in the static initializer: the legacy one wraps the file in a file URI, while the
 * FileProvider one creates the file if it is missing, builds a content URI under an authority
 * picked from the package name and grants read access to the packages in installerPackages. Each
 * method can be replaced at run time through PatchProxy.
 */
package com.edu.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

public class FileUriUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Packages given read permission on every FileProvider URI; grantPermissionToInstallers loops
     * over all entries.
     */
    private static String[] installerPackages = new String[]{"com.google.android.packageinstaller"};
    static UriStrategy strategy;

    // file:// URIs below API 24, FileProvider content:// URIs from API 24 on
    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            strategy = new LegacyUriStrategy();
        } else {
            strategy = new FileProviderUriStrategy();
        }
    }

    public static Uri getFileUri(Context context, File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, file}, null, patchRedirect, true, 20462);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        return strategy.toUri(context, file);
    }

    static interface UriStrategy {
        Uri toUri(Context context, File file);
    }

    static class LegacyUriStrategy implements UriStrategy {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Uri toUri(Context context, File file) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, file}, this, patchRedirect, false, 20464);
            if (patchProxyResult.isSupported) {
                return (Uri) patchProxyResult.result;
            }
            // A null file gives null; the context is not used.
            if (file == null) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }

    static class FileProviderUriStrategy implements UriStrategy {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Uri toUri(Context context, File file) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, file}, this, patchRedirect, false, 20466);
            if (patchProxyResult.isSupported) {
                return (Uri) patchProxyResult.result;
            }
            Uri uriForFile = null;
            if (context == null || file == null) {
                return null;
            }
            // A missing file is created empty first; if creation throws IOException, an
            // IllegalStateException escapes to the caller instead of null being returned.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("MediaUriParser parse error, the file can't create" + file.toString());
                }
            }
            try {
                String packageName = context.getPackageName();
                // The app's own package uses its package name plus .key as authority and any other
                // package a fixed shared authority; getUriForFile throws if no FileProvider with
                // that authority is declared.
                if ("com.edu.android.daliketang".equals(packageName)) {
                    uriForFile = FileProvider.getUriForFile(context, packageName + ".key", file);
                } else {
                    uriForFile = FileProvider.getUriForFile(context, "com.ss.android.uri.key", file);
                }
                grantPermissionToInstallers(context, uriForFile);
            } catch (Throwable throwable) {
                Logger.e("MediaUriParser", throwable.toString());
            }
            return uriForFile;
        }

        private static void grantPermissionToInstallers(Context context, Uri uri) {
            if (PatchProxy.proxy(new Object[]{context, uri}, null, patchRedirect, true, 20467).isSupported) {
                return;
            }
            if (context != null && uri != null) {
                String[] packages = FileUriUtils.installerPackages;
                int length = packages.length;
                for (int i = 0; i < length; i++) {
                    String packageName = packages[i];
                    // Read access only, never write.
                    context.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
    }
}
