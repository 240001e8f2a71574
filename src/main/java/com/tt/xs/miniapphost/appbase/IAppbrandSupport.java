package com.tt.xs.miniapphost.appbase;

import android.content.Context;

import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.xs.miniapphost.entity.MiniAppPreloadConfigEntity;
import com.tt.xs.miniapphost.entity.PreLoadAppEntity;
import com.tt.xs.miniapphost.entity.PreloadExtSrcEntity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the mini-game host offers the host app: whether it can run games, its JS SDK's version, its language, and
 * the preload of games and of their external resources.
 */
public interface IAppbrandSupport {
    boolean isSDKSupport(Context context);

    String getTmaJssdkVersion(Context context);

    void switchLang(Locale locale);

    void preloadMiniApp(List<PreLoadAppEntity> list, List<PreloadExtSrcEntity> preloadExtSrcEntityList);

    void preloadMiniApp(List<PreLoadAppEntity> reloadAppEntityList, Map<String, String> launchOption,
                        MiniAppPreloadListCheckListener miniAppPreloadListCheckListener);

    void setMiniAppPreloadConfigEntity(MiniAppPreloadConfigEntity configEntity);
}
