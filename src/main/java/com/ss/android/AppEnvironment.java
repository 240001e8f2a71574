/*
 * Gathers in one interface what account components read from the host app: an Android context, app
 * identity, debug and logging flags, and the account, logging and tracking services they call.
 * isInitialized reports whether the environment is ready.
 */
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.AccountService;
import com.bytedance.sdk.account.utils.AccountUtils;
import com.ss.android.account.applog.AppLogService;
import com.ss.android.account.track.TrackService;

/**
 * 统一应用初始上下文
 */

public interface AppEnvironment {

    public Context getContext();

    /**
     * 当前组件绑定的 AppId ，用于提供 app 标识
     *
     * @return appId
     */
    public String getAppId();

    public boolean isDebug();

    public AppLogService getLogger();

    public boolean isLogEnabled();

    AccountService getAccountService();

    /**
     * 账户功能依赖的工具方法
     */
    AccountUtils getAccountUtils();

    boolean isInitialized();

    /**
     * Despite its name, this returns a TrackService.
     */
    TrackService getNetworkConfig();


}
