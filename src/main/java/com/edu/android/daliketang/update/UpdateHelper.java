/*
 * Checks a remote update endpoint and a business upgrade API, merges the two answers into one
 * target version, and downloads and installs the matching apk. checkVersion zips both requests on
 * an IO thread. parseUpgradeInfo merges the results into synchronized fields and the update_info
 * preferences, and the calling worker thread blocks until that merge finishes. startDownload and
 * startPreDownload start DownloadThread workers that re-run the check, fetch into a .part file,
 * validate it and rename it to a version-stamped apk path, while a ProgressThread polls shared
 * progress for the normal download. Results return through UpdateHandler as numbered messages that
 * dispatchMessage turns into listener or callback calls, and init must run before the first
 * getInstance.
 */
package com.edu.android.daliketang.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.framwork.core.monitor.EventMonitor;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.update.business.UpgradeApi;
import com.edu.android.daliketang.update.business.UpgradeResponse;
import com.edu.android.manager.pop.PopListener;
import com.edu.android.manager.pop.PopupNode;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.edu.android.common.thirdsdk.helper.AppInfoProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update (version check & apk download) helper.
 */
public class UpdateHelper {
    /**
     * Hot-patch hook checked at the start of most methods. When PatchProxy.proxy reports the call
     * as supported, the method returns the proxy's result, or simply returns, and skips its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile UpdateHelper sInstance;
    /**
     * Set by init and read once, when the singleton is built.
     */
    private static AppInfoProvider sHostConfig;
    /**
     * dispatchMessage calls this directly for messages 6 and 7, so it must be non-null by the time
     * a background check posts its result.
     */
    private static UpdateCheckListener sCallback;
    /**
     * Base URL for the version check. fetchUpgradeResponse appends device and package query
     * parameters to it.
     */
    private static final String sCheckUrl = ServerConfig.checkVersionPath;

    /**
     * UI refresh listener
     */
    private WeakReference<UpdateListener> mListenerRef;
    /**
     * Whether the task is cancelled
     */
    public volatile boolean mCancelled = false;

    /**
     * Supplies the context, channel, local version code and version name used throughout.
     */
    private final AppInfoProvider mHost;
    // Channel
    private final String mChannel;
    // Message handler
    private final Handler mHandler;
    // Context
    private final Context mContext;
    // Files directory
    private String mFilesDir;
    // Local version
    private int mLocalVersionCode = 0;

    // Version to prompt
    private int mTipVersionCode = 0;
    // Version to update
    private int mRealVersionCode = 0;
    // Name of version to prompt
    private String mTipVersionName = "";
    // Name of version to update
    private String mRealVersionName = "";
    // Release notes
    private String mWhatsNew = "";
    // Path of apk after downloading
    private String mApkPath;
    // Path of apk after downloading
    private String mPreApkPath;
    // Path of apk temp
    private String mApkPartPath;
    // Path of apk temp
    private String mPreApkPartPath;
    // Last check time
    private long mLastCheckTime = 0;
    // Tips if download completed
    private String mAlreadyDownloadTips = "";
    // Title
    private String mTitle = "";
    // Whether force update
    private boolean mForceUpdate = false;
    // Whether need predownload
    private boolean mPreDownload = false;
    // Update interval(s) after ignore
    private int mIntervalSinceNotify = 2;
    // Max wait seconds
    private long mPreDownloadMaxWaitSeconds = -1;
    // The user's latency deviation
    private int mLatency = 0;
    // Download url
    private String mDownloadUrl = "";
    // Download etag
    private String mDownloadEtag = "";
    // The version that is being downloaded
    private int mDownloadVersion = 0;
    // Download size
    private int mDownloadSize = 0;
    // Downloading state
    private volatile boolean mDownloading = false;
    // Download progress of normal update Download thread
    private final DownloadProgress mDownloadProgressHolder;
    // Download thread
    private DownloadThread mDownloadThread = null;
    // Progress thread
    private ProgressThread mProgressThread = null;
    static final long sSessionStartTime =
            SettingsConfig.getUpdateDownloadSize();
    // Pre-download size
    private int mPreDownloadSize = 0;
    // Pre-downloading
    private volatile boolean mPreDownloading = false;
    // Download progress of pre-download
    private final DownloadProgress mPreDownloadProgressHolder;
    // Pre-download Thread
    private DownloadThread mPreDownloadThread = null;

    /**
     * Holds the constructor's callback weakly. Version-check results are reported through the
     * static sCallback, not through this reference.
     */
    private WeakReference<UpdateCheckListener> mCallbackRef;

