/*
 * Starts the Feedbacker library for the given login state and registers a provider for the app
 * facts it requests. It then picks the server domain that matches ServerConfig.isServerOnline. The
 * provider computes its values on each call, so the device id, channel, version code and user id
 * reflect the state at the time of each call, not at registration.
 */
package com.edu.android.common.helper;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.feedbackerlib.Feedbacker;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.v;

/**
 * 初始化feedback
 */
public class FeedbackInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initFeedback(final Application application, boolean isLogin) {

        if (PatchProxy.proxy(new Object[]{application, new Byte(isLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1186).isSupported) {
            return;
        }
        // isLogin is passed only here. getUserId rechecks AccountDepend on each call, independent
        // of this flag.
        Feedbacker.init(application, isLogin);

        Feedbacker.setIFeedbackCommonInfo(new Feedbacker.IFeedbackCommonInfo() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public static final String APP_ID = "FEEDBACK_APP_ID_PLACEHOLDER";

            /**
             * 内部app的标识 aid
             */
            @Override
            public int getAid() {
                // AppConstants.appId is read once when AppConstants loads, so this aid stays fixed
                // for the life of the process.
                return AppConstants.appId;
            }

            /**
             * 服务端生成的对外的app标识
             */
            @Override
            @NonNull
            public String getAppId() {
                return APP_ID;
            }

            /**
             * aid所对应的did
             *
             * @return did
             */
            @Override
            @NonNull
            public String getDid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1187);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return v.a();
            }

            @NonNull
            @Override
            public String getUpdateVersionCode() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Concatenation converts whatever getUpdateVersionCode returns into text; a value
                // of 1234 becomes "1234".
                return AppProperties.getInstance().getUpdateVersionCode() + "";
            }

            /**
             * 当前app的渠道标识
             *
             * @return 返回渠道标识
             */
            @NonNull
            @Override
            public String getChannel() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return AppProperties.getInstance().getChannel();
            }

            /**
             * 当前登录用户的id
             *
             * @return 未登录时返回null
             */
            @Nullable
            @Override
            public String getUserId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1190);
                if (result.isSupported) {
                    return (String) result.result;
                }
                AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
                // Returns null when no AccountDepend is registered or the user is not logged in,
                // which matches the @Nullable contract.
                return (accountDepend != null && accountDepend.isLogin()) ? accountDepend.getUserId() : null;
            }

            @Nullable
            @Override
            public Feedbacker.a_2 getOnFeedbackClickListener() {
                // This listener and the media-upload one below are non-null lambdas with empty
                // bodies, so invoking them runs no app code.
                return () -> {};
            }

            @Nullable
            @Override
            public Feedbacker.b getOnMediasUploadFailedListener() {
                return () -> {};
            }

            @Nullable
            @Override
            public String getALogFilesDir() {
                // Returns null, so no log directory is supplied.
                return null;
            }
        });
        // Chosen after init and provider registration. With server_online unset, this takes the
        // online branch.
        if (ServerConfig.isServerOnline()) {
            Feedbacker.switchToOnlineDomain();
        } else {
            Feedbacker.switchToBoeDomain();
        }
    }
}
