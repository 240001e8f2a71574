/*
 * Network facade that forwards each call to the NetworkDepend built by createDepend, a
 * DefaultNetworkDepend unless a subclass overrides it. Each method first calls inject() from
 * BaseOption and uses defaultOptionDepend only when that returns true; otherwise it falls back as
 * noted per method.
 */
package com.tt.xs.option.net;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.depend.DefaultNetworkDepend;
import com.tt.xs.miniapp.settings.service.DefaultSettingsResponseService;
import com.tt.xs.miniapp.settings.service.RequestService;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.option.BaseOption;

public class NetworkOption extends BaseOption implements NetworkDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    /**
     * Override to swap in another network implementation; init hands its result to BaseOption.
     */
    protected NetworkDepend createDepend() {
        return new DefaultNetworkDepend();
    }

    @AnyProcess
    @Override
    public HttpResponse doGet(HttpRequest request) throws Exception {
        // When inject fails the request methods return null instead of a response, so callers must
        // check for null.
        if (!inject()) return null;
        return ((NetworkDepend) defaultOptionDepend).doGet(request);
    }

    @AnyProcess
    @Override
    public HttpResponse doPostBody(HttpRequest request) throws Exception {
        if (!inject()) return null;
        return ((NetworkDepend) defaultOptionDepend).doPostBody(request);
    }

    @Override
    public HttpResponse doRequest(HttpRequest request) throws Exception {
        if (!inject()) return null;
        return ((NetworkDepend) defaultOptionDepend).doRequest(request);
    }

    @AnyProcess
    @Override
    public FileResponse downloadFile(MiniAppContext context, GetRequest getRequest, ProgressCallback callback) throws Exception {
        if (!inject()) return null;
        return ((NetworkDepend) defaultOptionDepend).downloadFile(context, getRequest, callback);
    }

    @AnyProcess
    @NonNull
    @Override
    public HttpRequest convertMetaRequest(HttpRequest metaRequest) {
        // Falls back to the unmodified meta request, which keeps the @NonNull promise without a
        // dependency.
        return inject() ? ((NetworkDepend) defaultOptionDepend).convertMetaRequest(metaRequest) : metaRequest;
    }

    @Override
    public RequestService createSettingsResponseService() {
        if (inject()) {
            return ((NetworkDepend) defaultOptionDepend).createSettingsResponseService();
        }
        // Without an injected dependency a DefaultSettingsResponseService is built, so a service
        // is still supplied.
        return new DefaultSettingsResponseService();
    }
}