    // Normal constructor
    private UpdateHelper(AppInfoProvider hostConfig,
                         UpdateCheckListener callback) {
        mCallbackRef = new WeakReference<>(callback);
        // Keeps the application context, so the long-lived singleton does not retain an Activity.
        mContext = hostConfig.getContext().getApplicationContext();
        mHost = hostConfig;
        mChannel = hostConfig.getChannel();
        // A Handler built without a looper argument binds to the looper of the constructing
        // thread, so the first getInstance call decides which thread runs dispatchMessage.
        mHandler = new UpdateHandler(this);
        // Sdcard files directory
        mFilesDir = Environment
                .getExternalStorageDirectory().getPath()
                + "/Android/data/" + mContext.getPackageName() + "/files";
        // Apk path
        mApkPath = mFilesDir + "/update.apk";
        // Apk download temp path
        mApkPartPath = mFilesDir + "/update.apk.part";
        // Pre downloading apk path
        mPreApkPath = mFilesDir + "/predownload.apk";
        // Pre downloading apk temp path
        mPreApkPartPath = mFilesDir + "/predownload.apk.part";
        // Normal download progress
        mDownloadProgressHolder = new DownloadProgress();
        // Both holders start at zero, so ProgressThread reports its minimum value until the
        // downloader publishes a total.
        mDownloadProgressHolder.done = 0;
        mDownloadProgressHolder.total = 0;
        // Pre download progress
        mPreDownloadProgressHolder = new DownloadProgress();
        mPreDownloadProgressHolder.done = 0;
        mPreDownloadProgressHolder.total = 0;

        // Restores the last merged server answer and download state from preferences, so
        // hasNewerVersion and getApkPath work before any network check in this process.
        loadVersionInfo();
    }

