/*
 * Contract for the network layer: GET, POST-body and generic requests, file downloads with
 * progress reports, conversion of meta requests and creation of the settings request service.
 */
package com.tt.xs.option.net;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.settings.service.RequestService;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

public interface NetworkDepend {

    @AnyProcess
    HttpResponse doGet(HttpRequest request) throws Exception;

    @AnyProcess
    HttpResponse doPostBody(HttpRequest request) throws Exception;

    @AnyProcess
    HttpResponse doRequest(HttpRequest request) throws Exception;

    @AnyProcess
    FileResponse downloadFile(MiniAppContext appContext, GetRequest request, ProgressCallback progressCallback) throws Exception;

    /**
     * Must return a request, never null; NetworkOption passes the input back unchanged when
     * nothing is injected.
     */
    @AnyProcess
    @NonNull
    HttpRequest convertMetaRequest(HttpRequest metaRequest);

    RequestService createSettingsResponseService();

    /**
     * Receives download progress as a percentage plus the transferred and total sizes.
     */
    public interface ProgressCallback {
        @AnyProcess
        void onProgress(int percent, long uploadedSize, long totalSize);
    }
}
