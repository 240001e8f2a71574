// Stand-in for the cashier SDK's (CJPay) web view setup helper: the cashier web view's user agent, and its cookies
// ("name=value" each) set for a domain through the system cookie store.
package com.android.ttcjpaysdk.ttcjpayweb;

import android.webkit.CookieManager;
import android.webkit.WebSettings;

import java.util.List;

public class WebViewConfigurator {
    private static final WebViewConfigurator INSTANCE = new WebViewConfigurator();

    public static WebViewConfigurator getInstance() {
        return INSTANCE;
    }

    public void setUserAgent(WebSettings settings, String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    public void setCookies(String domain, List<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(domain, cookie);
        }
    }
}