    public void setListener(UpdateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 15677).isSupported) {
            return;
        }
        // Held weakly so an Activity listener can be collected. Every dispatch branch checks for a
        // cleared reference before calling it.
        mListenerRef = new WeakReference<>(listener);
    }

    /**
     * Must run before the first getInstance, because the constructor dereferences hostConfig for
     * its context and channel. Calling it again after the singleton exists does not change that
     * instance, but it does replace sCallback for messages 6 and 7.
     */
    public static void init(AppInfoProvider hostConfig, UpdateCheckListener callback) {
        sHostConfig = hostConfig;
        sCallback = callback;
    }

    /**
     * @return 返回单例对象，业务方可以缓存
     */
    public static UpdateHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 15678);
        if (proxyResult.isSupported) {
            return (UpdateHelper) proxyResult.result;
        }
        // Double-checked locking. The unlocked read avoids taking the lock once the instance is
        // built, and the second read under the class lock stops two racing callers from each
        // building an instance.
        if (sInstance == null) {
            synchronized (UpdateHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpdateHelper(sHostConfig, sCallback);
                }
            }
        }

        return sInstance;
    }

    /**
     * Delete old version of apk.
     */
    public void deleteOldApks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15679).isSupported) {
            return;
        }
        File fileDir = new File(mFilesDir);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            return;
        }
        File[] versionFiles = fileDir.listFiles();
        // listFiles returns null on an I/O error, which is handled the same way as an empty
        // directory.
        if (versionFiles == null || versionFiles.length <= 0) {
            return;
        }
        for (File versionFile : versionFiles) {
            String fileName = versionFile.getName();
            // The prefix before the digits is ten characters long, so substring(10) leaves the
            // five-digit version. A file is removed when its version is below the merged target or
            // not above the installed version. Example: with local 10118 and target 10125,
            // update.apk10120 is deleted and update.apk10125 is kept.
            if (fileName.matches("update.apk[0-9]{5}")) {
                String versionCodeStr = fileName.substring(10);
                // Any exception here leaves the file in place and moves on to the next entry.
                try {
                    int versionCode = Integer.valueOf(versionCodeStr);
                    if (versionCode < mRealVersionCode
                        || versionCode <= mLocalVersionCode) {
                        versionFile.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private String getApkPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15680);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The final apk name carries the merged target version, for example update.apk125 for
        // target 125. A file left from an older target therefore never matches the current
        // target's path.
        return mApkPath + mRealVersionCode;
    }

    public boolean hasShownNormalDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15681);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        SharedPreferences pref = mContext
                .getSharedPreferences("update_info", Context.MODE_PRIVATE);
        // Keyed per target version, for example normal_dialog_version125, so raising the target
        // makes the normal dialog eligible to show again.
        return pref.getBoolean("normal_dialog_version" + mRealVersionCode,
                false);
    }

    public void markNormalDialogShown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15682).isSupported) {
            return;
        }
        SharedPreferences pref = mContext
                .getSharedPreferences("update_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("normal_dialog_version" + mRealVersionCode, true);
        // apply commits asynchronously, but later reads through the same preferences object see
        // the flag at once.
        editor.apply();
    }

    /**
     * Dispatch handler message.
     */
    void dispatchMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 15683).isSupported) {
            return;
        }
        // Runs on the handler's thread. Codes posted by this class: 1 normal download finished, 3
        // normal download thread started, 4 normal download failed, 5 progress, 6 and 7 check
        // succeeded or failed, 13 cancelled, 14 pre-download ended.
        switch (msg.what) {
            case 1:
                if (mListenerRef != null) {
                    UpdateListener listener = mListenerRef.get();
                    if (listener != null) {
                        // The listener gets no path here. installApk locates the version-stamped
                        // file by itself.
                        listener.onDownloaded(null);
                    }
                }

                break;
            case 3: {
                if (mListenerRef != null) {
                    UpdateListener listener = mListenerRef.get();
                    if (listener != null) {
                        // Posted by DownloadThread as the first step of a normal download, before
                        // its own version check runs.
                        listener.onCancel();
                    }
                }
            }
            break;
            case 4: {
                if (mListenerRef != null) {
                    UpdateListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            break;
            case 5:
                // arg1 carries the percent and arg2 the total from the progress holder.
                int percent = msg.arg1;
                int total = msg.arg2;
                if (percent < 0) {
                    percent = 0;
                }
                // The percent is clamped to 0..99, so the UI shows at most 99 until message 1
                // arrives.
                if (percent > 99) {
                    percent = 99;
                }
                if (mListenerRef != null) {
                    UpdateListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onProgress(percent, total);
                    }
                }

                break;
            case 6:
                // Both results go to the static callback from init. A null sCallback would throw
                // here, on the handler's thread.
                sCallback.onVersionChecked(true);
                break;
            case 7:
                sCallback.onVersionChecked(false);
                break;
            case 13: {
                if (mListenerRef != null) {
                    UpdateListener listener = mListenerRef.get();
                    if (listener != null) {
                        // Posted by cancelDownload, and by a normal DownloadThread that ends
                        // unsuccessfully after being cancelled.
                        listener.onComplete();
                    }
                }
            }
            break;
            case 14:
                // Sent whenever a pre-download ends, whether it succeeded or not.
                UpdateManager.getInstance().showDialogIfNeeded();
                break;

        }
    }

    public synchronized String getVersionName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15687);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Fallback order: the stored real version name, then the tip version name, then the
        // installed app's version name.
        if (!TextUtils.isEmpty(mRealVersionName)) {
            return mRealVersionName;
        } else if (!TextUtils.isEmpty(mTipVersionName)) {
            return mTipVersionName;
        } else {
            return getHostVersionName();
        }
    }

    public String getHostVersionName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15688);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return mHost.getVersion();
    }

    public synchronized String getWhatsNew() {
        return mWhatsNew;
    }

    public synchronized boolean isDownloading() {
        return mDownloading;
    }

    public synchronized boolean hasNewerVersion() {
        // Compares against the merged target, which a business response can raise above the
        // server's real_version_code. mLocalVersionCode is at least 1, so a stored target of 0
        // never counts as newer.
        return mLocalVersionCode < mRealVersionCode;
    }

    public synchronized boolean isForceUpdate() {
        return mForceUpdate;
    }

    public void showUpdateDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 15689).isSupported) {
            return;
        }
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity, getWhatsNew(), getVersionName());
        dialog.show();
    }

    public void showPopTip(Activity activity, boolean markShown) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(markShown ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15690).isSupported) {
            return;
        }
        // Shows nothing unless a newer target is known.
        if (!hasNewerVersion()) {
            return;
        }

        NormalUpdateDialog dialog = new NormalUpdateDialog(activity, getWhatsNew(), getVersionName());
        dialog.addPopListener(new PopListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNodeAdded(@NotNull PopupNode popupNode) {
                if (PatchProxy.proxy(new Object[]{popupNode}, this, patchRedirect, false, 15724).isSupported) {
                    return;
                }
                // With markShown, the flag is written when the popup manager adds the dialog's
                // node, not when show() is called.
                if (markShown) {
                    markNormalDialogShown();
                }
            }

            @Override
            public void onNodeRemoved(@NotNull PopupNode popupNode) {
            }
        });
        dialog.show();
    }

    public void showLatestToast(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 15691).isSupported) {
            return;
        }
        ToastUtils.showToast(activity, "当前已是最新版本啦");
    }

    /**
     * Synchronized on the helper. startDownload calls it while already holding that lock, which
     * Java monitors allow re-entrantly. Failures are printed and ignored.
     */
    private synchronized void deletePartialApk() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15695).isSupported) {
            return;
        }
        try {
            File partFile = new File(mApkPartPath);
            if (partFile.exists()) {
                partFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both the part file and the finished pre-download file, so each pre-download starts
     * from nothing.
     */
    private synchronized void deletePreDownloadFiles() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15696).isSupported) {
            return;
        }
        try {
            File partFile = new File(mPreApkPartPath);
            if (partFile.exists()) {
                partFile.delete();
            }
            partFile = new File(mPreApkPath);
            if (partFile.exists()) {
                partFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Observable<String> fetchUpgradeResponseObservable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15698);
        if (proxy.isSupported) {
            return (Observable<String>) proxy.result;
        }
        // Any error from the request becomes an empty string. The zip in checkVersion therefore
        // always gets a value, and parseUpgradeInfo treats the empty string as a failed check.
        return Observable.fromCallable((Callable<String>) () -> {
            return fetchUpgradeResponse();
        }).onErrorReturn(error -> {
            return fallbackEmptyString(error);
        });
    }

    private String fetchUpgradeResponse() throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15721);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String url = sCheckUrl;
        com.ss.android.common.util.UrlBuilder builder = new com.ss.android.common.util.UrlBuilder(url);
        // target_sdk_version is always sent. The remaining parameters are added only when
        // non-empty.
        builder.addParam("target_sdk_version",
                String.valueOf(mContext.getApplicationInfo().targetSdkVersion));
        String wifiSsid = com.ss.android.common.util.WifiInfoUtils.getSsid(mContext);
        String wifiIpAddress = com.ss.android.common.util.WifiInfoUtils.getIpAddress(mContext);
        String cpuAbi = DeviceUtils.getCpuAbi();
        if (!TextUtils.isEmpty(wifiSsid)) {
            builder.addParam("wifi_ssid", wifiSsid);
        }
        if (!TextUtils.isEmpty(wifiIpAddress)) {
            builder.addParam("wifi_ip_address", wifiIpAddress);
        }
        String packageName = mContext.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            builder.addParam("package_name", packageName);
        }
        if (!TextUtils.isEmpty(cpuAbi)) {
            builder.addParam("cpu_abi", cpuAbi);
        }
        // A blocking GET. It runs on the IO scheduler because checkVersion subscribes on
        // Schedulers.io().
        return com.ss.android.common.util.HttpUtils.executeGet(8 * 1024, builder.build());
    }

    /**
     * Error mapper for the check request. The throwable is dropped.
     */
    private static String fallbackEmptyString(Throwable throwable) throws Exception {
        return "";
    }

    /**
     * Returns false, with no state change, when the body is empty, its message is not success, or
     * a positive tip version comes with an invalid download URL. A missing message or data key
     * throws JSONException, which onUpgradeResponse reports as false.
     */
    private boolean parseUpgradeInfo(UpgradeResponse upgradeResponse, String ret) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{upgradeResponse, ret}, this, patchRedirect, false, 15699);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (StringUtils.isEmpty(ret)) {
            return false;
        }
        JSONObject json = new JSONObject(ret);
        if (!"success".equals(json.getString("message"))) {
            return false;
        }

        JSONObject data = json.getJSONObject("data");
        // Only tip_version_code defaults to -1. A missing tip version therefore skips the URL
        // validity check below.
        int tipVersionCode = data.optInt("tip_version_code", -1);
        String tipVersionName = data.optString("tip_version_name");
        String realVersionName = data.optString("real_version_name");
        int realVersionCode = data.optInt("real_version_code");
        String downloadUrl = data.optString("download_url");
        String whatsNew = data.optString("whats_new", "");
        String title = data.optString("title", "");
        boolean forceUpdate = (data.optInt("force_update", 0) == 1);
        String alreadyDownloadTips = data.optString(
                "already_download_tips", "");
        boolean prePownLoad = data.optInt("pre_download", 0) == 1;
        int interval = data.optInt("interval_since_notify_update", 2);
        long predownloadMaxWaitSeconds = data.optLong(
                "pre_download_max_wait_seconds", -1);
        int latency = data.optInt("latency", 0);

        // A tip version of 0 or below accepts the answer even without a URL. The stored URL then
        // becomes empty, and real_version_code falls to 0 if absent.
        if (tipVersionCode > 0 && !URLUtil.isValidUrl(downloadUrl)) {
            return false;
        } else {
            JSONObject jsonObject = new JSONObject();
            // All fields change under the helper's lock, so the synchronized getters never see
            // half of an update.
            synchronized (this) {
                mTipVersionCode = tipVersionCode;
                mRealVersionCode = realVersionCode;
                mTipVersionName = tipVersionName;
                mRealVersionName = realVersionName;
                mDownloadUrl = downloadUrl;
                mWhatsNew = whatsNew;
                mLastCheckTime = System.currentTimeMillis();
                mTitle = title;
                mForceUpdate = forceUpdate;
                mAlreadyDownloadTips = alreadyDownloadTips;
                mPreDownload = prePownLoad;
                mIntervalSinceNotify = interval;
                mPreDownloadMaxWaitSeconds = predownloadMaxWaitSeconds;
                mLatency = latency;
                // 自然更新
                jsonObject.put("common_gray_version",
                        mRealVersionCode);
                jsonObject.put("common_update_force",
                        mForceUpdate);
                jsonObject.put("business_upgrade_type",
                        upgradeResponse.getUpgradeType());
                //灰度更新类型。0: 没有设置更新 1: 正常提示更新 2: 强制提示更新
                if (upgradeResponse.getUpgradeType() == 1 || upgradeResponse.getUpgradeType() == 2) {
                    // 业务更新
                    String businessDownloadUrl = upgradeResponse
                            .getUpgradeUrl();
                    String businessWhatsNew = upgradeResponse.getUpgradeTip();
                    int businessVersionCode = upgradeResponse.getVersionCode();
                    int businessForceUpdate = upgradeResponse.getUpgradeType();

                    jsonObject.put("business_gray_version",
                            businessVersionCode);
                    // The business version wins only if it is strictly higher. Example: server
                    // real 120, business 125 of type 2 and local 118 give target 125, with the
                    // business URL and release notes, and force update on because 125 > 118. The
                    // real version name is not changed.
                    if (businessVersionCode > mRealVersionCode) {
                        mWhatsNew = businessWhatsNew;
                        mRealVersionCode = businessVersionCode;
                        mDownloadUrl = businessDownloadUrl;
                    }
                    // Force is decided against the installed version, not the merged target.
                    // Example: business 119 of type 2 with server 120 and local 118 keeps target
                    // 120 but still forces the update.
                    if (businessVersionCode > mLocalVersionCode && businessForceUpdate == 2) {
                        mForceUpdate = true;
                    }
                }
                // Persists the merged values rather than the raw server answer, so loadVersionInfo
                // restores the merged target after a restart.
                saveVersionInfo();
                jsonObject.put("merge_remote_version", mRealVersionCode);
                jsonObject.put("merge_update_force", mForceUpdate);
                jsonObject.put("current_version", mLocalVersionCode);
                // The event records the server version, the business type and version, and the
                // merged result side by side.
                EventMonitor.logEvent("upgrade", jsonObject);
            }
            Logger.i("UpdateHelper",
                    "update info: latest version " + mTipVersionCode + " "
                            + mRealVersionCode + ", now " + mLocalVersionCode);

            return true;
        }
    }

    // 业务更新
    private Observable<UpgradeResponse> fetchBusinessUpgradeObservable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15700);
        if (proxy.isSupported) {
            return (Observable<UpgradeResponse>) proxy.result;
        }
        // A settings flag, default 1, enables the business request. When it is off, a response
        // made of zeros and empty strings is returned instead.
        int businessGrayEnable = PreferenceStore.
                getSettingPrefs(BaseApplication.appContext).
                getInt("business_gray_enable", 1);
        if (businessGrayEnable == 1) {
            return ApiServiceHolder.getInstance().getService(UpgradeApi.class).
                    upgradeInfo().
                    onErrorReturn(e -> {
                        // A failed business call still emits a value, so the zip in checkVersion
                        // is not left waiting.
                        return emptyVersionInfo(e);
                    });
        }
        return Observable.just(new UpgradeResponse(0, "", "", 0));
    }

    /**
     * Used as the error mapper for the business request.
     */
    private static UpgradeResponse emptyVersionInfo(Throwable throwable) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, 15720);
        if (proxy.isSupported) {
            return (UpgradeResponse) proxy.result;
        }
        return new UpgradeResponse(0, "", "", 0);
    }

    /**
     * Fetch apk info from server.
     *
     * @return Whether success.
     */
    public boolean checkVersion() {//check接口请求
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15701);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        TeaEventSender.sendEvent("check_version");
        // Slot 1 is the done flag and slot 0 the result. Both local names refer to the same array,
        // which also serves as the monitor for the wait below.
        Boolean[] finished = new Boolean[2];
        finished[1] = false;
        Boolean[] result = finished;
        UpdateHelper updateHelper = this;

        // The zip pairs one business response with one check response. Both sources map errors to
        // values, so the combiner runs once and releases the waiting thread. Because the combiner
        // runs on an IO thread, this method blocks its caller until the merge is done. The callers
        // in this class are worker threads.
        Observable.zip(
                fetchBusinessUpgradeObservable(),
                fetchUpgradeResponseObservable(),
                (t1, t2) -> {
                    return updateHelper.onUpgradeResponse(result, t1, t2);

                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe();

        synchronized (result) {
            // The wait sits in a loop to handle spurious wakeups. An interrupt stops the waiting
            // early.
            while (!result[1]) {
                try {
                    result.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return result[0];

    }

    private Boolean onUpgradeResponse(Boolean[] result, UpgradeResponse upgradeResponse, String ret) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result, upgradeResponse, ret}, this, patchRedirect, false, 15719);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        try {
            // Slot 0 is written before slot 1, so the waiter never sees the done flag without a
            // result. Any parse exception is reported as false.
            result[0] = parseUpgradeInfo(upgradeResponse, ret);
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = false;
        }
        result[1] = true;
        synchronized (result) {
            try {
                // notifyAll is issued inside a block synchronized on the same array that
                // checkVersion waits on, as Object.notifyAll requires.
                result.notifyAll();
            } catch (Throwable th) {
            }
        }
        // Return nothing, just to fit RxJava
        return false;
    }

    /**
     * Background version check.
     */
    public void startBackgroundCheck() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15702).isSupported) {
            return;
        }
        synchronized (this) {
            // No background check starts while a normal download is in progress.
            if (mDownloading) {
                return;
            }
        }
        mLastCheckTime = SystemClock.elapsedRealtime();
        // checkVersion blocks, so it runs on its own named thread. An exception there is printed
        // and no message is posted.
        new com.ss.android.common.NamedThread("UpdateHelper-Thread") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15725).isSupported) {
                    return;
                }
                try {
                    checkAndNotify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    void checkAndNotify() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15703).isSupported) {
            return;
        }
        // Posts 6 or 7, so the static callback receives the result on the handler's thread.
        if (checkVersion()) {
            mHandler.sendEmptyMessage(6);
        } else {
            mHandler.sendEmptyMessage(7);
        }
    }

    public boolean installDownloadedApkIfExists() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15704);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Launches the installer only when the file for the current target version exists, and
        // returns whether it did.
        File apkFile = new File(getApkPath());
        if (apkFile.exists()) {
            installApk();
            return true;
        }
        return false;
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15705).isSupported) {
            return;
        }
        synchronized (this) {
            // The check and set of mDownloading happen under the helper lock, so only one normal
            // download can start at a time.
            if (mDownloading) {
                return;
            }

            mDownloadProgressHolder.done = 0;
            mDownloadProgressHolder.total = 0;
            mDownloading = true;
            deletePartialApk();
            // A change of target version resets the saved size to -1 and the etag to empty.
            // Repeating the same version keeps the saved values.
            if (mDownloadVersion != mRealVersionCode) {
                mDownloadVersion = mRealVersionCode;
                saveDownloadState(mDownloadVersion, -1, "", false);
            }
        }
        // Terminate the predownloading
        if (mPreDownloadThread != null) {
            // A running pre-download is cancelled because both kinds of download end at the same
            // version-stamped apk path.
            mPreDownloadThread.cancel();
        }

        // The download thread and its progress poller start together. The poller stops on its own
        // once mDownloading turns false.
        mDownloadThread = new DownloadThread(false);
        mDownloadThread.start();
        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    /**
     * Every 1.5 seconds, reads the shared progress under the holder's lock and posts message 5.
     * Example: done 512 with total 2048 gives 100*512/2048 = 25. With no total yet it reports 1,
     * and anything above 99 is capped at 99.
     */
    class ProgressThread extends Thread {
        public static ChangeQuickRedirect patchRedirect;
        volatile boolean mStopped = false;

        public void cancel() {
            mStopped = true;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15729).isSupported) {
                return;
            }
            while (true) {
                try {
                    Thread.sleep(1500L);
                } catch (Exception e) {
                }
                // This is the same lock that updateProgress, cancelDownload and the end of
                // DownloadThread use. done and total are read as a pair, and a cancel or finish
                // takes effect before the next post.
                synchronized (mDownloadProgressHolder) {
                    if (mStopped) {
                        break;
                    }

                    if (!mDownloading) {
                        break;
                    }

                    int done = mDownloadProgressHolder.done;
                    int total = mDownloadProgressHolder.total;
                    long progress = 1;
                    if (total > 0) {
                        // The long arithmetic keeps 100*done from overflowing an int for large
                        // files.
                        progress = 100 * ((long) done) / total;
                        if (progress > 99) {
                            progress = 99;
                        }
                    }

                    Message msg = mHandler.obtainMessage(5);
                    msg.arg1 = (int) progress;
                    msg.arg2 = total;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    public boolean hasDownloadedApk() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15706);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // True only for the file named after the current target version, not for files from older
        // targets.
        File apkFile = new File(getApkPath());
        if (apkFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Works like startDownload but has no progress poller and leaves a running normal download
     * alone. It clears both pre-download files first.
     */
    public void startPreDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15707).isSupported) {
            return;
        }
        synchronized (this) {
            if (mPreDownloading) {
                return;
            }
            mPreDownloadProgressHolder.done = 0;
            mPreDownloadProgressHolder.total = 0;
            mPreDownloading = true;
            deletePreDownloadFiles();
            if (mDownloadVersion != mRealVersionCode) {
                mDownloadVersion = mRealVersionCode;
                // Passing true resets pre_download_size instead of download_size. The download
                // version and etag are shared by both kinds of download.
                saveDownloadState(mDownloadVersion, -1, "", true);
            }
        }
        mPreDownloadThread = new DownloadThread(true);
        mPreDownloadThread.start();
    }

    public static String getPackageNameFromApk(Context context,
                                               String apkFilePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, apkFilePath}, null, patchRedirect, true, 15708);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // getPackageArchiveInfo yields null for an archive it cannot parse. That null, like
            // any other failure, ends in the catch and returns null.
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(apkFilePath,
                            PackageManager.GET_SIGNATURES);
            return info.packageName;
        } catch (Throwable t) {
            Logger.w("UpdateHelper", "failed to get package signatures: " + t);
            return null;
        }
    }

    private void putJsonIfValid(JSONObject jsonObject, String key, Object value) {
        if (PatchProxy.proxy(new Object[]{jsonObject, key, value}, this, patchRedirect, false, 15709).isSupported) {
            return;
        }
        // Skips a null object, an empty key or a null value, and prints instead of throwing if put
        // fails.
        if (jsonObject != null && !StringUtils.isEmpty(key) && value != null) {
            try {
                jsonObject.put(key, value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cancel the normal download and its progress reporting.
     */
    public void cancelDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15711).isSupported) {
            return;
        }
        // Holds the progress lock so that no progress message is posted after the cancel. Message
        // 13 is posted at once. If the download thread then ends without success, it posts 13 as
        // well.
        synchronized (mDownloadProgressHolder) {
            if (mProgressThread != null) {
                mProgressThread.cancel();
            }
            if (mDownloadThread != null) {
                mDownloadThread.cancel();
            }
            mHandler.sendEmptyMessage(13);
        }
    }

    /**
     * download thread
     */
    class DownloadThread extends Thread {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Each thread gets its own downloader, so cancel stops only this thread's transfer.
         */
        UpdateDownloader mDownloader;
        volatile boolean mCancelled = false;
        /**
         * True for a pre-download. It then writes to the pre-download part file, skips message 3
         * and always ends with message 14.
         */
        private volatile boolean mPreDownload;

        public DownloadThread(boolean preDownload) {
            mDownloader = new UpdateDownloader(UpdateHelper.this, mContext);
            mPreDownload = preDownload;
        }

        public void cancel() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15726).isSupported) {
                return;
            }
            // Sets the flag that run reads at the end to choose message 13, then stops the
            // transfer.
            mCancelled = true;
            mDownloader.cancel();
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15727).isSupported) {
                return;
            }
            if (!mPreDownload) mHandler.sendEmptyMessage(3);
            boolean success = false;
            JSONObject extra = new JSONObject();
            try {
                // Re-runs the full version check, blocking this thread. It downloads only if the
                // merged target is above the installed version; otherwise success stays false.
                if (checkVersion() && hasNewerVersion()) {
                    File dir = new File(mFilesDir);
                    // The files directory is created if missing. If it cannot be created, the
                    // thread ends with success false.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        Logger.e("UpdateHelper",
                                "can not mkdir files dir: " + mFilesDir);
                    } else {

                        String md5 = null;

                        Exception[] err = new Exception[1];

                        File dstFile = new File(getApkPath());
                        // A dropped or missing part file skips the md5 and error report
                        report:
                        {
                            // An existing version-stamped apk is reused and only hashed, with no
                            // new download.
                            if (dstFile.exists()) {
                                success = true;
                                md5 = com.bytedance.common.utility.DigestUtils.md5Hex(dstFile);
                            } else {
                                if (mPreDownload) {
                                    // Downloads into the pre-download part file. err[0] receives
                                    // the downloader's exception, if it reports one.
                                    success = mDownloader.download(mDownloadUrl,
                                            mPreApkPartPath, mPreDownload, err);
                                    dstFile = new File(getApkPath());
                                    dstFile.delete(); // Try to delete the dst file if exists
                                    if (success) {
                                        File partFile = new File(mPreApkPartPath);
                                        // The part file is moved into place only if it validates
                                        // as an apk. The boolean from renameTo becomes the result.
                                        if (partFile.isFile()
                                                && com.bytedance.common.utility.ApkUtils
                                                .isApkValid(mContext,
                                                        partFile.getPath())) {
                                            success = partFile.renameTo(dstFile);
                                        } else if (partFile.isFile()) {
                                            // A file that exists but fails validation is recorded
                                            // as wrong_apk, with its package name if readable, and
                                            // then deleted.
                                            putJsonIfValid(extra, "wrong_apk", true);
                                            String packagename = getPackageNameFromApk(
                                                    mContext, partFile.getPath());
                                            if (!TextUtils.isEmpty(packagename)) {
                                                putJsonIfValid(extra, "apk_package", packagename);
                                            }

                                            partFile.delete();
                                            success = false;
                                            // Leaves the labelled block and skips the md5 and
                                            // error-code steps.
                                            break report;
                                        } else {
                                            success = false;
                                            String string = mPreApkPartPath + " is not a file.";
                                            break report;
                                        }
                                    }
                                } else {
                                    // Same flow as the pre-download branch, but it uses the normal
                                    // part file.
                                    success = mDownloader.download(mDownloadUrl,
                                            mApkPartPath, mPreDownload, err);
                                    dstFile = new File(getApkPath());
                                    dstFile.delete(); // Try to delete the dst file if exists
                                    if (success) {
                                        File partFile = new File(mApkPartPath);
                                        if (partFile.isFile()
                                                && com.bytedance.common.utility.ApkUtils
                                                .isApkValid(mContext,
                                                        partFile.getPath())) {
                                            success = partFile.renameTo(dstFile);
                                        } else if (partFile.isFile()) {
                                            putJsonIfValid(extra, "wrong_apk", true);
                                            String packagename = getPackageNameFromApk(
                                                    mContext, partFile.getPath());
                                            if (!TextUtils.isEmpty(packagename)) {
                                                putJsonIfValid(extra, "apk_package", packagename);
                                            }
                                            partFile.delete();
                                            success = false;
                                            break report;
                                        } else {
                                            success = false;
                                            String string = mApkPartPath + " is not a file.";
                                            break report;
                                        }

                                    }

                                }

                                // Hashes only a file that was actually moved into place.
                                if (success) {
                                    md5 = com.bytedance.common.utility.DigestUtils.md5Hex(dstFile);
                                }
                            }
                            if (!StringUtils.isEmpty(md5)) putJsonIfValid(extra, "md5", md5);

                            if (err[0] != null) {
                                int errorCode = getErrorCode(mContext, err[0]);
                                // Error codes other than 18 are recorded in extra.
                                if (18 != errorCode) {
                                    putJsonIfValid(extra, "errorCode", errorCode);
                                } else {
                                    err[0].getMessage();
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // An exception from the check, the download or the hashing leaves success at
                // whatever value it last held.
                Logger.w("UpdateHelper", "download error: " + ex);
                ex.getMessage();
            }

            // Check the file
            if (success) {
                // Final confirmation that a regular file now sits at the current target's path.
                success = new File(getApkPath()).isFile();
            }

            // Flags are cleared under the progress lock, so ProgressThread sees the end and posts
            // nothing afterwards.
            synchronized (mDownloadProgressHolder) {
                if (mPreDownload) {
                    mPreDownloading = false;
                    mHandler.sendEmptyMessage(14);

                } else {
                    // A normal download ends with exactly one message: 1 when the file is present,
                    // 13 when cancelled, or 4 otherwise.
                    mDownloading = false;
                    if (success) {
                        mHandler.sendEmptyMessage(1);
                    } else if (mCancelled) {
                        mHandler.sendEmptyMessage(13);
                    } else {
                        mHandler.sendEmptyMessage(4);
                    }
                }
            }
        }
    }

    private void loadVersionInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15715).isSupported) {
            return;
        }
        if (mHost != null) {
            mLocalVersionCode = mHost.getVersionCode();
        }
        // The local version is floored at 1. With no stored target, which reads as 0,
        // hasNewerVersion is false.
        if (mLocalVersionCode < 1) {
            mLocalVersionCode = 1;
        }

        SharedPreferences pref = mContext.getSharedPreferences("update_info",
                Context.MODE_PRIVATE);
        // Several defaults here match parseUpgradeInfo's, such as an interval of 2, a max wait of
        // -1 and a latency of 0.
        mTipVersionCode = pref.getInt("tip_version_code", 0);
        mRealVersionCode = pref.getInt("real_version_code", 0);
        mTipVersionName = pref.getString("tip_version_name", "");
        mRealVersionName = pref.getString("real_version_name", "");
        mWhatsNew = pref.getString("whats_new", "");
        mTitle = pref.getString("title", "");
        mDownloadUrl = pref.getString("download_url", "");
        mForceUpdate = pref.getBoolean("force_update", false);
        mAlreadyDownloadTips = pref.getString("already_download_tips", "");
        mPreDownload = pref.getBoolean("pre_download", false);
        mIntervalSinceNotify = pref.getInt("interval_since_notify_update", 2);
        mPreDownloadMaxWaitSeconds = pref.getLong(
                "pre_download_max_wait_seconds", -1);
        mLatency = pref.getInt("latency", 0);

        // Secondary
        mDownloadEtag = pref.getString("download_etag", "");
        // This state is written by saveDownloadState and saveDownloadEtagAndSize. Both sizes
        // default to -1 when nothing is stored.
        mDownloadVersion = pref.getInt("download_version", 0);
        mDownloadSize = pref.getInt("download_size", -1);
        mPreDownloadSize = pref.getInt("pre_download_size", -1);
    }

    private void saveVersionInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15712).isSupported) {
            return;
        }
        SharedPreferences pref = mContext.getSharedPreferences("update_info",
                Context.MODE_PRIVATE);
        // Called inside parseUpgradeInfo's synchronized block, so the written values form one
        // consistent snapshot. apply writes them in the background.
        pref.edit().putInt("tip_version_code", mTipVersionCode)
                .putInt("real_version_code", mRealVersionCode)
                .putString("tip_version_name", mTipVersionName)
                .putString("real_version_name", mRealVersionName)
                .putString("title", mTitle)
                .putString("download_url", mDownloadUrl)
                .putString("whats_new", mWhatsNew)
                .putLong("last_check_time", mLastCheckTime)
                .putBoolean("force_update", mForceUpdate)
                .putString("already_download_tips", mAlreadyDownloadTips)
                .putBoolean("pre_download", mPreDownload)
                .putInt("interval_since_notify_update", mIntervalSinceNotify)
                .putLong("pre_download_max_wait_seconds",
                        mPreDownloadMaxWaitSeconds)
                .putInt("latency", mLatency).apply();
    }

    synchronized void saveDownloadState(final int downloadVersion,
                                        final int downloadSize, final String etag, boolean preDownlod) {
        if (PatchProxy.proxy(new Object[]{new Integer(downloadVersion), new Integer(downloadSize), etag, new Byte(preDownlod ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15713).isSupported) {
            return;
        }
        // Records the version being fetched with its size and etag. The size goes to the
        // pre-download or normal slot, while the version and etag are shared by both.
        mDownloadVersion = downloadVersion;
        if (preDownlod) {
            mPreDownloadSize = downloadSize;
        } else {
            mDownloadSize = downloadSize;
        }

        mDownloadEtag = etag;
        SharedPreferences pref = mContext.getSharedPreferences("update_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("download_version", mDownloadVersion);
        if (preDownlod) {
            editor.putInt("pre_download_size", mPreDownloadSize);
        } else {
            editor.putInt("download_size", mDownloadSize);
        }
        editor.putString("download_etag", mDownloadEtag);
        com.bytedance.common.utility.prefs.SharedPrefsEditorCompat.apply(editor);
    }

    synchronized void saveDownloadEtagAndSize(final int downloadSize,
                                              final String etag, boolean preDownlod) {

        if (PatchProxy.proxy(new Object[]{new Integer(downloadSize), etag, new Byte(preDownlod ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15714).isSupported) {
            return;
        }
        // Same as saveDownloadState, except that it leaves the download version unchanged.
        if (preDownlod) {
            mPreDownloadSize = downloadSize;
        } else {
            mDownloadSize = downloadSize;
        }

        mDownloadEtag = etag;
        SharedPreferences pref = mContext.getSharedPreferences("update_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (preDownlod) {
            editor.putInt("pre_download_size", mPreDownloadSize);
        } else {
            editor.putInt("download_size", mDownloadSize);
        }
        editor.putString("download_etag", mDownloadEtag);
        com.bytedance.common.utility.prefs.SharedPrefsEditorCompat.apply(editor);
    }

    void updateProgress(int done, int total) {
        // Writes only the normal download's holder, which ProgressThread polls. Nothing in this
        // class updates the pre-download holder after its reset.
        synchronized (mDownloadProgressHolder) {
            mDownloadProgressHolder.done = done;
            mDownloadProgressHolder.total = total;
        }
    }

    static class UpdateHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Holds the helper weakly so queued messages do not keep it reachable. Messages that
         * arrive after it is collected are dropped.
         */
        private WeakReference<UpdateHelper> mHelperRef;

        public UpdateHandler(UpdateHelper helper) {
            mHelperRef = new WeakReference<UpdateHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 15728).isSupported) {
                return;
            }
            UpdateHelper helper = mHelperRef.get();
            if (helper != null) {
                helper.dispatchMessage(msg);
            }
        }
    }

    public void installApk() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15717).isSupported) {
            return;
        }
        File apkFile = new File(getApkPath());
        // Returns silently when no regular file exists for the current target.
        if (!apkFile.exists() || !apkFile.isFile()) {
            return;
        }
        Intent intent = new Intent(mContext, InstallAppActivity.class);
        intent.putExtra("filepath", apkFile.getAbsolutePath());
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK. The
        // activity receives the absolute apk path under the filepath extra, and a failed start is
        // reported rather than thrown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            ExceptionMonitor.report("go to install app");
        }
    }

    public int getErrorCode(Context context, Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, e}, this, patchRedirect, false, 15718);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // DownloadThread records the returned code unless it equals 18.
        return com.ss.android.common.util.d.a(context, e);
    }
}
