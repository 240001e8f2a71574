/*
 * Supplies storage path prefixes by passing through pathPrefix() and spPathPrefix() from
 * RenderManager's render dependency, unless a PatchProxy patch returns a value first.
 */
package com.edu.android.cocos.render.local.littlegame.option;

import com.edu.android.cocos.render.core.RenderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.miniapp.plugin.panga.annotation.Provider;
import com.tt.miniapp.plugin.panga.annotation.Singleton;
import com.tt.xs.option.filedir.FileDirDepend;

@Provider
@Singleton
public class HostOptionFileDirDependImpl extends FileDirDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPrefixPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 646);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Read on each call, not cached, so a changed render dependency takes effect on the next
        // call.
        return RenderManager.INSTANCE.getRenderDepend().pathPrefix();
    }

    @Override
    public String getSpPrefixPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same pass-through as getPrefixPath(), for the separate sp prefix.
        return RenderManager.INSTANCE.getRenderDepend().spPathPrefix();
    }
}
