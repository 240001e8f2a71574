package com.tt.xs.miniapphost.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.tt.xs.hostdepend.EssentialHostDepend;
import com.tt.xs.miniapp.depend.DefaultNetworkDepend;
import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapp.settings.data.ExposedVidStore;
import com.tt.xs.miniapp.settings.data.SettingsDAO;
import com.tt.xs.miniapp.settings.service.RequestService;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.InitParams;
import com.tt.xs.option.AppOptions;
import com.tt.xs.option.datahandler.DataHandlerDepend;
import com.tt.xs.option.dialog.IReportDialogListener;
import com.tt.xs.option.filedir.FileDirDepend;
import com.tt.xs.option.net.NetworkDepend;
import com.tt.xs.process.ProcessBase;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host-depend lookup: what the mini-game host asks of the host app goes through here to the
 * depend the host app provides (found by its interface under META-INF/services), with the host's
 * own records (the metas' extras, the report dialog listeners) kept here.
 */
public class DialogFactory {
    private static final String META_EXTRA_PREFS = "tma_meta_extra";
    private static final DialogFactory sInstance = new DialogFactory();

    private final ConcurrentHashMap<Class<?>, Object> mDepends = new ConcurrentHashMap<Class<?>, Object>();
    private final ConcurrentHashMap<String, IReportDialogListener> mReportListeners = new ConcurrentHashMap<String, IReportDialogListener>();

    public static DialogFactory getInst() {
        return sInstance;
    }

    /**
     * A loading dialog with the given words, not shown yet.
     */
    public Dialog createLoadingDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * The host app's image loader (its essential depend loads images); null when the host app gives none.
     */
    public static EssentialHostDepend getImageLoader() {
        return getInst().getDepend(EssentialHostDepend.class);
    }

    /**
     * The host app's start parameters; null when the host app provides no essential depend.
     */
    public InitParams createInitParams() {
        EssentialHostDepend depend = getDepend(EssentialHostDepend.class);
        return depend == null ? null : depend.createInitParams();
    }

    /**
     * The scene number of a launch source. The host app gives the mini-game host no scene table, so
     * no source has one (null; the caller then uses scene "0").
     */
    public String getScene(String launchFrom) {
        return null;
    }

    /**
     * Keeps the decrypted extra of a game's meta on the device.
     */
    public void saveMetaExtra(String appId, String extra) {
        MiniAppManager.getInst().getApplicationContext().getSharedPreferences(META_EXTRA_PREFS, Context.MODE_PRIVATE)
                .edit().putString(appId, extra).apply();
    }

    /**
     * The report dialog listener of a game; a later one replaces it.
     */
    public void addListener(String appId, IReportDialogListener listener) {
        mReportListeners.put(appId, listener);
    }

    /**
     * The host app's hooks of the game process; null when it gives none.
     */
    public ProcessBase getProcessBase() {
        return getDepend(ProcessBase.class);
    }

    public boolean isInstalled(String appId) {
        return MiniAppFileDirs.isDownloaded(MiniAppManager.getInst().getApplicationContext(), appId);
    }

    /**
     * The host app's downloader of a game, or the default one.
     */
    public AppOptions.Downloader2 getDownloader() {
        AppOptions.Downloader2 downloader = getDepend(AppOptions.Downloader2.class);
        return downloader != null ? downloader : new AppOptions.DefaultDownloader();
    }

    /**
     * Offers an activity result to the host app's sign-in; false when it is not the host app's.
     */
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        EssentialHostDepend depend = getDepend(EssentialHostDepend.class);
        return depend != null && depend.handleActivityLoginResult(requestCode, resultCode, data);
    }

    /**
     * The host app's network for the mini-game host, or the host's own default network.
     */
    public NetworkDepend getNetworkDepend() {
        NetworkDepend depend = getDepend(NetworkDepend.class);
        return depend != null ? depend : new DefaultNetworkDepend();
    }

    /**
     * The host settings kept on the device; null when there are none.
     */
    public JSONObject getSettings() {
        return SettingsDAO.getSettings(MiniAppManager.getInst().getApplicationContext());
    }

    /**
     * The settings fetch of the host app's network.
     */
    public RequestService createSettingsResponseService() {
        return getNetworkDepend().createSettingsResponseService();
    }

    /**
     * The host app's answer to a refresh of the exposed vids; null when it gives none.
     */
    public ExposedVidStore.Callback2 getExposedVidCallback() {
        return getDepend(ExposedVidStore.Callback2.class);
    }

    /**
     * The host app's prefix of the games' files, "" when it gives none.
     */
    public String getPrefixPath() {
        FileDirDepend depend = getDepend(FileDirDepend.class);
        return depend == null ? "" : depend.getPrefixPath();
    }

    /**
     * The host app's prefix of the games' preferences, "" when it gives none.
     */
    public String getSpPrefixPath() {
        FileDirDepend depend = getDepend(FileDirDepend.class);
        return depend == null ? "" : depend.getSpPrefixPath();
    }

    /**
     * The host app's handlers of a game's host calls; null when it gives none.
     */
    public DataHandlerDepend getDataHandlerDepend() {
        return getDepend(DataHandlerDepend.class);
    }

    private <T> T getDepend(Class<T> dependClass) {
        Object depend = mDepends.get(dependClass);
        if (depend == null) {
            Iterator<T> providers = ServiceLoader.load(dependClass, dependClass.getClassLoader()).iterator();
            if (!providers.hasNext()) {
                return null;
            }
            depend = providers.next();
            Object earlier = mDepends.putIfAbsent(dependClass, depend);
            if (earlier != null) {
                depend = earlier;
            }
        }
        return dependClass.cast(depend);
    }
}
