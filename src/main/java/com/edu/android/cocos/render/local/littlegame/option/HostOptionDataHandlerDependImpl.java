/*
 * Supplies the host's data handlers: AppLogHandler and AppbrandMonitorHandler for synchronous use,
 * and none for asynchronous use. Both methods build a fresh list on each unpatched call, so a
 * caller that changes the returned list does not affect later results. A supported PatchProxy
 * result replaces either list.
 */
package com.edu.android.cocos.render.local.littlegame.option;

import com.edu.android.cocos.render.local.littlegame.datahandler.AppLogHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.miniapp.plugin.panga.annotation.Provider;
import com.tt.miniapp.plugin.panga.annotation.Singleton;
import com.tt.xs.miniapphost.process.annotation.HostProcess;
import com.tt.xs.miniapphost.process.handler.AsyncDataHandler;
import com.tt.xs.miniapphost.process.handler.DataHandler;
import com.tt.xs.option.datahandler.DataHandlerDepend;

import java.util.ArrayList;
import java.util.List;

@Provider
@Singleton
public class HostOptionDataHandlerDependImpl extends DataHandlerDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<DataHandler> createSyncHostDataHandlerList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 643);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<DataHandler> list = new ArrayList<>();
        // AppLogHandler comes first, then AppbrandMonitorHandler.
        list.add(new AppLogHandler());
        list.add(new AppbrandMonitorHandler());
        return list;
    }

    @Override
    @HostProcess
    public List<AsyncDataHandler> createAsyncHostDataHandlerList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // An empty list rather than null, so the caller can iterate it without a null check.
        return new ArrayList<>();
    }
}
