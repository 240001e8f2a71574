/*
 * Exposes bytewebview.fetch to web pages. It builds a FetchRequest from the page's parameters,
 * runs it through the shared RequestEngine with a DefaultRequestService, and turns the outcome
 * into a JSON result for the bridge callback. Success and failure arrive through the two
 * onResponse overloads and fill the same responseParam object. getStatusCode is set to 1 or 0 to
 * tell the page which one happened.
 */
package com.bytedance.bytewebview.jsb;

import com.bytedance.bytewebview.engine.RequestEngine;
import com.bytedance.bytewebview.engine.ResultCallback;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONObject;

public class FetchBridgeModule {

    @BridgeMethod(a = "bytewebview.fetch")
    public void fetch(@BridgeContext final com.bytedance.sdk.bridge.model.BridgeContext context,
                      @BridgeParam(a = "url", h = true) final String url,
                      @BridgeParam(a = "method") String method,
                      @BridgeParam(a = "header") String headers,
                      @BridgeParam(a = "params") String params,
                      @BridgeParam(a = "data") String data,
                      @BridgeParam(a = "needCommonParams") boolean needCommonParams,
                      @BridgeParam(a = "recvJsFirstTime") final long firstRecvJsFirstTime,
                      @BridgeParam(a = "timeout", c = -1) long timeout,
                      @BridgeParam(a = "ignorePrefetch", f = false) boolean ignorePrefetch) {

        // 记录bridge调用时间
        final long recvJsCallTime = System.currentTimeMillis();
        // One result object per bridge call, filled by whichever callback runs.
        final JSONObject responseParam = new JSONObject();

        // 构造request
        FetchRequest request = new FetchRequest.Builder().setUrl(url)
                .setMethod(method).setHeader(headers).setParams(params)
                .setData(data).setNeedCommonParams(needCommonParams)
                .setTimeout(timeout).build();
        // The ignorePrefetch parameter becomes the request's prefetch flag. When it is true, the
        // request goes straight to the network, its key gets a timestamp, and an unclaimed
        // successful result is put in the engine's cache.
        request.setPrefetch(ignorePrefetch);

        RequestEngine.getInstance().request(request, new DefaultRequestService(),
                new ResultCallback<FetchRequest, BridgeResponse>() {
                    @Override
                    public void onResponse(FetchRequest request, BridgeResponse response2) {
                        // Failure path: the status comes from the error when it is an HTTP or
                        // Cronet exception and is otherwise left out. error_code is -106 when the
                        // network is unavailable and 1001 for any other error, including none.
                        try {
                            responseParam.put("getStatusCode", 0);
                            Throwable tmp = response2.getError();
                            if (tmp instanceof HttpResponseException) {
                                responseParam.put("status", ((HttpResponseException) tmp).getStatusCode());
                            } else if (tmp instanceof CronetIOException) {
                                responseParam.put("status", ((CronetIOException) tmp).getStatusCode());
                            }
                            responseParam.put("error_code", (tmp instanceof NetworkNotAvailabeException) ? -106 : 1001);
                            context.callback(BridgeResult.createResult(responseParam, "network error"));
                        } catch (Exception error) {
                            // Exceptions are only logged, so if one is thrown before
                            // context.callback the page gets no reply.
                            Logger2.error("ByteWebViewJsBridgeModule", "onFailure", error);
                        }
                    }

                    @Override
                    public void onResponse(FetchRequest request, BridgeResponse response2, boolean hitPrefetch) {
                        // Success path: reports the status, the body, whether the engine served a
                        // prefetched result, and three times. These are the page-supplied
                        // recvJsFirstTime, the time this method was entered, and the time the
                        // reply is built.
                        try {
                            int statusCode = response2.getStatusCode();
                            String resBody = response2.getBody();
                            responseParam.put("getStatusCode", 1);
                            responseParam.put("status", statusCode);
                            responseParam.put("response", resBody);
                            responseParam.put("hitPrefetch", hitPrefetch ? 1 : 0);
                            long respJsTime = System.currentTimeMillis();
                            responseParam.put("recvJsCallTime", recvJsCallTime);
                            responseParam.put("respJsTime", respJsTime);
                            responseParam.put("recvJsFirstTime", firstRecvJsFirstTime);
                            context.callback(BridgeResult.createResult(responseParam, "success"));
                            Logger2.debug("ByteWebViewJsBridgeModule", "fetch " + "" +
                                    "url" + " (" + url + ")"
                                    + "onSuccess url " + " is _code: " + statusCode + " hitPrefetch:" + hitPrefetch);
                        } catch (Exception error) {
                            Logger2.error("ByteWebViewJsBridgeModule", "onResponse", error);
                        }
                    }
                });
    }

}
