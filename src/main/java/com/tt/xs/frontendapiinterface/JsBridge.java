/*
 * Bridge for sending events, async results and API invocations to the JS side, plus show and hide
 * lifecycle notices, all declared for the mini-app process.
 */
package com.tt.xs.frontendapiinterface;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

@MiniAppProcess
public interface JsBridge {

    @MiniAppProcess
    void onHide();

    @MiniAppProcess
    void onShow();

    @MiniAppProcess
    void returnAsyncResult(int callbackId, String callbackString);

    @MiniAppProcess
    void sendMsgToJsCore(String event, String paramsString);

    @MiniAppProcess
    void sendMsgToJsCore(final String event, final String paramsString, final int evaluateCallbackId);

    @MiniAppProcess
    void sendMsgToJsCore2(final String invokeHandler, final ApiRequest dataObject);

    @MiniAppProcess
    void invokeApi(String apiName, ApiRequest dataString, int invokeId );

}
