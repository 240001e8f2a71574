/*
 * A WebBridge that blocks payment, host-info and login calls by name and answers each blocked call
 * with the same intercepted result instead of running it.
 */
package com.tt.xs.miniapp.webview.bridge;

import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.webbridge.WebBridge;
import com.tt.xs.miniapphost.util.BridgeResults;

import java.util.Arrays;
import java.util.List;

public class PaymentInterceptBridge extends WebBridge{
    private List<String> interceptMethods = Arrays.asList(new String[]{"requestPayment","requestWXPayment","requestWXH5Payment","getHostInfoSync","hostLogin"});

    private int renderId;

    public PaymentInterceptBridge(MiniAppContext context,int renderId) {
        super(context);
        this.renderId = renderId;
    }

    @Override
    protected boolean interceptInvoke(@Nullable String funcName) {
        // Exact, case-sensitive match against the list; a null name matches nothing, so it is not
        // intercepted.
        return interceptMethods.contains(funcName);
    }

    @Override
    protected String handleInterceptedInvoke(@Nullable String funcName, String data, int renderId) {
        return BridgeResults.createInterceptedResult();
    }
}
