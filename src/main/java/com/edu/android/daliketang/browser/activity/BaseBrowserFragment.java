/*
 * Hosts a web view that loads the URL passed in the fragment arguments and shows either the page
 * or a retry error view. initData reads the arguments and starts loading, while initView attaches
 * the page and chrome clients and configures web settings and the JS bridge. For each navigation,
 * the page client decides whether the web view, an external app or nothing handles the URL. Page
 * start, finish, errors and skipped navigations are reported as metrics, and a 60-second timer
 * started at each page start shows the error view unless page finish or destroy cancels it. The
 * chrome client drives a loading dialog, fullscreen video inside BrowserActivity and file upload
 * callbacks that onActivityResult answers.
 */
package com.edu.android.daliketang.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.m;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.webx.seclink.a.c;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.helper.AppTask;
import com.edu.android.common.helper.TaskRegistry;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.common.interceptor.UrlMatcher;
import com.edu.android.daliketang.browser.R;
import com.edu.android.daliketang.browser.BrowserServiceRegistry;
import com.edu.android.daliketang.browser.monitor.WebViewMonitor;
import com.edu.android.daliketang.browser.callback.BrowserCallback;
import com.edu.android.daliketang.browser.utils.BrowserConfig;
import com.edu.android.daliketang.browser.utils.BrowserSetting;
import com.edu.android.daliketang.browser.utils.HeaderUtils;
import com.edu.android.daliketang.browser.utils.SaveImageDialog;
import com.edu.android.daliketang.browser.view.BottomBarActionView;
import com.edu.android.daliketang.browser.webview.MonitorWebViewClient;
import com.edu.android.daliketang.browser.webview.ProgressChromeClient;
import com.edu.android.daliketang.browser.webview.SSWebView;
import com.edu.android.settings.SettingsManager;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.UrlUtils;
import com.edu.android.widget.ErrorView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBrowserFragment extends BaseFragment implements WeakHandler.IHandler {

    private static final String TAG = "common_web_view";

    protected ViewGroup rootView;
    protected SSWebView mWebView;
    protected ProgressChromeClient mWebChromeClient;
    protected WebViewClient mWebViewClient;
    private ErrorView mErrorView;
    protected Handler mHandler;
    /**
     * Posted on mHandler to hide the loading dialog; one shared instance lets removeCallbacks
     * cancel a pending hide.
     */
    protected Runnable mHideCallback;
    /**
     * 当前正在展示的url
     */
    protected String mUrl;
    /**
     * Set when the main load failed; reset at each page start and read at page finish to choose
     * between the error view and the page.
     */
    private boolean isError = false;
    protected int errorCode = 0;
    protected String errorMsg = "";
    private boolean mIsLoading;
    /**
     * Uptime at the last loadUrl call; zeroed again once a page finishes.
     */
    protected long startTime;
    /**
     * Extra request headers; non-null only when initTTEnv found an offline server and a stored
     * environment value.
     */
    private JSONObject mWapHeaders;
    private boolean isShowBottomActionBar = false;
    /**
     * Host whose links carry an app scheme in their "scheme" query parameter; see
     * zlinkInterceptor.
     */
    private static final String Z_LINK_HOST = "z.link.example";
    private BottomBarActionView mBottomBarActionView;
    /**
     * Bottom bar action from the "bottom_bar_type" argument: 1, 2 or 3 as listed at
     * setBottomActionBarData; 0 or any other value makes the action button do nothing.
     */
    private int mBottomActionType;
    private BrowserCallback onPageLoadListener;
    /**
     * elapsedRealtime at the latest page start, used for the page_load_duration log at page
     * finish.
     */
    private long pageStartTime;
    /**
     * Schemes handed to an external app by Intent without consulting the remote settings lists.
     */
    private List<String> whiteSchemeList = Arrays.asList("weixin://", "alipays://");

    /**
     * Entry source from the "enter_from" argument; used as a key in the page_finish metric and
     * passed to each UrlMatcher.
     */
    private String source = "other";

    /**
     * Remote browser settings, read once when the fragment is constructed; they gate monitoring,
     * the link check and how non-http schemes are treated.
     */
    private BrowserConfig settings = SettingsManager.getService(BrowserSetting.class).getEvBrowserSetting();
    /**
     * URL of the latest page start; only errors for this URL mark the page as failed.
     */
    private String mStartUrl = "";
    /**
     * Taken in onCreateView and reported as the web view init duration at the end of initView.
     */
    private long webviewInitTime;

    /**
     * Receives fullscreen exit, host stop and share button calls from the page client; may stay
     * null, and every call site checks for it.
     */
    public void setOnPageLoadListener(BrowserCallback onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webviewInitTime = SystemClock.elapsedRealtime();
        // Monitoring is switched on only when the remote setting equals 1.
        WebViewMonitor.INSTANCE.configureWebViewMonitor(settings.getCommonWebviewMonitor() == 1);
        rootView = (ViewGroup) inflater.inflate(R.layout.browser_activity, container, false);
        return rootView;
    }

    /**
     * True only when both the "enable_safe_check" argument and the remote safe check setting
     * (value 1) are on.
     */
    private boolean enableSecLink;

    /**
     * Non-null only when enableSecLink was true at view creation; http navigations are then passed
     * to it before the parent client handles them.
     */
    private c secLinkStrategy;

    /**
     * Wires the link check, error view retry and the two bottom bar buttons; it reads views from
     * rootView, so onCreateView must have run first.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, enableSecLink keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            enableSecLink = bundle.getBoolean("enable_safe_check", false) && settings.getSafeCheck() == 1;
        }
        mWebView = rootView.findViewById(R.id.webview);
        if (enableSecLink) {
            secLinkStrategy = com.bytedance.webx.seclink.a_2.a(mWebView, "outside");
            // Passes an executor that runs each given Runnable on the io scheduler inside a
            // Single, printing any thrown error instead of letting it escape.
            com.bytedance.webx.seclink.a_2.a(runnable -> {
                Single.fromCallable(() -> {
                    runnable.run();
                    return true;
                }).subscribeOn(Schedulers.io()).subscribe(result -> { }, Throwable::printStackTrace);
            });
            // While the link check is on, the web view forwards URL processing and back handling
            // to the strategy.
            mWebView.setUrlHandler(new SSWebView.UrlHandler() {
                @Override
                public String processUrl(String url) {
                    return secLinkStrategy.a(url);
                }

                @Override
                public boolean shouldInterceptBack() {
                    return secLinkStrategy.a();
                }

                @Override
                public boolean onBack() {
                    return secLinkStrategy.b();
                }
            });
        } else {
            com.bytedance.webx.seclink.a_2.a(false);
        }
        mErrorView = rootView.findViewById(R.id.error_view);
        mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Retry reloads mUrl, the URL taken from the arguments.
        mErrorView.getRetryTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        mBottomBarActionView = rootView.findViewById(R.id.bottom_bar);
        mBottomBarActionView.setActionClickListener(view1 -> {

            // Clicks that arrive too soon after the previous one are dropped; the service button
            // applies the same check.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            // Types 1 to 3 send the same event with a different module_name and all open the same
            // order list route; for example, type 2 sends module_name "change_address".
            if (mBottomActionType == 1) {
                Map<String, Object> params = new HashMap<>();
                params.put("module_name", "change_lesson");
                TeaEventSender.sendEvent("auto_service_link_click", params);
                com.bytedance.router.h.a(getContext(), "//pay/order/list").a();
            } else if (mBottomActionType == 2 || mBottomActionType == 3) {
                Map<String, Object> params = new HashMap<>();
                if (mBottomActionType == 2) {
                    params.put("module_name", "change_address");
                } else {
                    params.put("module_name", "view_logistic");
                }
                TeaEventSender.sendEvent("auto_service_link_click", params);

                com.bytedance.router.h.a(getContext(), "//pay/order/list").a();
            }


        });

        mBottomBarActionView.setKefuClickListener(view1 -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("enter_from", "auto_service");
            TeaEventSender.sendEvent("custom_service_phone_click", params);
            // The customer service page opens only when a MineDepend module is registered, but the
            // click event is sent either way.
            MineDepend mineDepend = ModuleLocator.getInstance(MineDepend.class);
            if (mineDepend != null) {
                mineDepend.gotoCustomerService(getActivity());
            }
        });

    }

    /**
     * Goes through loadUrl, so the environment header is added again; does nothing once the web
     * view has been destroyed.
     */
    public void onRetry() {
        loadUrl(mUrl);
    }

    /**
     * Builds both clients, attaches them, installs the image long-press handler and then applies
     * settings; it needs mWebView from onViewCreated.
     */
    @Override
    public void initView() {
        // The anonymous page client keeps its own state: urlRecord lists navigations for error
        // reports, splitUrls records that the list was trimmed, and firstLoad lets the first
        // navigation skip the matchers.
        mWebChromeClient = new BrowserChromeClient();
        mWebViewClient = new MonitorWebViewClient() {

            private JSONArray urlRecord = new JSONArray();
            private boolean splitUrls = false;
            private boolean firstLoad = true;

            // Each page start resets the error flag, restarts the timeout and reports a page_start
            // metric.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start URL is stored first so the error callbacks can compare failing URLs
                // against it.
                mStartUrl = url;
                Logger.d(TAG, "onPageStarted url " + url);
                isError = false;
                if (onPageLoadListener != null) {
                    onPageLoadListener.exitFullScreen();
                }
                // The previous page's timer is cancelled before a new one starts, so only one
                // timeout is pending at a time.
                cancelTimeOutDisposable();
                // Observable.timer emits once after 60 seconds and then completes, and onComplete
                // shows the error view. Page finish and onDestroy dispose the timer first, so the
                // error view appears only when a page has not finished within 60 seconds.
                Observable.timer(60000, TimeUnit.MILLISECONDS)//
                        .observeOn(AndroidSchedulers.mainThread())//
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                // Kept so cancelTimeOutDisposable can stop this timer.
                                timeOutDisposable = d;
                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                                handleTimeout(aLong);
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                onPageError();
                            }


                            public void handleTimeout(@io.reactivex.annotations.NonNull Long aLong) {

                            }
                        });
                pageStartTime = SystemClock.elapsedRealtime();

                JSONObject metricJson = new JSONObject();
                try {
                    metricJson.put("loadUrl", url);
                    metricJson.put("timeStamp", System.currentTimeMillis());
                    metricJson.put("use_ttwebview", TTWebSdk.isTTWebView() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MonitorReporter.report("webview", "page_start", metricJson, null, null, null);
            }


            // Reports the result, cancels the timeout, and then shows either the error view or the
            // page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JSONObject metricJson = new JSONObject();
                JSONObject logJson = new JSONObject();
                try {
                    // The key is the entry source; for example, a load without error from the
                    // default source stores "other" -> true.
                    metricJson.put(source, !isError);
                    metricJson.put("page_load_complete", !isError);
                    metricJson.put("loadUrl", url);
                    metricJson.put("timeStamp", System.currentTimeMillis());
                    metricJson.put("use_ttwebview", TTWebSdk.isTTWebView() ? 1 : 0);
                    // Milliseconds since the matching onPageStarted.
                    logJson.put("page_load_duration", SystemClock.elapsedRealtime() - pageStartTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MonitorReporter.report("webview", "page_finish", metricJson, logJson, null, null);
                // The timer is disposed before the result is shown, so the timeout cannot switch a
                // finished page to the error view.
                cancelTimeOutDisposable();
                onPageLoaded();
                // The error branch hides the web view behind the retry view. The success branch
                // shows the page, and shows the bottom bar only if the "bottom_bar_visible"
                // argument asked for it.
                if (isError) {
                    onPageError();
                    if (onPageLoadListener != null) {
                        onPageLoadListener.onHostStop();
                    }

                } else {
                    onPageSuccess();
                    bottomBarVisible(isShowBottomActionBar);
                    if (onPageLoadListener != null) {
                        onPageLoadListener.hideShareButton();
                    }
                }
                Logger.d(TAG, "onPageFinished " + url);
            }

            // Pre-API-23 error callback, which also sets the failure flag on newer systems.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a failure of the page's own start URL marks the page as failed; failures of
                // other URLs are only reported.
                if (TextUtils.equals(failingUrl, mStartUrl)) {
                    isError = true;
                }
                // On API 23 and above, the request-based overload below does the logging and
                // reporting, so this one only sets the flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 6.0 及以上由 onReceivedError(view, request, error) 上报
                    return;
                }
                Logger.d(TAG, "onReceivedError description " + description + " failingUrl "
                        + failingUrl);
                // Formats the error; for example, code 7 with "timeout" gives "errorCode:7,
                // description:timeout".
                errorMsg = String.format("errorCode:%s, description:%s", errorCode, description);
                MonitorReporter.report("webview", "webview_error", assembleErrorMessage(failingUrl, description, errorCode), null, null, null);

            }

            // Returns true when the navigation is consumed here and false when the web view should
            // load it; http URLs fall through to the link check and the parent client.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 首次加载时跳过拦截器检查
                if (firstLoad) {
                    // The first navigation is never offered to the matchers.
                    firstLoad = false;
                } else {
                    // On later navigations, any UrlMatcher that matches the source and URL
                    // consumes the navigation.
                    for (UrlMatcher urlMatcher : BrowserServiceRegistry.INSTANCE.getProvidersList()) {
                        if (urlMatcher.matches(source, url)) {
                            return true;
                        }
                    }
                }
                // Caps urlRecord at 40. Once full, entry 20 is removed before the new URL is
                // added, so the first 20 entries stay and the rest roll: 40 entries, remove index
                // 20 to get 39, put the new URL to get 40. splitUrls then stays true in reports.
                if(urlRecord.length()>=40){
                    splitUrls = true;
                    urlRecord.remove(20);
                }
                // Links on Z_LINK_HOST that carry an app scheme are opened outside the web view
                // and are not recorded.
                if(zlinkInterceptor(url)){
                    return true;
                }
                urlRecord.put(url);
                // Plain http navigations are reported with the URL and the page's original URL; a
                // failing report is ignored.
                if (!TextUtils.isEmpty(url) && url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        JSONObject httpUrlErrorLog = new JSONObject();
                        httpUrlErrorLog.put("httpurl", 0);
                        JSONObject httpUrlErrorExtra = new JSONObject();
                        httpUrlErrorExtra.put("url", url);
                        httpUrlErrorExtra.put("origin_url", mWebView.getOriginalUrl());
                        com.bytedance.framwork.core.monitor.c.a("browser", httpUrlErrorLog, null, httpUrlErrorExtra);
                    } catch (Exception e) {
                        /* do nothing */
                    }
                }

                // Non-http URLs never reach the parent client below; only allowed ones may open an
                // app.
                if (!TextUtils.isEmpty(url) && !UrlUtils.isHttpUrl(url)) {

                    boolean isWhiteUrl = false;
                    for (String s : whiteSchemeList) {
                        if (url.startsWith(s)) {
                            isWhiteUrl = true;
                            break;
                        }
                    }

                    if (!isWhiteUrl) {
                        try {
                            Set<String> jumpOutList = settings.getJumpoutList();
                            String urlScheme = Uri.parse(url).getScheme();
                            if (jumpOutList != null) {
                                for (String item : jumpOutList) {
                                    if (item.startsWith(urlScheme)) {
                                        isWhiteUrl = true;
                                        break;
                                    }
                                }
                            }
                            // For a scheme that is not allowed, a match in the intercept list
                            // reports intercept_scheme and consumes the navigation. Otherwise an
                            // error_scheme report carrying the URL history is sent, and the code
                            // continues to the skip metric.
                            if (!isWhiteUrl) {
                                Set<String> interceptSchemes = settings.getInterceptSchemes();
                                if (interceptSchemes != null) {
                                    for (String item : interceptSchemes) {
                                        if (item.startsWith(urlScheme)) {
                                            JSONObject errorScheme = new JSONObject();
                                            errorScheme.put("intercept_scheme", urlScheme);
                                            JSONObject errorSchemeExtra = new JSONObject();
                                            errorSchemeExtra.put("origin_url", mUrl);
                                            com.bytedance.framwork.core.monitor.c.a("browser", errorScheme, null, errorSchemeExtra);
                                            return true;
                                        }
                                    }
                                }
                                JSONObject errorScheme = new JSONObject();
                                errorScheme.put("error_scheme", urlScheme);
                                JSONObject errorSchemeExtra = new JSONObject();
                                errorSchemeExtra.put("origin_url", mUrl);
                                errorSchemeExtra.put("url_record", urlRecord);
                                errorSchemeExtra.put("splitUrls", splitUrls);
                                com.bytedance.framwork.core.monitor.c.a("browser", errorScheme, null, errorSchemeExtra);
                            }
                        } catch (Exception e) {
                            /* do nothing */
                        }
                    }

                    // Every non-http navigation is reported as webview_skip, whether allowed or
                    // not.
                    JSONObject metricJson = new JSONObject();
                    JSONObject logJson = new JSONObject();
                    try {
                        metricJson.put("type", Uri.parse(url).getScheme());
                        metricJson.put("loadUrl", url);
                        metricJson.put("timeStamp", System.currentTimeMillis());
                        MonitorReporter.report("webview", "webview_skip", metricJson, logJson, null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An allowed URL opens in the app that resolves its ACTION_VIEW intent. If
                    // none resolves or the start fails, alipays URLs are still consumed and others
                    // return false.
                    if (isWhiteUrl) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (BaseApplication.getInstance().getPackageManager().resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER) != null) {
                            try {
                                startActivity(intent);
                                return true;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (url.startsWith("alipays://")) {
                            return true;
                        }

                    }
                    // Returning false lets the web view handle the non-http URL itself.
                    return false;
                }
                if (secLinkStrategy != null) {
                    secLinkStrategy.b(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // API 23+ error callback; it both flags the page and reports.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Same rule as the older overload: only a failure of the start URL sets isError.
                if (TextUtils.equals(request.getUrl().toString(), mStartUrl)) {
                    isError = true;
                }
                Logger.d(TAG, "onReceivedError description " + error.getDescription() + " failingUrl "
                        + request.getUrl());
                JSONObject errorObj = assembleErrorMessage(request.getUrl().toString(), error.getDescription().toString(), error.getErrorCode());
                // Sub-resource failures go to a separate metric from main-frame failures.
                if (!request.isForMainFrame()) {
                    MonitorReporter.report("webview", "webview_resources_error", errorObj, null, null, null);
                } else {
                    MonitorReporter.report("webview", "webview_error", errorObj, null, null, null);
                }
            }
        };


        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // A long press on an image or image link with a non-empty URL opens the save dialog; any
        // other target returns false so default handling applies.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentActivity context = getActivity();
                if (context == null) {
                    return false;
                }
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();

                    if (!TextUtils.isEmpty(url)) {
                        SaveImageDialog d = new SaveImageDialog(context);
                        d.setUrl(url);
                        d.show();
                        return true;
                    }
                }

                return false;
            }
        });


        // Remote debugging of page contents is enabled only in debug logging builds on API 19 and
        // above.
        if (Logger.debug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The init duration is reported only after settings and the bridge are in place.
        tryInitWebView();
        MonitorReporter.reportDuration("webview", "webview_init_complete", 1, webviewInitTime);

    }

    /**
     * Returns true, after opening the app scheme, only for an http URL on Z_LINK_HOST whose
     * "scheme" parameter UrlOpener accepts as an app scheme; parse errors and all other URLs give
     * false.
     */
    private boolean zlinkInterceptor(String url){
        if (UrlUtils.isHttpUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host != null && host.equals(Z_LINK_HOST)) {
                    String scheme = uri.getQueryParameter("scheme");
                    if (!TextUtils.isEmpty(scheme) && UrlOpener.isAppScheme(scheme)) {
                        UrlOpener.openUrl(scheme);
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void tryInitWebView() {
        // This local variable hides the settings field; here it is the web view's WebSettings.
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            com.bytedance.common.utility.Logger.d("SSWebSettings", "setMixedContentMode MIXED_CONTENT_COMPATIBILITY_MODE");
        }
        SharedPreferences store = PreferenceStore.getProjectModePrefs(BaseApplication.getInstance());

        // Project-mode flag, default true; only an explicit false disables the cache.
        boolean isWebCache = store.getBoolean("webviewselfcache", true);
        if (!isWebCache) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        try {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setDefaultTextEncodingName("UTF-8");
            int versionCode = AppProperties.getInstance().getUpdateVersionCode();
            // Appends a space, an app token and the update version code to the stock user agent.
            String addUA = String.format("%s %s/%s", settings.getUserAgentString(), "daliketang", versionCode);
            settings.setUserAgentString(addUA);
        } catch (Exception e) {
            // Failures are reported and logged; the bridge setup below still runs.
            com.bytedance.article.common.monitor.stack.b.a(e, "tryInitWebView");
            Logger.e("SSWebSettings", "setJavaScriptEnabled or setDomStorageEnabled failed");
        }
        // The JS bridge is tied to this fragment's lifecycle, and each registered AppTask module
        // is attached to it.
        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(mWebView, getLifecycle());
        for (AppTask appTask : TaskRegistry.getTasks()) {
            JsBridgeManager.INSTANCE.registerModuleLifecycle(appTask, getLifecycle());
        }
    }

    /**
     * Also dismisses the loading dialog, which progress updates may have left showing.
     */
    public void onPageError() {
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        dismissLoadingDialog();
    }

    public void onPageSuccess() {
        mErrorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void onPageFailed(@SuppressWarnings("unused") WebResourceError rr) {
    }

    /**
     * Goes back in page history when possible; otherwise it closes the hosting activity.
     */
    public void onBackBtnClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        return super.onFragmentBackPressed();
    }

    /**
     * Chrome client that drives the loading dialog, fullscreen video and the file chooser.
     */
    class BrowserChromeClient extends ProgressChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Each progress step shows the dialog and cancels a pending hide. At 100 the hide is
            // scheduled 500 ms later, so a new load that starts within that window keeps the
            // dialog showing.
            updateProgress(newProgress);
            if (newProgress >= 100) {
                hideDelayed();
            }
        }

        /**
         * Fullscreen video is handled only inside BrowserActivity; any other host ignores the
         * call.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof BrowserActivity) {
                // The web view is hidden while the video view fills the screen, and the window is
                // switched to fullscreen.
                mWebView.setVisibility(View.GONE);
                ((BrowserActivity) activity).showFullScreen(view);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        /**
         * Reverses onShowCustomView: the page is shown again and the window leaves fullscreen.
         */
        @Override
        public void onHideCustomView() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).exitFullScreen();
                mWebView.setVisibility(View.VISIBLE);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored for onActivityResult or resetUploadMsg; returning true tells
            // the web view that the chooser is handled here.
            uploadMsgSDK21 = filePathCallback;
            ImagePickerDepend imagePickerDepend = ModuleLocator.getInstance(ImagePickerDepend.class);
            if (imagePickerDepend != null) {
                imagePickerDepend.showChooseDialog(BaseBrowserFragment.this, new ImagePickerDepend.ImageChooseCallback() {
                    @Override
                    public void onCameraChosen() {
                        resetUploadMsg();
                    }

                    @Override
                    public void onAlbumChosen() {
                        resetUploadMsg();
                    }
                });
            } else {
                // Without an image picker module, the request is answered at once with an empty
                // selection.
                resetUploadMsg();
            }
            return true;
        }
    }

    /**
     * Destroy errors are ignored; on success mWebView becomes null, which later calls check before
     * using it.
     */
    public void destroyWebview() {
        if (mWebView != null) {
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                /* do nothing */
            }
        }
    }

    public void clearWebViewHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    /**
     * Prepares the headers, the hide runnable and the argument values, then loads mUrl and fills
     * the bottom bar text.
     */
    @Override
    public void initData(Bundle bundle) {
        // Headers are prepared before the first load, so that load already carries them.
        initTTEnv();
        // handleMsg is empty, so this handler only runs posted Runnables such as mHideCallback.
        mHandler = new WeakHandler(this);
        mHideCallback = new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        };
        // Missing arguments leave mUrl null, the bottom bar hidden with type 0, and source
        // "other".
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            isShowBottomActionBar = getArguments().getBoolean("bottom_bar_visible", false);
            mBottomActionType = getArguments().getInt("bottom_bar_type", 0);
            source = getArguments().getString("enter_from", "other");
        }
        // Loads only when m.a(mUrl) returns false.
        if (!m.a(mUrl)) {
            loadUrl(mUrl);
        }
        setBottomActionBarData();
    }

    private void initTTEnv() {
        SharedPreferences appPrefs = PreferenceStore.getAppPrefs(BaseApplication.getInstance());
        boolean isServerOnline = appPrefs.getBoolean("server_online", true);
        SharedPreferences ttEnvPrefs = PreferenceStore.getProjectModePrefs(BaseApplication.getInstance());
        String ttEnv = ttEnvPrefs.getString("X-TT-ENV", "");
        // The header is set only when "server_online" is false and a non-empty X-TT-ENV value is
        // stored.
        if (!isServerOnline && !TextUtils.isEmpty(ttEnv)) {
            mWapHeaders = new JSONObject();
            try {
                mWapHeaders.put("X-TT-ENV", ttEnv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            try {
                mWebView.onResume();
            } catch (Exception ex) {
                /* do nothing */
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            try {
                mWebView.onPause();
            } catch (Exception ex) {
                /* do nothing */
            }
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the base class runs, and the timeout is cancelled so
        // its onComplete cannot touch the views afterwards.
        destroyWebview();
        super.onDestroy();
        cancelTimeOutDisposable();
    }

    @Override
    public void initSkin() {

    }


    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * Does nothing after destroyWebview; when initTTEnv prepared headers, the request carries
     * them.
     */
    public void loadUrl(String url, boolean clearHistory) {
        if (mWebView == null) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        if (mWapHeaders != null && mWapHeaders.length() > 0) {
            HashMap<String, String> header = new HashMap<>();
            // HeaderUtils copies the JSON header object into the map.
            HeaderUtils.putHeaders(header, null, mWapHeaders);
            mWebView.loadUrl(url, header);
        } else {
            mWebView.loadUrl(url);
        }
        // History is cleared one second later, after the load has begun, so back navigation does
        // not return to earlier pages.
        if (clearHistory) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearWebViewHistory();
                }
            }, 1000);
        }
    }

    public void updateProgress(int progress) {
        // Ignored when the host activity is gone or destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        mIsLoading = true;
        showLoadingDialog();
        mHandler.removeCallbacks(mHideCallback);
    }

    public void hideProgressBar() {
        mIsLoading = false;
        dismissLoadingDialog();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * The delay restarts on each call, so only the last call within 500 ms hides the dialog.
     */
    public void hideDelayed() {
        mHandler.removeCallbacks(mHideCallback);
        mHandler.postDelayed(mHideCallback, 500);
    }
    /**
     * Disposes the timer only while it is live, then drops the reference.
     */
    private void cancelTimeOutDisposable() {
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
            timeOutDisposable = null;
        }
    }

    private Disposable timeOutDisposable;
    public void onPageLoaded() {
        startTime = 0;
    }

    @Nullable
    private String getStringExtra(String key) {
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra(key)) {
            return getActivity().getIntent().getStringExtra(key);
        }
        return null;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    public void bottomBarVisible(boolean visible) {
        mBottomBarActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置底部栏动作文案
     * type:动作行为，1:修改课程，2:修改地址，3:查看物流
     */
    public void setBottomActionBarData() {
        // isShowBottomActionBar can only be true when arguments existed, so getArguments() is
        // non-null here.
        if (isShowBottomActionBar) {
            mBottomBarActionView.setActionText(getArguments().getString("bottom_bar_text"));
        }
    }

    private ValueCallback<Uri[]> uploadMsgSDK21;
    private ValueCallback<Uri> uploadMsg;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10000 takes the camera image URI from the picker, and 10001 takes the URI in the
        // returned data. A URI that is found goes to whichever callback is pending, and both
        // callbacks are then cleared.
        if (resultCode == Activity.RESULT_OK) {
            ImagePickerDepend imagePickerDepend = ModuleLocator.getInstance(ImagePickerDepend.class);
            // With no picker module, the result is dropped and pending callbacks stay as they are.
            if (imagePickerDepend == null) {
                return;
            }
            Uri uri = null;
            switch (requestCode) {
                case 10000:
                    uri = imagePickerDepend.getImageUri();
                    break;
                case 10001:
                    if (data != null) {
                        uri = data.getData();
                    }
                    break;
                default:
                    break;
            }
            if (uri != null) {
                if (uploadMsgSDK21 != null) {
                    uploadMsgSDK21.onReceiveValue(new Uri[]{uri});
                }
                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(uri);
                }
                uploadMsgSDK21 = null;
                uploadMsg = null;
            } else {
                // A missing URI, or a result other than OK, answers the page with an empty
                // selection.
                resetUploadMsg();
            }
        } else {
            resetUploadMsg();
        }
    }

    /**
     * Answers pending callbacks with an empty array or Uri.EMPTY and clears them, so a later
     * chooser request starts fresh.
     */
    private void resetUploadMsg() {
        if (uploadMsgSDK21 != null) {
            uploadMsgSDK21.onReceiveValue(new Uri[0]);
            uploadMsgSDK21 = null;
        }

        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(Uri.EMPTY);
            uploadMsg = null;
        }
    }

    /**
     * Builds the error metric body; a JSON error is printed, and the partly filled object is still
     * returned.
     */
    @NotNull
    private JSONObject assembleErrorMessage(String failingUrl, String errorMsg, int errorCode) {
        JSONObject errorObj = new JSONObject();
        try {
            errorObj.put("errorDescription", errorMsg);
            errorObj.put("errorCode", errorCode);
            errorObj.put("errorUrl", failingUrl);
            errorObj.put("timeStamp", System.currentTimeMillis());
            errorObj.put("use_ttwebview", TTWebSdk.isTTWebView() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorObj;
    }

}
