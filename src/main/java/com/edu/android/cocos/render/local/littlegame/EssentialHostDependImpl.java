/*
 * Answers the mini-app host's requests to the embedding app. createInitParams() reads identity
 * values such as app id, channel, device id and version codes from RenderManager's render
 * dependency and builds InitParams, including a domain table that points at the meta API address
 * from DomainEnvironment. The login, login-result and image-preview methods return false in every
 * case.
 */
package com.edu.android.cocos.render.local.littlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.edu.android.cocos.render.core.DomainEnvironment;
import com.edu.android.cocos.render.core.RenderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.miniapp.plugin.panga.annotation.Provider;
import com.tt.miniapp.plugin.panga.annotation.Singleton;
import com.tt.xs.hostdepend.EssentialHostDepend;
import com.tt.xs.hostdepend.ImageLoadRequest;
import com.tt.xs.miniapphost.entity.InitParams;

import java.util.HashMap;
import java.util.List;

/**
 * The shared instance of this class is held by EssentialHostDependImpl_Singleton.
 */
@Provider
@Singleton
public class EssentialHostDependImpl implements EssentialHostDepend {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EssentialHostDependImpl";

    @Override
    public boolean openLoginActivity(Activity activity, HashMap<String, Object> eventParams) {
        return false;
    }

    @Override
    public InitParams createInitParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 630);
        if (proxyResult.isSupported) {
            return (InitParams) proxyResult.result;
        }
        // Keys 1001 and 1003 both map to the same metaHost string.
        SparseArray<String> domains = new SparseArray<>();
        String appName = RenderManager.INSTANCE.getRenderDepend().appName();
        // metaHost is the base URL followed directly by the meta API path; no separator is
        // inserted, so any slash must come from one of the two values.
        StringBuilder sb = new StringBuilder();
        sb.append(DomainEnvironment.INSTANCE.getBaseUrl());
        sb.append(DomainEnvironment.INSTANCE.getMetaApi());
        String metaHost = sb.toString();
        domains.put(1001, metaHost);
        domains.put(1003, metaHost);
        // getRenderDepend() is read again for each field at call time, and debug is fixed to false
        // whatever flag NativeManager.init() received.
        return new InitParams.Builder()
                .appId(RenderManager.INSTANCE.getRenderDepend().appId())
                .channel(RenderManager.INSTANCE.getRenderDepend().channel())
                .deviceId(RenderManager.INSTANCE.getRenderDepend().deviceId())
                .versionCode(RenderManager.INSTANCE.getRenderDepend().versionCode())
                .updateVersionCode(RenderManager.INSTANCE.getRenderDepend().updateVersionCode())
                .userAgent(RenderManager.INSTANCE.getRenderDepend().miniLiteGameUa())
                .installId(RenderManager.INSTANCE.getRenderDepend().installId())
                .feedbackAppKey(RenderManager.INSTANCE.getRenderDepend().feedbackAppKey())
                .appName(appName)
                .domains(domains)
                .debug(false)
                .build();
    }

    @Override
    public void loadImage(Context context, ImageLoadRequest request) {
    }

    @Override
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean startImagePreviewActivity(Activity activity, String url, List<String> list, int index) {
        return false;
    }

    @Override
    public void createInvitePanel() {

    }
}
