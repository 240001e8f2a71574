/*
 * Drives the system install flow for a downloaded APK whose path arrives in the "filepath" intent
 * extra. onCreate finishes at once when the path is empty or the file is missing, and otherwise
 * calls installApk. installApk builds an ACTION_VIEW intent, using a FileProvider content URI on
 * Android 7.0 and later. On 8.0 and later it first sends the user to the unknown-sources settings
 * screen when install permission is missing. onActivityResult uses request code 1 for that
 * settings screen and 2 for the installer, and either retries or finishes. onStop is routed
 * through UpdateCompatHook.
 */
package com.edu.android.daliketang.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.flavor.AppProperties;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAppActivity extends Activity {
    private String filePath;
    private File apkFile;

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        Logger.d("InstallAppActivity", "onCreate");
        filePath = getIntent().getStringExtra("filepath");
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }

        apkFile = new File(filePath);
        if (!apkFile.exists()) {
            finish();
            return;
        }
        // The install event below is recorded after installApk returns, whether it started the
        // installer, opened the settings screen or failed.
        installApk();

        JSONObject eventData = new JSONObject();
        try {
            eventData.put("action", "installNewApk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.framwork.core.monitor.c.a("app_upgrade", eventData, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("InstallAppActivity", "onDestroy");
    }

    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String providerName = "com.edu.android.daliketang.key";
                // The FileProvider authority depends on which app build is running and must match
                // the provider that build declares in its manifest.
                if (AppProperties.getInstance().isTargetApp()) {
                    providerName = "com.edu.android.qingbeitool.key";
                }
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), providerName, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0需从未知来源安装
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    // Without permission the install is deferred, and onActivityResult with
                    // request code 1 resumes it.
                    if (!b) {
                        requestInstallPermission();
                        return;
                    }
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            // The installer is started only when some activity resolves the intent; if none does,
            // the activity stays open and no error is raised.
            List<ResolveInfo> resInfoList = UpdateCompatHook.queryIntentActivitiesSafely(getPackageManager(), intent, 0);
            if (resInfoList.size() > 0) {
                // Request code 2 lets onActivityResult finish the activity when the user backs out
                // of the installer.
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            Logger.e("InstallAppActivity", "", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        // Request code 1 marks this settings screen for onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK only request code 1 is handled; an OK result for code 2 leaves the
        // activity as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//授予安装应用权限
                installApk();
            }
        } else {
            // The settings screen may return without RESULT_OK even after the user grants the
            // permission, so the permission is checked again instead of trusting the result code.
            if (requestCode == 1) {//授予安装应用权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0需从未知来源安装
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        Logger.e("InstallAppActivity", "没有赋予 未知来源安装权限");
                        finish();
                    } else {
                        installApk();
                    }
                }
            } else if (requestCode == 2) {//从安装页面--拒绝安装
                Logger.e("InstallAppActivity", "从安装页面--拒绝安装");
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        // 不直接调用 super.onStop()，交由 UpdateCompatHook 处理
        UpdateCompatHook.fixTransitionCrash(this);
    }

    /**
     * Public path to the superclass onStop(), which the onStop() override in this class does not
     * call itself.
     */
    public void callSuperOnStop() {
        super.onStop();
    }
}
