/*
 * A debug screen for the WebView SDK that opens only when its "token" extra matches a hash of the
 * current time bucket. It shows version, md5, device and settings-URL details and the event log.
 * It also toggles whether TTWebView is enabled, restarts the app process, and pulls settings to
 * start a kernel download. Pulling registers settingsListener, which compares the pulled so
 * version and md5 with the stored ones. When they differ it installs a load listener that writes
 * download, decompress, compile and failure progress into the log view through setLogText, which
 * posts to that view.
 */
package com.bytedance.lynx.webview.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.sdkadapt.Version;
import com.bytedance.lynx.webview.util.HexEncoder;
import com.bytedance.lynx.webview.util.StatReporter;
import com.edu.android.daliketang.R;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class TTWebSDKDebug extends Activity {
    private Switch swith;
    private TextView versionInfoTxt;
    /**
     * Set only after the token check passes; the runnables posted by setLogText and showToast test
     * it before touching the UI.
     */
    private Context context;
    private SettingsManager.SettingsListener settingsListener;
    private TextView logTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty token extra closes the screen before any layout is built.
        String dbg_token = getIntent().getStringExtra("token");

        if(TextUtils.isEmpty(dbg_token)) {
            finish();
            return;
        }

        // The expected token comes from the current time in 10,000,000 ms buckets (about 2 hours
        // 47 minutes), so a token matches only inside one bucket; for example, 20,000,000 to
        // 29,999,999 ms all give "2".
        final String token = String.valueOf(System.currentTimeMillis() / 10000000L);

        String calc_token = "";
        // The bucket string is hashed as UTF-8 bytes and hex-encoded; any exception is printed and
        // leaves calc_token at its initial value.
        try {
            byte[] input = token.getBytes("utf-8");
            MessageDigest mDigest = MessageDigest.getInstance("");
            mDigest.update(input);
            calc_token = HexEncoder.encode(mDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A token that differs from the computed one closes the screen before any layout is built.
        if(!calc_token.equals(dbg_token)) {
            finish();
            return;
        }

        context = this;
        setContentView(R.layout.ttwebview_debug_page);
        versionInfoTxt = findViewById(R.id.version_info);
        logTxt = findViewById(R.id.log_info);
        // The event log is read once when the screen opens; a null log shows as "null" through the
        // string concatenation.
        logTxt.setText("" + StatReporter.getEventLog());

        swith = findViewById(R.id.use_ttwebview);

        Button rebootbtn = findViewById(R.id.reboot);
        Button pullbtn = findViewById(R.id.pull_ttwebview);

        final SettingsManager settings = SettingsManager.getInstance();
        refreshVersionInfo();

        // The switch starts from the stored config value.
        boolean enable = TTWebContext.getInstance().getSdkConfig().isTTWebViewEnabled();
        swith.setChecked(enable);
        swith.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The click arrives after the switch has toggled, so isChecked is the new state,
                // which is written straight into the SDK config.
                boolean isChecked = ((Switch)v).isChecked();
                TTWebContext.getInstance().getSdkConfig().setTTWebViewEnabled(isChecked);
            }
        });

        // 重启进程。
        rebootbtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Runs on the TTWebContext task queue. It builds the launch intent with CLEAR_TOP
                // and starts it, then notifies the lifecycle of the exit, then kills the process.
                // The relaunch is handed to the system before System.exit ends this process.
                TTWebContext.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if(intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        context.startActivity(intent);
                        TTWebLifecycle.getInstance().onProcessExit();
                        exitProcess();
                    }
                    private void exitProcess() {
                        System.exit(0);
                    }
                });
            }
        });

        settingsListener = new SettingsManager.SettingsListener() {
            @Override
            public void onEnableSoChanged(JSONObject settings, Integer enableSo, boolean is_overrided) {
                // This listener is expected to receive only onSettingsUpdated; this callback
                // throws instead of handling anything.
                throw new IllegalAccessError("should never arrives here");
            }

            @Override
            public void onSettingsUpdated(JSONObject settingsJson, boolean is_overrided) {
                // Stored so version and md5 are compared with the pulled JSON; if either key is
                // missing, getString throws, a toast shows the error and the method returns before
                // removeListener.
                String last_versioncode = TTWebContext.getInstance().getSdkConfig().getSoVersionCode();
                String last_md5 = TTWebContext.getInstance().getSdkConfig().getSoMd5();
                String versionCode ;
                String md5 ;
                try {
                    versionCode = settingsJson.getString("sdk_upto_so_versioncode");
                    md5 = settingsJson.getString("sdk_upto_so_md5");
                } catch (JSONException e) {
                    showToast("读取配置出错:" + e.toString());
                    return;
                }

                // Either value differing starts an update; for example, an unchanged version code
                // with a new md5 still counts.
                if(!last_versioncode.equals(versionCode) || !last_md5.equals(md5)) {
                    showToast("检查到有更新");
                    refreshVersionInfo();
                    setLogText("检查到有更新");
                    // Load records and the init listener are cleared, then this screen's load
                    // listener takes over the loader's callbacks.
                    TTWebContext.getInstance().getSdkConfig().clearLoadRecords();
                    TTWebContext.setInitListener((TTWebSdk.InitListener)null);
                    TTWebContext.getLibraryLoader().setLoadListener(new TTWebSdk.LoadListener() {
                        @Override
                        public void onSuccess() {
                            // Success and failure both clear the debug-downloading flag that is
                            // set once the listeners are in place.
                            SdkPreferences.setDebugDownloading(false);
                            setLogText("");
                        }
                        @Override
                        public void onDownloadProgress(long p1, long p2) {
                            // Percent is computed in long arithmetic; for example, 512 of 2048
                            // gives 512*100/2048 = 25%.
                            setLogText("内核下载进度 " + p1 * 100 / p2 + "%");
                        }
                        @Override
                        public void onDex2Oat() {
                            setLogText("内核开始编译");
                        }
                        @Override
                        public void onDecompress() {
                            setLogText("内核开始解压");
                        }
                        @Override
                        public void onFail(int errCode, String errLog) {
                            SdkPreferences.setDebugDownloading(false);
                            setLogText("" + errCode  + " msg " +  errLog);
                        }
                    });
                    // This download listener only logs that settings were fetched and the download
                    // is starting.
                    settings.addDownloadListener(new SettingsManager.SettingsListener(){
                        @Override
                        public void onEnableSoChanged(JSONObject settings, Integer enableSo, boolean is_overrided) {
                        }
                        @Override
                        public void onSettingsUpdated(JSONObject settings, boolean is_overrided) {
                            setLogText("setting拉取成功, 开始下载");
                        }
                    });
                    SdkPreferences.setDebugDownloading(true);
                    // A zero-delay task on the TTWebContext queue clears the log and the
                    // download-pending flag after the listeners and debug flag are set.
                    TTWebContext.postDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            setLogText("");
                            SdkPreferences.getInstance().setDownloadPending(false);
                        }
                    }, 0);
                } else {
                    showToast("已经是最新版本。");
                }
                // The listener unregisters itself after either branch, so each pull handles a
                // single update.
                settings.removeListener(this);
            }
        };

        // 拉取配置。
        pullbtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The listener is added before requestSettings so the pulled result reaches it;
                // local settings are cleared just before the request.
                setLogText("");
                settings.addListener(settingsListener);
                settings.setLocalSettings((JSONObject) null);
                settings.requestSettings();
            }
        });
    }

    /**
     * Called when the screen opens and when an update is detected. The url prefers
     * SettingsManager.getSettingsUrl and falls back to the builder's url. Nine values fill the
     * text, with the WebView type and so version on the first line.
     */
    private void refreshVersionInfo() {
        AppInfo appInfo = TTWebContext.getAppInfoProvider().getAppInfo();
        String aid = appInfo.getAppId();
        String did = appInfo.getDeviceId();
        String sdk_version = Version.SDK_VERSION;
        String webview_type = TTWebContext.isTTWebView()?"TTWebView_loadso":"System_WebView";
        String so_version = TTWebContext.getInstance().getLoadSoVersion();
        String curSoMd5 = TTWebContext.getInstance().getSdkConfig().getSoMd5();
        String uptoSoMd5 = SdkPreferences.getInstance().getString("sdk_upto_so_md5");
        String uptoSoVersion = SdkPreferences.getInstance().getString("sdk_upto_so_versioncode");
        SettingsManager settings = SettingsManager.getInstance();
        // createSettingsConfig may return null, leaving no builder; the url can then stay null and
        // prints as "null".
        if(settings.getSettingsBuilder() == null) {
            settings.setSettingsBuilder(createSettingsConfig());
        }
        String url = SettingsManager.getSettingsUrl();
        if(url == null && settings.getSettingsBuilder() != null) {
            url = settings.getSettingsBuilder().getUrl();
        }
        String ua = TTWebSdk.getUserAgentString();
        versionInfoTxt.setText(String.format("%s : %s\n" +
                "curSoMd5 : %s\n" +
                "uptSoVersion : %s\n" +
                "uptoSoMd5 : %s\n" +
                "SDK version : %s\n" +
                "did : %s\n" +
                "aid : %s\n" +
                "url : %s\n" +
                "ua : %s",
                webview_type, so_version,
                curSoMd5, uptoSoVersion, uptoSoMd5,
                sdk_version, did, aid,
                url, ua));
    }

    /**
     * Posting to the log view moves updates from loader and settings callbacks onto the UI thread;
     * null text shows as "null".
     */
    private void setLogText(final String text) {
        logTxt.post(new Runnable() {
            @Override
            public void run() {
                if(context != null) {
                    logTxt.setText("" + text);
                }
            }
        });
    }
    /**
     * Posted the same way as setLogText, so a toast can be requested from any thread.
     */
    private void showToast(final String text) {
        logTxt.post(new Runnable() {
            @Override
            public void run() {
                if(context != null) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reuses an existing builder, or returns null if the app info provider or its app info is
     * missing. StatReporter records an event after each check passes. The new builder carries app
     * id, channel, update version code and device id.
     */
    private SettingsManager.SettingsBuilder createSettingsConfig() {
        SettingsManager settings = SettingsManager.getInstance();
        if(settings.getSettingsBuilder() != null) {
            return settings.getSettingsBuilder();
        }

        AppInfoProvider appInfoProvider = TTWebContext.getAppInfoProvider();
        if(appInfoProvider == null) {
            return null;
        }

        StatReporter.addEvent(DownloadEventType.InitSetting_has_appInfo);

        AppInfo appInfo = appInfoProvider.getAppInfo();
        if(appInfo == null) {
            return null;
        }

        StatReporter.addEvent(DownloadEventType.InitSetting_has_miniappInfo);

        String aid = appInfo.getAppId();
        String channel = appInfo.getChannel();
        String verCode = appInfo.getUpdateVersionCode();
        String device_id = appInfo.getDeviceId();

        return new SettingsManager.SettingsBuilder()
                .setAppId(aid)
                .setChannel(channel)
                .setUpdateVersionCode(verCode)
                .setDeviceId(device_id);
    }

    /**
     * Public route to the superclass onStop, which onStop itself does not call.
     */
    public void stopActivity() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        // The stop is handed to ActivityStopProxy instead of super.onStop.
        ActivityStopProxy.onStop(this);
    }
}
