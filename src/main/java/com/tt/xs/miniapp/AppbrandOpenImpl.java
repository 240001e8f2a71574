/*
 * Implements the host-facing IAppbrandSupport contract by forwarding each call to a mini-app
 * manager or utility. The support check and the JS SDK version lookup catch any exception, log it,
 * and return false or an empty string instead. Locale switching goes to VersionUtil. Preloading
 * and its configuration go to MiniAppPreloadManager, and one overload also preloads external
 * resources through PreloadExtSrcManager.
 */
package com.tt.xs.miniapp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.manager.MiniAppPreloadManager;
import com.tt.xs.miniapp.manager.PreloadExtSrcManager;
import com.tt.xs.miniapp.manager.bundle.JssdkVersionProvider;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.appbase.IAppbrandSupport;
import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.xs.miniapphost.entity.MiniAppPreloadConfigEntity;
import com.tt.xs.miniapphost.entity.PreLoadAppEntity;
import com.tt.xs.miniapphost.entity.PreloadExtSrcEntity;
import com.tt.xs.miniapphost.util.VersionUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppbrandOpenImpl implements IAppbrandSupport {
    private static final String TAG = "tma_AppbrandOpenImpl";

    /**
     * 查询当前宿主是否支持
     */
    @Override
    public boolean isSDKSupport(Context context) {
        try {
            // The second argument, 0, is passed as is, and any exception the lookup throws is
            // logged and reported as unsupported.
            return MiniAppManager.getBundleManager().isSupported(context, 0);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
        }
        // Reached only when the bundle manager call threw.
        return false;
    }

    /**
     * 获取tmaJssdkVersion版本
     * @param context context
     * @return tmaJssdkVersion，出错时返回空字符串
     */
    @Override
    public String getTmaJssdkVersion(@NonNull Context context) {
        try {
            return JssdkVersionProvider.getInstance().getVersion(context);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
        }

        return "";
    }

    @Override
    public void switchLang(Locale locale) {
        // Unlike the two queries above, this call has no exception handling, so anything
        // VersionUtil throws reaches the caller.
        VersionUtil.setLocale(locale);
    }

    /**
     * Launch options and the check listener are passed as null here, and the external-resource
     * preload is started only after the app preload call returns.
     */
    @Override
    public void preloadMiniApp(List<PreLoadAppEntity> list, List<PreloadExtSrcEntity> preloadExtSrcEntityList) {
        // 第一个参数为PreLoadAppEntity的列表，调用此接口将根据列表触发小程序的预加载
        MiniAppPreloadManager.startPreloadMiniApp(list, null, null);
        // 预加载小程序外部资源，需传入PreloadExtSrcEntity的列表
        PreloadExtSrcManager.preload(preloadExtSrcEntityList);
    }

    /**
     * Unlike the other overload, this one never touches external resources; it only starts the app
     * preload with the given options and listener.
     */
    @Override
    public void preloadMiniApp(@Nullable List<PreLoadAppEntity> reloadAppEntityList, @Nullable Map<String, String> launchOption, @Nullable MiniAppPreloadListCheckListener miniAppPreloadListCheckListener) {
        // 第一个参数为PreLoadAppEntity的列表，调用此接口根据列表触发小程序的预加载
        // 第三个参数为预加载列表的校验监听，可传null表示不处理
        MiniAppPreloadManager.startPreloadMiniApp(reloadAppEntityList, launchOption, miniAppPreloadListCheckListener);
    }

    @Override
    public void setMiniAppPreloadConfigEntity(@Nullable MiniAppPreloadConfigEntity configEntity) {
        // Null is allowed by this signature and is forwarded unchanged.
        MiniAppPreloadManager.setMiniAppPreloadConfigEntity(configEntity);
    }
}
