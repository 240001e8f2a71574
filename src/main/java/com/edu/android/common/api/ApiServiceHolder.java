/*
 * Keeps one shared holder, created when the class loads, that builds a service factory from a
 * NetworkProvider and a base URL and hands out service instances by class. setProvider and
 * setBaseUrl must run before the first getService call, because that call builds the factory once
 * and keeps it.
 */
package com.edu.android.common.api;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.r;
import com.edu.android.network.provider.NetworkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ApiServiceHolder {
    public static ChangeQuickRedirect patchRedirect;
    private static ApiServiceHolder instance;

    private String baseUrl;
    private NetworkProvider provider;
    private r retrofit;
    public void setProvider(NetworkProvider provider){
        this.provider = provider;
    }
    @Nullable
    public NetworkProvider getProvider(){
        return provider;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private ApiServiceHolder(){}
    static {
        instance = new ApiServiceHolder();
    }

    public static ApiServiceHolder getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> clazz){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, patchRedirect, false, 1694);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The factory is built on the first call only, so later setProvider or setBaseUrl calls do
        // not change the cached retrofit.
        if(retrofit == null){
            retrofit = provider.createRetrofit(baseUrl);
        }
        return retrofit.a(clazz);
    }
}
