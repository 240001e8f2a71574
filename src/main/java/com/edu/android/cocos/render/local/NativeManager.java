/*
 * Starts the mini-app runtime for the host application: init() passes DomainEnvironment's RSA key
 * to EncryptUtil, turns KeyboardHelper off, then calls MiniAppManager.init with an initializer
 * whose isDebug() reports the flag given to init(). A supported PatchProxy result skips all three
 * steps.
 */
package com.edu.android.cocos.render.local;

import android.app.Application;

import androidx.annotation.Keep;

import com.edu.android.cocos.render.core.DomainEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.xs.miniapp.util.EncryptUtil;
import com.tt.xs.miniapp.view.keyboard.KeyboardHelper;
import com.tt.xs.miniapphost.IAppbrandInitializer;
import com.tt.xs.miniapphost.MiniAppManager;

@Keep
public class NativeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    NativeManager() {
    }

    public static void init(Application application, boolean isDebug) {
        // The boolean goes into the patch argument array boxed as a Byte, 1 for true and 0 for
        // false.
        if (PatchProxy.proxy(new Object[]{application, Byte.valueOf((byte) (isDebug ? 1 : 0))}, null, changeQuickRedirect, true, 575).isSupported) {
            return;
        }
        try {
            // Any exception while getting or setting the key is caught and dropped, so the
            // keyboard and MiniAppManager steps still run.
            EncryptUtil.setRsaKey(DomainEnvironment.INSTANCE.getRsaKey());
        } catch (Exception e) {
        }
        KeyboardHelper.setEnabled(false);
        MiniAppManager.init(application, new IAppbrandInitializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void init(Application application, String packageName, boolean isDebug) {
            }

            @Override
            public boolean isDebug() {
                return isDebug;
            }
        });
    }
}
