/*
 * Routes calls from a game's web page. invoke first asks the intercept hook; a subclass can
 * override it together with handleInterceptedInvoke to answer calls itself. Otherwise the call,
 * with its render id, goes to the game's JS core, and the page gets the default result at once,
 * not the core's answer.
 */
package com.tt.xs.miniapp.webbridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.WebViewManager;
import com.tt.xs.miniapphost.util.BridgeResults;

/**
 * The JavaScript interface of a game's web view: its page's calls go to the game's JS core, unless the bridge
 * intercepts them.
 */
public class WebBridge {
    protected final MiniAppContext context;
    private WebViewManager.WebViewRender render;

    public WebBridge(MiniAppContext context) {
        this.context = context;
    }

    public void setRender(WebViewManager.WebViewRender render) {
        this.render = render;
    }

    @JavascriptInterface
    public String invoke(String funcName, String data, int renderId) {
        if (interceptInvoke(funcName)) {
            return handleInterceptedInvoke(funcName, data, renderId);
        }
        JsBridge jsBridge = context.getJsBridge();
        // With no JS core bridge yet, the page gets an error result and the call is dropped.
        if (jsBridge == null) {
            return BridgeResults.buildErrorResult();
        }
        jsBridge.sendMsgToJsCore(funcName, data, renderId);
        return BridgeResults.defaultValue();
    }

    /**
     * Both hooks are checked for every call. By default nothing is intercepted.
     */
    protected boolean interceptInvoke(@Nullable String funcName) {
        return false;
    }

    protected String handleInterceptedInvoke(@Nullable String funcName, String data, int renderId) {
        return BridgeResults.defaultValue();
    }
}
