/*
 * Wires the app's host settings, a Retrofit hook and a token-domain list into the bundled account
 * and token libraries at startup. initSdk makes its calls in a fixed order, and the same lists
 * object feeds both token setups. isLocalEnv is handed over as a lambda, so the channel is re-read
 * each time that lambda is invoked.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.bytedance.ttnet.utils.RetrofitUtils;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.flavor.AppProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 初始第三方的 SDK接口
 */
public class CommonSdkInitializer {

    public static void initSdk(Context context){
        com.ss.android.a.f.a(new SdkHostProvider(context));
        RetrofitUtils.a(new com.ss.android.a.d.a_2());
        //构造平台方token url
        List<String> lists = new ArrayList<>(Arrays.asList("service.example", ServerConfig.getRootDomain()));
        lists.add(ServerConfig.getRootDomain());
        com.ss.android.token.c.a(lists);

        try {
            // A failure anywhere in this polling setup is only printed, so the token configuration
            // below still runs.
            com.bytedance.sdk.account.d.e.a(context).a("polling");
            com.ss.android.g g = new com.ss.android.g();
            // 60 * 1000L evaluates to 60000 as a long; the same value is passed to the token
            // builder below.
            g.a(60 * 1000L);
            com.ss.android.a.f.a(g);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        //平台方token相关配置
        com.ss.android.token.c.a(context,
                new com.ss.android.token.a_2()
                        .a(60 * 1000L)
                        //本地开发环境标记
                        .a(() ->  isLocalEnv())
                        .a(lists));
    }

    /**
     * Exact, case-sensitive match, so "local_test" gives true but "Local" gives false, unlike the
     * substring check in SdkHostProvider.i; a null channel gives false.
     */
    private static boolean isLocalEnv() {
        return "local".equals(AppProperties.getInstance().getChannel()) || "local_test".equals(AppProperties.getInstance().getChannel());
    }
}
