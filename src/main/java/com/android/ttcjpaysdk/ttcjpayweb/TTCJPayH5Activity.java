/*
 * Shows one web page of the payment flow inside a WebView, with a native title bar, a loading
 * panel, an error panel with a reconnect button and a JS bridge that is rebuilt on every load.
 * onCreate reads the link, title and bar settings from the intent extras or the URI query and uses
 * them to pick the layout. It then calls loadWebPage, which keeps the page hidden until it reports
 * full progress. Back presses can first show a confirm dialog set up by the page, then step back
 * through web history or finish the activity. Open instances share local broadcasts: forwarded
 * page notifications, a finish-all action and a login-status reply. Service results from the page
 * can start a trade-create request that replaces the static cash desk info.
 */
package com.android.ttcjpaysdk.ttcjpayweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.network.NetworkResponse;
import com.android.ttcjpaysdk.base.PayMethodFragment;
import com.android.ttcjpaysdk.utils.ImmersiveUtils;
import com.android.ttcjpaysdk.utils.UIUtils;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayApiManager;
import com.android.ttcjpaysdk.ttcjpaydata.CashDeskInfo;
import com.android.ttcjpaysdk.ttcjpaydata.DialogConfig;
import com.android.ttcjpaysdk.ttcjpaydata.TradeCreateRequest;
import com.android.ttcjpaysdk.ttcjpaythirdpartypayment.ThirdPartyPayment;
import com.android.ttcjpaysdk.ttcjpayview.CommonDialog;
import com.android.ttcjpaysdk.ttcjpayview.H5ViewHelper;
import com.android.ttcjpaysdk.ttcjpayview.ShapeUtils;
import com.apkfuns.jsbridge.JsBridge;
import com.apkfuns.jsbridge.JsBridgeConfig;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.edu.android.daliketang.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayH5Activity extends Activity implements BatteryListener {

    /**
     * Root of whichever layout onCreate inflates. It receives the page background colour and the
     * immersive adjustments, and it is the parent every other view is looked up in.
     */
    private ViewGroup rootView;
    private RelativeLayout titleBarLayout;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Created by the layout, so it is null only if the layout lacks the id. It stays INVISIBLE
     * until onPageFinished sees progress 100.
     */
    private TTCJPayWebView webView;
    private View webViewLayout;
    private LinearLayout loadingLayout;
    private ProgressBar loadingView;
    private RelativeLayout loadingErrorLayout;
    private FrameLayout errorIconLayout;
    private TextView errorTipView;
    private TextView reconnectButton;
    private TextView reconnectShadowButton;
    /**
     * Replaced on every loadWebPage call. The old instance is released first, so only the newest
     * bridge injects into the page and answers prompts.
     */
    private JsBridge jsBridge;
    /**
     * Kept as a field so that permission and activity results can be passed back to the same
     * handler that started the request.
     */
    private WebChromeHandler webChromeClient;

    /**
     * These three receivers are registered with LocalBroadcastManager in onCreate and unregistered
     * in onDestroy, so they only hear broadcasts from this process while the activity exists.
     */
    private NotificationReceiver notificationReceiver;
    private FinishAllReceiver finishAllReceiver;
    private SyncLoginReceiver syncLoginReceiver;

    /**
     * Read once from the intent and loaded again on every reconnect.
     */
    private String linkUrl;
    private String titleText;
    /**
     * Initialised to white, but loadIntentParams overwrites it with "" when the extra is missing,
     * because getStringParam returns "" for absent keys.
     */
    private String backgroundColor = "#ffffff";
    private String backButtonColor = "#000000";
    private boolean showTitle = true;
    private boolean showTitleBar = true;
    /**
     * "0" selects the normal layout. Any other value, including "" from a missing extra, selects
     * the transparent title bar layout, and "1" also turns on the page background colour.
     */
    private String transTitleBar = "0";
    private long loadStartTime;
    /**
     * Set to true when the reconnect button is clicked, and cleared when a page finishes or either
     * error panel is shown.
     */
    private boolean reconnecting = false;
    /**
     * Set to true by handleBackKey and to false by handleBackPress, so it records which of the two
     * back paths ran last.
     */
    private boolean backKeyPressed = false;
    /**
     * Holds only the latest callback from registerSyncLoginCallback. SyncLoginReceiver answers it
     * with login status 0 or 1.
     */
    private JBCallback syncLoginCallback = null;
    /**
     * Ensures onPageFinished sends visual change 1 only once per activity. After that, onResume
     * resends it on each return to the foreground.
     */
    private boolean visualChangeDone = false;
    /**
     * When true, back actions skip web history and finish the activity directly.
     */
    private boolean backDisabled = false;

    /**
     * The dialog title and text set by setDialogConfigs. The back-confirm dialog is considered
     * only when at least one of them is non-empty.
     */
    private String dialogTitle;
    private String dialogContext;
    /**
     * 1 shows the dialog once, 2 never shows it, and any other value (0 is the default) shows it
     * on every back press.
     */
    private int dialogPolicy;
    /**
     * Flipped to true the first time a policy-1 dialog is shown. setDialogConfigs does not clear
     * it, so the once-only rule lasts for the life of the activity.
     */
    private boolean confirmShown;
    /**
     * Null means the matching button keeps its default text, colour and action. When not null,
     * these configs can also move their styling onto the other button view.
     */
    private DialogConfig confirmDialogConfig;
    private DialogConfig cancelDialogConfig;

    /**
     * Always sets key_is_show_title_bar to true. It puts no back button colour, so the new
     * activity reads "" for that extra and falls back to the resource arrow icon.
     */
    public static Intent buildIntent(Context context, String linkUrl, String titleText, boolean showTitle, String transTitleBar, String backgroundColor) {
        Intent intent = new Intent(context, TTCJPayH5Activity.class);
        intent.putExtra("link", linkUrl);
        if (!TextUtils.isEmpty(titleText)) {
            intent.putExtra("title", titleText);
        }
        // The title extra is only added when the text is non-empty. A missing title reads back as
        // "", which setupTitle shows as a blank title.
        intent.putExtra("show_title", showTitle);
        //默认都显示titleBar
        intent.putExtra("key_is_show_title_bar", true);
        intent.putExtra("key_is_trans_title_bar", transTitleBar);
        intent.putExtra("key_background_color", backgroundColor);
        return intent;
    }

    /**
     * Same as the six-argument builder, plus the back button colour that createTitleBarIcon later
     * tints the arrow with.
     */
    public static Intent buildIntent(Context context, String linkUrl, String titleText, boolean showTitle, String transTitleBar, String backgroundColor, String backButtonColor) {
        Intent intent = new Intent(context, TTCJPayH5Activity.class);
        intent.putExtra("link", linkUrl);
        if (!TextUtils.isEmpty(titleText)) {
            intent.putExtra("title", titleText);
        }
        intent.putExtra("show_title", showTitle);
        //默认都显示titleBar
        intent.putExtra("key_is_show_title_bar", true);
        intent.putExtra("key_is_trans_title_bar", transTitleBar);
        intent.putExtra("key_background_color", backgroundColor);
        intent.putExtra("key_back_button_color", backButtonColor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before any WebView exists in the process, so it comes ahead of
        // setContentView, which inflates the web view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // Registration happens before super.onCreate. Broadcasts sent while the rest of setup runs
        // can therefore already reach this instance, and FinishAllReceiver can close it.
        notificationReceiver = new NotificationReceiver();
        IntentFilter notificationIntentFilter = new IntentFilter("com.android.ttcjpaysdk.ttcjpaywebview.notification.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, notificationIntentFilter);

        finishAllReceiver = new FinishAllReceiver();
        IntentFilter finishAllIntentFilter = new IntentFilter("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, finishAllIntentFilter);

        syncLoginReceiver = new SyncLoginReceiver();
        IntentFilter syncLoginIntentFilter = new IntentFilter("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncLoginReceiver, syncLoginIntentFilter);

        super.onCreate(savedInstanceState);
        // Updates the resource locale before setContentView, so strings inflated from the layout
        // use the chosen language.
        applyLocale();
        // Intent values must be loaded before the layout is chosen, because transTitleBar selects
        // it and showTitleBar, titleText and backButtonColor are read in initViews and setupTitle.
        if (getIntent() != null) {
            loadIntentParams();
        }

        ImmersiveUtils.applyImmersive(this);

        // Worked example: buildIntent from openNewPage with hide_status_bar 1 stores "1", so the
        // transparent title bar layout is inflated here. With no such extra, transTitleBar is ""
        // and that layout is used as well.
        if ("0".equals(transTitleBar)) {
            setContentView(R.layout.tt_cj_pay_activity_h5_normal_layout);
        } else {
            setContentView(R.layout.tt_cj_pay_activity_h5_trans_titlebar_layout);
        }
        new H5ViewHelper(this);
        rootView = (ViewGroup) findViewById(R.id.tt_cj_pay_h5_root_view);
        rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white));
        ImmersiveUtils.applyImmersive(this, rootView);
        // The protocol is set here, before setupTitle triggers loadWebPage, which creates the
        // bridge. initViews must run before setupTitle because loading uses the views it finds.
        JsBridgeConfig.getSetting().setProtocol("stockJsbridgeAndroid");
        initViews();
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: the bridge is released, the web view destroyed, and
        // each receiver that was registered is unregistered.
        super.onDestroy();
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (jsBridge != null) {
            jsBridge.release();
        }

        if (webView != null) {
            webView.destroyWebView();
        }

        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }

        if (finishAllReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        }

        if (syncLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncLoginReceiver);
        }
    }

    /**
     * Each string comes from getStringParam, so a missing value becomes "" rather than null. The
     * booleans fall back to true.
     */
    private void loadIntentParams() {
        linkUrl = getStringParam("link");
        titleText = getStringParam("title");
        showTitle = getBooleanParam("show_title", true);
        showTitleBar = getBooleanParam("key_is_show_title_bar", true);
        transTitleBar = getStringParam("key_is_trans_title_bar");
        backgroundColor = getStringParam("key_background_color");
        backButtonColor = getStringParam("key_back_button_color");
    }

    private void initViews() {
        // Looks up every view under rootView. The casts expect the inflated layout to supply these
        // ids with matching view types.
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.tt_cj_pay_titlebar_layout);
        backButton = (ImageView) rootView.findViewById(R.id.tt_cj_pay_back_view);
        if (backButton != null) {
            Bitmap bitmap;
            // Builds a 24 dp arrow tinted with backButtonColor. If that colour is empty or cannot
            // be parsed, createTitleBarIcon returns null and the plain resource arrow is used.
            bitmap = createTitleBarIcon(backButtonColor, UIUtils.dpToPx(this, 24.0F), UIUtils.dpToPx(this, 24.0F));
            if (bitmap != null) {
                backButton.setImageBitmap(bitmap);
            } else {
                backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
            }
        }

        titleView = (TextView) rootView.findViewById(R.id.tt_cj_pay_title_view);
        webView = (TTCJPayWebView) rootView.findViewById(R.id.tt_cj_pay_webview);
        webViewLayout = (View) rootView.findViewById(R.id.tt_cj_pay_webview_layout);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.tt_cj_pay_loading_layout);
        loadingView = (ProgressBar) rootView.findViewById(R.id.tt_cj_pay_loading_view);
        loadingErrorLayout = (RelativeLayout) rootView.findViewById(R.id.tt_cj_pay_loading_error_layout);
        errorIconLayout = (FrameLayout) rootView.findViewById(R.id.tt_cj_pay_error_icon_layout);
        // Color.parseColor throws on a null or malformed shared primary colour, so the catch keeps
        // a fixed green instead.
        try {
            errorIconLayout.setBackgroundColor(Color.parseColor(PayMethodFragment.primaryColor));
        } catch (Exception e) {
            errorIconLayout.setBackgroundColor(Color.parseColor("#00d35b"));
        }

        errorTipView = (TextView) rootView.findViewById(R.id.tt_cj_pay_error_tip);
        reconnectButton = (TextView) rootView.findViewById(R.id.tt_cj_pay_reconnect_btn);
        reconnectShadowButton = (TextView) rootView.findViewById(R.id.tt_cj_pay_reconnect_shadow_btn);
        // The button starts enabled and styled with the primary colour and its shadow.
        updateReconnectButton(true);
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before loading blocks repeated taps. showLoadError and
                // showNetworkError enable it again 300 ms after showing the error panel.
                updateReconnectButton(false);
                reconnecting = true;
                if (UIUtils.isNetworkConnected(TTCJPayH5Activity.this)) {
                    loadWebPage();
                } else {
                    showNetworkError();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hidden so a half-loaded page is never shown. onPageFinished makes it visible only once
        // progress reaches 100 while online.
        webView.setVisibility(View.INVISIBLE);
        if (showTitleBar) {
            setTitleBarVisible(true);
        } else {
            setTitleBarVisible(false);
        }
        setupGestureDetector();
    }

    //双击时滚动到顶部
    private void setupGestureDetector() {
        // The detector only reacts to double taps, and it still hands the event on to the default
        // handling after scrolling the page to the top.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                webView.scrollToTop();
                return super.onDoubleTap(e);
            }
        });
        // The inner WebView takes the touches, so the detector listens there, not on its frame.
        webView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the WebView still scrolls,
                // clicks and zooms as normal.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Sets the initial title before loading. If showTitle is false or the title is empty, the
     * title is left blank until onPageFinished may fill it from the page.
     */
    private void setupTitle() {
        if (showTitle) {
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        } else {
            titleView.setText("");
        }

        if (UIUtils.isNetworkConnected(this)) {
            loadWebPage();
        } else {
            showNetworkError();
        }
    }

    private void loadWebPage() {
        // Every (re)load starts from the same state: page hidden, load time stamped, loading panel
        // shown and error panel hidden.
        webView.setVisibility(View.INVISIBLE);
        loadStartTime = System.currentTimeMillis();
        // Calling hideLoading first and then showLoading leaves the loading panel VISIBLE and the
        // error panel GONE.
        hideLoading();
        showLoading();
        // Releases the previous bridge so that reconnect attempts do not leave an old one
        // injected.
        if (jsBridge != null) {
            jsBridge.release();
        }
        jsBridge = JsBridge.loadModule(TTCJPayStaticModule.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is switched on only when the application is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls that arrive while progress is below 100 are ignored. Only a completed load
                // reveals the page.
                if (webView.getProgress() == 100) {
                    // Connectivity is checked again at completion. If the device went offline
                    // during the load, the network error panel is shown instead of the page.
                    if (UIUtils.isNetworkConnected(TTCJPayH5Activity.this)) {
                        hideLoading();
                        reconnecting = false;
                        // The bridge script is injected into each completed page before it becomes
                        // visible.
                        jsBridge.injectJs(webView);
                        webView.setVisibility(View.VISIBLE);
                        webView.markReady();

                        //展示页面文案
                        if (showTitle) {
                            if (TextUtils.isEmpty(titleText)) {
                                if (TextUtils.isEmpty(view.getTitle())) {
                                    titleView.setText("");
                                } else {
                                    // A page title that looks like an address is not shown. For
                                    // example, "example.com/pay" contains "/", so the title stays
                                    // blank, while "Checkout" is shown. This only applies when no
                                    // title was passed in.
                                    if (view.getTitle().startsWith("http") || view.getTitle().contains("/")) {
                                        //标题为链接或者带有访问路径，不设置
                                        titleView.setText("");
                                    } else {
                                        //设置获取的title
                                        titleView.setText(view.getTitle());
                                    }
                                }
                            }
                        } else {
                            titleView.setText("");
                        }
                        loadStartTime = System.currentTimeMillis();

                        //透明标题栏时使用页面指定的背景色
                        if (!TextUtils.isEmpty(backgroundColor) && "1".equals(transTitleBar) && rootView != null) {
                            try {
                                rootView.setBackgroundColor(Color.parseColor(backgroundColor));
                                ImmersiveUtils.applyImmersive(TTCJPayH5Activity.this, rootView);
                            } catch (Exception e) {

                            }
                        }

                        //首次加载完成后通知页面可见
                        if (webView != null && !visualChangeDone) {
                            visualChangeDone = true;
                            webView.setVisualChange(1);
                        }
                    } else {
                        showNetworkError();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback also runs on newer devices. When online on API 23 or higher
                // it returns at once and leaves the error to the request-based overload, so the
                // error panel is not shown twice.
                if (UIUtils.isNetworkConnected(TTCJPayH5Activity.this)) {
                    //6.0及以上由另一个onReceivedError处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    showLoadError();
                } else {
                    showNetworkError();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (UIUtils.isNetworkConnected(TTCJPayH5Activity.this)) {
                    // Only failures of the main page show the load error. A failing subresource
                    // such as an image leaves the page as it is.
                    if (request.isForMainFrame()) {
                        showLoadError();
                    }
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so that page load fails instead of
                // going on.
                sslErrorHandler.cancel();
            }
        });

        // The prompt listener reads the jsBridge field each time it is called, so prompts always
        // go to the bridge of the latest load.
        webChromeClient = new WebChromeHandler(this, new JsPromptListener() {
            @Override
            public void onPrompt(String url, BatteryMonitor batteryMonitor) {
                jsBridge.callJsPrompt(url, batteryMonitor);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        // The header parameters are set before loadUrl so that the first request carries them.
        webView.setHeaderParams(UIUtils.getHeaderParams(this));
        webView.loadUrl(this.linkUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled entirely in handleBackKey, which returns true for it. Other keys
        // go to the default handling.
        return handleBackKey(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * For the back key, this tells the page first ("click.backbutton"), then either shows the
     * confirm dialog or navigates. It returns true in every back-key branch.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyPressed = true;
            if (webView != null) {
                webView.sendSdkNotification("", "click.backbutton");
            }
            // Trace of the policy rule: policy 2 never shows the dialog. Policy 1 shows it when
            // confirmShown is false and sets that flag, so the next back press navigates. Policy 0
            // or any other value shows it on every press.
            if (!(TextUtils.isEmpty(dialogContext) && TextUtils.isEmpty(dialogTitle))) {
                //policy为1时只弹一次，为2时不弹
                if ((dialogPolicy != 1 || confirmShown) && (dialogPolicy == 1 || dialogPolicy == 2)) {
                    //do nothing
                } else {
                    if (dialogPolicy == 1) {
                        confirmShown = true;
                    }
                    showCommonDialog(dialogTitle, dialogContext);
                    return true;
                }
            }

            // Goes back in web history while there is history and back is not disabled. Otherwise
            // it finishes the activity, which runs the overridden finish with its exit animation.
            if (webView != null && webView.canGoBackPage() && !backDisabled) {
                webView.goBackPage();
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Only non-back keys reach the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same steps as handleBackKey, but returns nothing and clears backKeyPressed. The
     * title bar back button reaches this path through onBackPressed.
     */
    private void handleBackPress() {
        backKeyPressed = false;
        if (webView != null) {
            webView.sendSdkNotification("", "click.backbutton");
        }
        if (!(TextUtils.isEmpty(dialogContext) && TextUtils.isEmpty(dialogTitle))) {
            //policy为1时只弹一次，为2时不弹
            if ((dialogPolicy != 1 || confirmShown) && (dialogPolicy == 1 || dialogPolicy == 2)) {
                //do nothing
            } else {
                if (dialogPolicy == 1) {
                    confirmShown = true;
                }
                showCommonDialog(dialogTitle, dialogContext);
                return;
            }
        }

        if (webView != null && webView.canGoBackPage() && !backDisabled) {
            webView.goBackPage();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resends visual change 1 only after the first page has finished. It then resumes the web
        // view and its timers, undoing onPause.
        if (webView != null && visualChangeDone) {
            webView.setVisualChange(1);
        }
        if (webView != null) {
            webView.resumeWebView();
            webView.resumeWebTimers();
        }
    }

    @Override
    protected void onPause() {
        // Sends visual change 2 and pauses timers and the view before super.onPause, mirroring
        // onResume in reverse order.
        if (webView != null) {
            webView.setVisualChange(2);
            webView.pauseWebTimers();
            webView.pauseWebView();
        }
        super.onPause();
    }

    @Override
    public void openNewPage(JBMap params) {
        String titleText = params.getString("title");
        String linkUrl = params.getString("url");
        String transTitleBar = "0";
        // A String value is used as it is, an Integer 1 becomes "1", and any other type, any other
        // number or null becomes "0". For example, an int 1 gives "1", and so does the string "1".
        if (params.hasKey("hide_status_bar")) {
            Object transTitleBarObj = params.get("hide_status_bar");
            if(transTitleBarObj != null) {
                if (transTitleBarObj instanceof String) {
                    transTitleBar = params.getString("hide_status_bar");
                } else if (transTitleBarObj instanceof Integer && params.getInt("hide_status_bar") == 1) {
                    transTitleBar = "1";
                } else {
                    transTitleBar = "0";
                }
            } else {
                transTitleBar = "0";
            }
        }
        String backgroundColor = "#ffffff";
        if (params.hasKey("background_color")) {
            backgroundColor = params.getString("background_color");
        }
        String backButtonColor = "#000000";
        if (params.hasKey("back_button_color")) {
            backButtonColor = params.getString("back_button_color");
        }
        // showTitle is true only when transTitleBar is "0". A transparent bar page therefore opens
        // with a blank title, whatever title was passed.
        startActivity(buildIntent(this, linkUrl, titleText, "0".equals(transTitleBar), transTitleBar, backgroundColor, backButtonColor));
        overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation,
                R.anim.tt_cj_pay_activity_remove_out_animation);
    }

    public void startThirdPartyPay(JBMap params, JBCallback callback) {
        // Rebuilds sdk_info and trade_info as a JSONObject under "data". Any of the three maps
        // being absent makes the JBMap calls fail before the payment starts.
        JBMap dataObj = params.getJBMap("data");
        JBMap sdkInfoObj = dataObj.getJBMap("sdk_info");
        JBMap tradeInfoObj = dataObj.getJBMap("trade_info");
        String appid = sdkInfoObj.getString("appid");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject sdkInfoJObj = new JSONObject(sdkInfoObj.toString());
            JSONObject tradeInfoJobj = new JSONObject(tradeInfoObj.toString());
            JSONObject dataJObj = new JSONObject();
            dataJObj.put("sdk_info", sdkInfoJObj);
            dataJObj.put("trade_info", tradeInfoJobj);
            jsonObject.put("data", dataJObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If re-parsing failed, the stack trace is printed and the payment still starts with
        // whatever JSON had been built by then.
        new ThirdPartyPayment(this, "10000", appid, jsonObject, callback).start();
    }

    /**
     * Read by both back paths and by every confirm button action in the dialog.
     */
    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    /**
     * Each call replaces every dialog setting. Missing keys reset texts to "", the policy to 0 and
     * a missing button object to null, so a call with an empty map turns the back dialog off.
     */
    public void setDialogConfigs(JBMap params, JBCallback callback) {
        if (params.hasKey("title")) {
            this.dialogTitle = params.getString("title");
        } else {
            this.dialogTitle = "";
        }
        if (params.hasKey("context")) {
            this.dialogContext = params.getString("context");
        } else {
            this.dialogContext = "";
        }
        if (params.hasKey("policy")) {
            this.dialogPolicy = params.getInt("policy");
        } else {
            this.dialogPolicy = 0;
        }

        // An existing DialogConfig object is reused and each field is overwritten, so nothing from
        // an earlier call carries over.
        if (params.hasKey("confirm")) {
            JBMap confirmObj = params.getJBMap("confirm");
            if (confirmObj != null) {
                if (this.confirmDialogConfig == null) {
                    this.confirmDialogConfig = new DialogConfig();
                }
                if (confirmObj.hasKey("title")) {
                    this.confirmDialogConfig.title = confirmObj.getString("title");
                } else {
                    this.confirmDialogConfig.title = "";
                }
                if (confirmObj.hasKey("color")) {
                    this.confirmDialogConfig.color = confirmObj.getString("color");
                } else {
                    this.confirmDialogConfig.color = "";
                }
                //font_weight : 1 bold, 0 normal
                if (confirmObj.hasKey("font_weight")) {
                    this.confirmDialogConfig.fontWeight = confirmObj.getInt("font_weight");
                } else {
                    this.confirmDialogConfig.fontWeight = 0;
                }
                //position : left, right
                if (confirmObj.hasKey("position")) {
                    this.confirmDialogConfig.position = confirmObj.getString("position");
                } else {
                    this.confirmDialogConfig.position = "";
                }
            } else {
                this.confirmDialogConfig = null;
            }
        } else {
            this.confirmDialogConfig = null;
        }

        // Parsed with the same rules as confirm. In showCommonDialog it is applied after confirm.
        if (params.hasKey("cancel")) {
            JBMap cancelObj = params.getJBMap("cancel");
            if (cancelObj != null) {
                if (this.cancelDialogConfig == null) {
                    this.cancelDialogConfig = new DialogConfig();
                }
                if (cancelObj.hasKey("title")) {
                    this.cancelDialogConfig.title = cancelObj.getString("title");
                } else {
                    this.cancelDialogConfig.title = "";
                }
                if (cancelObj.hasKey("color")) {
                    this.cancelDialogConfig.color = cancelObj.getString("color");
                } else {
                    this.cancelDialogConfig.color = "";
                }
                //font_weight : 1 bold, 0 normal
                if (cancelObj.hasKey("font_weight")) {
                    this.cancelDialogConfig.fontWeight = cancelObj.getInt("font_weight");
                } else {
                    this.cancelDialogConfig.fontWeight = 0;
                }
                //position : left, right
                if (cancelObj.hasKey("position")) {
                    this.cancelDialogConfig.position = cancelObj.getString("position");
                } else {
                    this.cancelDialogConfig.position = "";
                }
            } else {
                this.cancelDialogConfig = null;
            }
        } else {
            this.cancelDialogConfig = null;
        }
    }

    /**
     * Does nothing without a "service" key. Services 11, 12, 21 and 62 each have their own branch,
     * and any other service reports event 106 and closes the H5 and single-fragment activities.
     */
    public void onServiceResult(JBMap params, JBCallback callback) {
        if (params.hasKey("service")) {
            String service = params.getString("service");
            String code = params.getString("code");
            String dataObj = params.getString("data");
            if ("11".equals(service) || "12".equals(service) || "21".equals(service) || "62".equals(service)) {
                switch (service) {
                    case "11":
                        requestTradeCreate();
                        break;
                    case "12":
                        if (TTCJPayApiManager.getInstance() != null) {
                            Map<String, String> jsNotifyParams = new HashMap<>();
                            jsNotifyParams.put("service", service);
                            jsNotifyParams.put("code", code);
                            jsNotifyParams.put("data", dataObj);
                            // Code "0" reports the event and closes every H5 instance, this one
                            // included. Any other code reports it and then requests trade
                            // creation. If the manager instance is null, neither happens.
                            if ("0".equals(code)) {
                                TTCJPayApiManager.getInstance().event(106)
                                        .withParams(jsNotifyParams)
                                        .report();
                                Intent finishAllIntent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                                LocalBroadcastManager.getInstance(this).sendBroadcast(finishAllIntent);
                            } else {
                                TTCJPayApiManager.getInstance().event(106)
                                        .withParams(jsNotifyParams)
                                        .report();
                                requestTradeCreate();
                            }
                        }
                        break;
                    case "21":
                        // Sends the password change broadcast first, then the finish-all broadcast
                        // that also closes this activity.
                        Intent changePwdIntent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(changePwdIntent);

                        Intent finishAllIntent21 = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(finishAllIntent21);
                        break;
                    case "62":
                        //活体认证成功
                        String token = "";
                        // The token is read from the JSON in "data". If that data is missing, is
                        // not JSON or has no "token", the success broadcast carries "".
                        if (params != null && params.hasKey("data")) {
                            String data = params.getString("data");
                            try {
                                JSONObject dataJson = new JSONObject(data);
                                if (dataJson.has("token")) {
                                    //活体认证串
                                    token = dataJson.getString("token");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent finishLiveDetectionIntent62 = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action");
                        finishLiveDetectionIntent62.putExtra("tt_cj_pay_live_detection_succeed_token", token);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(finishLiveDetectionIntent62);

                        Intent finishAllIntent62 = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(finishAllIntent62);
                        break;
                }
            } else {
                // Every open H5 instance is closed, and so are the single-fragment activities,
                // after the event report. The report itself is skipped when the manager instance
                // is null.
                if (TTCJPayApiManager.getInstance() != null) {
                    Map<String, String> jsNotifyParams = new HashMap<>();
                    jsNotifyParams.put("service", service);
                    jsNotifyParams.put("code", code);
                    jsNotifyParams.put("data", dataObj);
                    TTCJPayApiManager.getInstance().event(106)
                            .withParams(jsNotifyParams)
                            .report();
                }
                Intent finishAllIntent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                LocalBroadcastManager.getInstance(this).sendBroadcast(finishAllIntent);

                Intent finishAllFragmentIntent = new Intent("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action");
                LocalBroadcastManager.getInstance(this).sendBroadcast(finishAllFragmentIntent);
            }
        }
    }

    /**
     * Broadcasts the page's data and type. NotificationReceiver in every open instance of this
     * activity, this one included, forwards them to its web view.
     */
    public void sendNotification(JBMap params, JBCallback callback) {
        Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.notification.action");
        if (params.hasKey("data")) {
            intent.putExtra("data", params.getString("data"));
        }
        if (params.hasKey("type")) {
            intent.putExtra("type", params.getString("type"));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Replaces any earlier callback, then reports event 108 when the manager instance exists.
     */
    public void registerSyncLoginCallback(JBMap params, JBCallback callback) {
        this.syncLoginCallback = callback;
        if (TTCJPayApiManager.getInstance() != null) {
            TTCJPayApiManager.getInstance().event(108)
                    .report();
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the bar takes no space when hidden.
     */
    private void setTitleBarVisible(boolean isVisible) {
        if (titleBarLayout != null) {
            if (isVisible) {
                titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                titleBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null title also makes the bar visible, even if it started hidden. The reply code is 0
     * on success, or 1 with a message when the title or the bar is null.
     */
    public void setNativeTitle(String title, String panelType, JBCallback callback) {
        int code = 0;
        String message = "";
        if (titleBarLayout != null) {
            if (title != null) {
                titleBarLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                code = 1;
                message = "title is null";
            }
        } else {
            code = 1;
            message = "mTitleBar is null";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is invoked without a null check, so callers must pass one.
        callback.apply(obj);
    }

    /**
     * Intent extras take priority. Only when the key is absent is the URI query parameter used. A
     * null from either source becomes "".
     */
    private String getStringParam(String key) {
        String value = "";
        if (getIntent() != null) {
            if (getIntent().hasExtra(key)) {
                value = getIntent().getStringExtra(key);
            } else if (getIntent().getData() != null) {
                value = getIntent().getData().getQueryParameter(key);
            }
        }
        return value == null ? "" : value;
    }

    /**
     * An extra wins over the query. A query value is parsed only when it is non-empty, and an
     * empty or absent value returns defValue.
     */
    public boolean getBooleanParam(String key, boolean defValue) {
        if (getIntent() == null) {
            return defValue;
        }

        if (getIntent().hasExtra(key)) {
            return getIntent().getBooleanExtra(key, defValue);
        } else if (getIntent().getData() != null) {
            String val = getIntent().getData().getQueryParameter(key);
            try {
                if (!TextUtils.isEmpty(val)) {
                    // Boolean.parseBoolean accepts only "true" in any letter case. For example,
                    // "1" or "yes" in the query gives false, not the default.
                    return Boolean.parseBoolean(val);
                }
            } catch (Exception e) {

            }
        }
        return defValue;
    }

    /**
     * Hides both panels, leaving neither loading nor error visible.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingErrorLayout != null) {
            loadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading panel and makes sure the error panel is hidden with it.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingErrorLayout != null) {
            loadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the loading panel for the error panel with the load-failed text. Reconnecting is
     * cleared so the next click starts a fresh attempt.
     */
    private void showLoadError() {
        reconnecting = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingErrorLayout != null) {
            loadingErrorLayout.setVisibility(View.VISIBLE);
            errorTipView.setText(getResources().getString(R.string.tt_cj_pay_loading_failed));
            //避免快速点击
            if (reconnectButton != null) {
                // The button is only enabled again 300 ms after the panel appears, so repeated
                // taps cannot queue several reloads.
                reconnectButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateReconnectButton(true);
                    }
                }, 300);
            }
        }

        // Puts back the white background that onPageFinished may have replaced with the page
        // colour, so the error panel is not drawn on that colour.
        if (!TextUtils.isEmpty(backgroundColor) && "1".equals(transTitleBar) && rootView != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white));
            ImmersiveUtils.applyImmersive(TTCJPayH5Activity.this, rootView);
        }
    }

    /**
     * The same as showLoadError, except for the network-error text. It is used whenever a
     * connectivity check fails.
     */
    private void showNetworkError() {
        reconnecting = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingErrorLayout != null) {
            loadingErrorLayout.setVisibility(View.VISIBLE);
            errorTipView.setText(getResources().getString(R.string.tt_cj_pay_network_error));
            //避免快速点击
            if (reconnectButton != null) {
                reconnectButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateReconnectButton(true);
                    }
                }, 300);
            }
        }

        if (!TextUtils.isEmpty(backgroundColor) && "1".equals(transTitleBar) && rootView != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white));
            ImmersiveUtils.applyImmersive(TTCJPayH5Activity.this, rootView);
        }
    }

    /**
     * Builds a two-button dialog from the stored configs. Confirm notifies the page and then steps
     * back or finishes without asking again. Cancel notifies the page and only dismisses.
     */
    private void showCommonDialog(String title, String subTitle) {
        View dialogContentView = getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
        // The back key can cancel the dialog but a touch outside cannot. Cancelling it does
        // nothing, so the user stays on the page.
        final CommonDialog dialog = new CommonDialog.Builder(this)
                .setContentView(dialogContentView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).build();
        final TextView dialogTitleView = (TextView) dialogContentView.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
        final TextView dialogSubTitleView = (TextView) dialogContentView.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
        TextView dialogConfirmBtn = (TextView) dialogContentView.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        TextView dialogCancelBtn = (TextView) dialogContentView.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
        // An empty title or subtitle hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            dialogTitleView.setVisibility(View.GONE);
        } else {
            dialogTitleView.setText(title);
            dialogTitleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(subTitle)) {
            dialogSubTitleView.setVisibility(View.GONE);
        } else {
            dialogSubTitleView.setText(subTitle);
            dialogSubTitleView.setVisibility(View.VISIBLE);
        }

        // The confirm style and action go on the cancel view when the position is "left", and on
        // the confirm view for any other non-empty value or an empty one.
        if (confirmDialogConfig != null) {
            if (!TextUtils.isEmpty(confirmDialogConfig.position)) {
                // With "left", the confirm text, colour, weight and navigating action are put on
                // the view that normally holds cancel.
                if ("left".equals(confirmDialogConfig.position)) {
                    if (!TextUtils.isEmpty(confirmDialogConfig.title)) {
                        dialogCancelBtn.setText(confirmDialogConfig.title);
                    } else {
                        dialogCancelBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_confirm));
                    }

                    if (!TextUtils.isEmpty(confirmDialogConfig.color)) {
                        try {
                            dialogCancelBtn.setTextColor(Color.parseColor(confirmDialogConfig.color));
                        } catch (Exception e) {
                            dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                        }
                    } else {
                        dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                    }

                    if (confirmDialogConfig.fontWeight == 1) {
                        dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    // Confirm does not run the back dialog check again. It dismisses the dialog,
                    // then moves back in history or finishes.
                    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {
                                webView.sendSdkNotification("", "click.blockconfirm");
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (webView != null && webView.canGoBackPage() && !backDisabled) {
                                webView.goBackPage();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    //right
                    if (!TextUtils.isEmpty(confirmDialogConfig.title)) {
                        // "right" or any other value except "left" styles the regular confirm
                        // view.
                        dialogConfirmBtn.setText(confirmDialogConfig.title);
                    } else {
                        dialogConfirmBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_confirm));
                    }

                    if (!TextUtils.isEmpty(confirmDialogConfig.color)) {
                        try {
                            dialogConfirmBtn.setTextColor(Color.parseColor(confirmDialogConfig.color));
                        } catch (Exception e) {
                            dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                        }
                    } else {
                        dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                    }

                    if (confirmDialogConfig.fontWeight == 1) {
                        dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {
                                webView.sendSdkNotification("", "click.blockconfirm");
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (webView != null && webView.canGoBackPage() && !backDisabled) {
                                webView.goBackPage();
                            } else {
                                finish();
                            }
                        }
                    });
                }
            } else {
                //未指定position时使用确认按钮
                if (!TextUtils.isEmpty(confirmDialogConfig.title)) {
                    // With no position, the regular confirm view gets the configured style.
                    dialogConfirmBtn.setText(confirmDialogConfig.title);
                } else {
                    dialogConfirmBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_confirm));
                }

                if (!TextUtils.isEmpty(confirmDialogConfig.color)) {
                    try {
                        dialogConfirmBtn.setTextColor(Color.parseColor(confirmDialogConfig.color));
                    } catch (Exception e) {
                        dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                    }
                } else {
                    dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
                }

                if (confirmDialogConfig.fontWeight == 1) {
                    dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.sendSdkNotification("", "click.blockconfirm");
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (webView != null && webView.canGoBackPage() && !backDisabled) {
                            webView.goBackPage();
                        } else {
                            finish();
                        }
                    }
                });
            }
        } else {
            //展示默认confirm文案
            dialogConfirmBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_confirm));
            // Without a config, confirm shows the default text in green with normal weight, and
            // its action steps back or finishes.
            dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_green));
            dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (webView != null) {
                        webView.sendSdkNotification("", "click.blockconfirm");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (webView != null && webView.canGoBackPage() && !backDisabled) {
                        webView.goBackPage();
                    } else {
                        finish();
                    }
                }
            });
        }

        // Cancel settings are applied after confirm. When both target the same view, for example
        // confirm "left" with cancel "left" or empty, the cancel text, colour and dismiss-only
        // action replace the confirm ones.
        if (cancelDialogConfig != null) {
            if (!TextUtils.isEmpty(cancelDialogConfig.position)) {
                if ("left".equals(cancelDialogConfig.position)) {
                    if (!TextUtils.isEmpty(cancelDialogConfig.title)) {
                        dialogCancelBtn.setText(cancelDialogConfig.title);
                    } else {
                        dialogCancelBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
                    }

                    if (!TextUtils.isEmpty(cancelDialogConfig.color)) {
                        try {
                            dialogCancelBtn.setTextColor(Color.parseColor(cancelDialogConfig.color));
                        } catch (Exception e) {
                            dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                        }
                    } else {
                        dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                    }

                    if (cancelDialogConfig.fontWeight == 1) {
                        dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    // Cancel notifies the page with "click.blockcancel" and dismisses. It never
                    // navigates.
                    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {
                                webView.sendSdkNotification("", "click.blockcancel");
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    //right
                    if (!TextUtils.isEmpty(cancelDialogConfig.title)) {
                        // "right" or any other value except "left" puts the cancel style and
                        // dismiss-only action on the confirm view.
                        dialogConfirmBtn.setText(cancelDialogConfig.title);
                    } else {
                        dialogConfirmBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
                    }

                    if (!TextUtils.isEmpty(cancelDialogConfig.color)) {
                        try {
                            dialogConfirmBtn.setTextColor(Color.parseColor(cancelDialogConfig.color));
                        } catch (Exception e) {
                            dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                        }
                    } else {
                        dialogConfirmBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                    }

                    if (cancelDialogConfig.fontWeight == 1) {
                        dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        dialogConfirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {
                                webView.sendSdkNotification("", "click.blockcancel");
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                //未指定position时使用取消按钮
                if (!TextUtils.isEmpty(cancelDialogConfig.title)) {
                    dialogCancelBtn.setText(cancelDialogConfig.title);
                } else {
                    dialogCancelBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
                }

                if (!TextUtils.isEmpty(cancelDialogConfig.color)) {
                    try {
                        dialogCancelBtn.setTextColor(Color.parseColor(cancelDialogConfig.color));
                    } catch (Exception e) {
                        dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                    }
                } else {
                    dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
                }

                if (cancelDialogConfig.fontWeight == 1) {
                    dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.sendSdkNotification("", "click.blockcancel");
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } else {
            //展示默认cancel文案
            dialogCancelBtn.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
            // Without a config, cancel shows the default text in primary black.
            dialogCancelBtn.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_primary_black));
            dialogCancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (webView != null) {
                        webView.sendSdkNotification("", "click.blockcancel");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // The dialog is shown only after both buttons have been set up.
        dialog.show();
    }

    /**
     * Sends a trade-create request built from the manager's params. Every response ends by closing
     * all H5 instances.
     */
    private void requestTradeCreate() {
        TradeCreateRequest BDRequest = new TradeCreateRequest();
        BDRequest.params = TTCJPayApiManager.getInstance().getParams();

        final Map<String, String> requestParams = new HashMap<>();
        requestParams.put("method", "tp.cashdesk.trade_create");
        requestParams.put("format", "JSON");
        requestParams.put("charset", "utf-8");
        requestParams.put("version", "2.0.0");

        // app_id is added only when cash desk info from an earlier result exists.
        if (TTCJPayApiManager.cashDeskInfo != null) {
            requestParams.put("app_id", TTCJPayApiManager.cashDeskInfo.sdkInfo.appId);
        }

        requestParams.put("biz_content", BDRequest.toJsonString());

        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onResponse(NetworkResponse response, final JSONObject result) {
                // The callback may arrive off the main thread, so the result is handled on the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // The static cash desk info is replaced only when there is no error_code
                        // and there is a non-null "response" object. In every other case it stays
                        // as it was.
                        if (!result.has("error_code")) {
                            if (result.has("response")) {
                                JSONObject responseJSON = result.optJSONObject("response");
                                if (responseJSON != null) {
                                    TTCJPayApiManager.cashDeskInfo = CashDeskInfo.parse(responseJSON);
                                    // A status code of "CD0001" also reports event 108 and closes
                                    // the single-fragment activities.
                                    if ("CD0001".equals(TTCJPayApiManager.cashDeskInfo.statusCode)) {
                                        if (TTCJPayApiManager.getInstance() != null) {
                                            TTCJPayApiManager.getInstance().event(108)
                                                    .report();
                                        }
                                        Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action");
                                        LocalBroadcastManager.getInstance(TTCJPayH5Activity.this)
                                                .sendBroadcast(intent);
                                    }
                                }
                            }
                        }
                        //TODO 这里如何区分请求失败的情况、还是服务端返回错误码的情况？ errorMessage
                        Intent finishAllIntent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                        // Sent for every response, whether it succeeded, failed or carried an
                        // error code.
                        LocalBroadcastManager.getInstance(TTCJPayH5Activity.this).sendBroadcast(finishAllIntent);
                    }
                });
            }
        };

        // tpLogId joins merchant_id, timestamp, trade_no and out_order_no with underscores,
        // leaving empty slots for missing values. For example, merchant "m1", timestamp "t", no
        // trade_no and order "o" give "m1_t__o". With none of them it is "___".
        String tpLogId = "";
        if (TTCJPayApiManager.getInstance() != null && TTCJPayApiManager.getInstance().getParams() != null) {
            Map<String,String> params = TTCJPayApiManager.getInstance().getParams();
            if (params != null) {
                String merId = "";
                String timestamp = "";
                String tradeNo = "";
                String orderNo = "";
                if (params != null && params.containsKey("merchant_id") && !TextUtils.isEmpty(params.get("merchant_id"))) {
                    merId = params.get("merchant_id") + "_";
                } else {
                    merId = "_";
                }

                if (params != null && params.containsKey("timestamp") && !TextUtils.isEmpty(params.get("timestamp"))) {
                    timestamp = merId + params.get("timestamp") + "_";
                } else {
                    timestamp = merId + "_";
                }

                if (params != null && params.containsKey("trade_no") && !TextUtils.isEmpty(params.get("trade_no"))) {
                    tradeNo = timestamp + params.get("trade_no") + "_";
                } else {
                    tradeNo = timestamp + "_";
                }

                if (params != null && params.containsKey("out_order_no") && !TextUtils.isEmpty(params.get("out_order_no"))) {
                    orderNo = tradeNo + params.get("out_order_no");
                } else {
                    orderNo = tradeNo;
                }

                tpLogId = orderNo;
            }
        }

        // The built-in address is used unless the manager has a base URL. Without one, environment
        // 0 switches to the second built-in address.
        String requestUrl = "https://pay.gateway.example/gateway-u";

        if (TTCJPayApiManager.getInstance() != null && !TextUtils.isEmpty(TTCJPayApiManager.getInstance().getBaseUrl())) {
            requestUrl = TTCJPayApiManager.getInstance().getBaseUrl() + "/gateway-u";
        } else {
            if (TTCJPayApiManager.getInstance() != null &&  TTCJPayApiManager.getInstance().getEnvironment() == 0) {
                requestUrl = "https://pay-test.gateway.example/gateway-u";
            }
        }
        // The log id is added to the URL as a query parameter. setSecure(false) and send(false)
        // are passed as given.
        NetworkClient.getInstance().setCallback(callback).setSecure(false).setParams(requestParams).setUrl(requestUrl + "?tp_log_id=" + tpLogId).build().send(false);
    }

    /**
     * Only the language "en" selects English. A null manager, a null language or any other value
     * gives Simplified Chinese.
     */
    private void applyLocale() {
        Locale locale = null;
        if (TTCJPayApiManager.getInstance() != null && TTCJPayApiManager.getInstance().getLanguage() != null && "en".equals(TTCJPayApiManager.getInstance().getLanguage())) {
            locale = Locale.ENGLISH;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }

        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Changing the shared Configuration and then calling updateConfiguration makes later
        // resource lookups in this activity return strings for the chosen locale.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Enables or disables the reconnect button and colours it from the shared payment colours,
     * with fixed fallbacks when one of them cannot be parsed.
     */
    private void updateReconnectButton(boolean enable) {
        if (reconnectButton == null) {
            return;
        }
        reconnectButton.setEnabled(enable);
        try {
            reconnectButton.setTextColor(Color.parseColor(PayMethodFragment.buttonTextColor));
        } catch (Exception e) {
            reconnectButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // The cast expects the button background from the layout to be a GradientDrawable. Any
        // other drawable would make it throw.
        GradientDrawable bg = (GradientDrawable) reconnectButton.getBackground();
        if (enable) {
            try {
                bg.setColor(Color.parseColor(PayMethodFragment.primaryColor));
                if (reconnectShadowButton != null) {
                    //实现阴影效果
                    ShapeUtils.applyShadowStyle(reconnectShadowButton, Color.parseColor("#00000000"), UIUtils.dpToPx(this, 24.0F), Color.parseColor(PayMethodFragment.disabledColor), UIUtils.dpToPx(this, 4.0F), 0, UIUtils.dpToPx(this, 4.0F));
                    reconnectShadowButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                bg.setColor(Color.parseColor("#00d35b"));
                if (reconnectShadowButton != null) {
                    //实现阴影效果
                    ShapeUtils.applyShadowStyle(reconnectShadowButton, Color.parseColor("#00000000"), UIUtils.dpToPx(this, 24.0F), Color.parseColor("#4D00d35b"), UIUtils.dpToPx(this, 4.0F), 0, UIUtils.dpToPx(this, 4.0F));
                    reconnectShadowButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //隐藏阴影
            if (reconnectShadowButton != null) {
                // A disabled button hides its shadow, and the background then takes the disabled
                // colour.
                reconnectShadowButton.setVisibility(View.GONE);
            }

            try {
                bg.setColor(Color.parseColor(PayMethodFragment.disabledColor));
            } catch (Exception e) {
                bg.setColor(Color.parseColor("#4D00d35b"));
            }
        }
    }

    /**
     * Puts together device fields for the page. Extra params from the manager are written last, so
     * a key such as "channel" there replaces the fixed value.
     */
    public void getDeviceInfo(JBMap params, JBCallback callback) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("ip", UIUtils.getIp(TTCJPayApiManager.getInstance().getContext()));
            resultObj.put("device_id", UIUtils.getDeviceId(TTCJPayApiManager.getInstance().getContext()));
            resultObj.put("device_platform", "android");
            resultObj.put("device_type", Build.MODEL);
            resultObj.put("os_api", Build.VERSION.SDK_INT);
            resultObj.put("channel", "local_test");
            resultObj.put("openudid", UIUtils.getOpenUdid(TTCJPayApiManager.getInstance().getContext()));
            resultObj.put("os_version", Build.VERSION.RELEASE);
            resultObj.put("ac", UIUtils.getAc(TTCJPayApiManager.getInstance().getContext()));
            resultObj.put("brand", Build.MANUFACTURER);
            resultObj.put("iid", "");
            resultObj.put("resolution", "");

            //附加额外参数
            if (TTCJPayApiManager.getInstance() != null && TTCJPayApiManager.getInstance().getExtraParams() != null) {
                Map<String, String> extraParams = TTCJPayApiManager.getInstance().getExtraParams();
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    resultObj.put(entry.getKey(), entry.getValue());
                }
            }
            // The result is only delivered when a callback is given. A JSONException prints the
            // trace and sends nothing.
            if (callback != null) {
                callback.apply(resultObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends nothing at all when there is no cash desk info yet, so the page gets no reply in that
     * case.
     */
    public void getProcessInfo(JBMap params, JBCallback callback) {
        if (TTCJPayApiManager.cashDeskInfo == null) {
            return;
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("process_id", TTCJPayApiManager.cashDeskInfo.processInfo.process_id);
            resultObj.put("create_time", TTCJPayApiManager.cashDeskInfo.processInfo.create_time);
            // process_info is turned into bytes with the platform default charset, then
            // Base64-encoded URL-safe without line breaks.
            resultObj.put("process_info", Base64.encodeToString(TTCJPayApiManager.cashDeskInfo.processInfo.process_info.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
            if (callback != null) {
                callback.apply(resultObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation,
                R.anim.tt_cj_pay_activity_remove_out_animation);
    }

    /**
     * 创建左上角返回图标
     */
    private Bitmap createTitleBarIcon(String color, int width, int height) {
        // Fills the whole canvas with the colour. DST_IN then keeps that colour only where the
        // arrow bitmap has alpha, giving an arrow in the chosen colour.
        try {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));

            final RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
            canvas.drawBitmap(iconBitmap, 0, 0, paint);

            return output;
        } catch (Exception e) {
            // Any failure, such as an empty or unparseable colour, returns null, and initViews
            // then falls back to the plain arrow resource.
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (webChromeClient != null) {
            webChromeClient.handlePermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        if (webChromeClient != null) {
            webChromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards data and type from a notification broadcast to the page. Missing extras are sent as
     * "". Nothing is sent once webView is null.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView != null) {
                if ("com.android.ttcjpaysdk.ttcjpaywebview.notification.action".equals(intent.getAction())) {
                    String data = "";
                    String type = "";
                    if (intent.hasExtra("data")) {
                        data = intent.getStringExtra("data");
                    }
                    if (intent.hasExtra("type")) {
                        type = intent.getStringExtra("type");
                    }
                    webView.sendSdkNotification(data, type);
                }
            }
        }
    }

    /**
     * Any sender of this action closes every open instance, including the one that sent it.
     */
    private class FinishAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action".equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Handles login status broadcasts. 0 and 1 are answered to the stored page callback, and 2
     * closes the flow.
     */
    private class SyncLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action".equals(intent.getAction())) {
                // A missing status defaults to 2, so such a broadcast closes all H5 instances.
                int loginStatus = intent.getIntExtra("tt_cj_pay_login_status", 2);
                switch (loginStatus) {
                    //回调登录状态
                    case 1:
                    // Status 1 and status 0 both reply with their own value as "code". Nothing is
                    // sent when no callback has been registered.
                    case 0: {
                        if (syncLoginCallback != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", loginStatus);
                                syncLoginCallback.apply(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    //关闭所有H5页面
                    case 2: {
                        // Status 2 closes every H5 instance, this one included, and the
                        // single-fragment activities.
                        Intent finishAllH5Intent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action");
                        LocalBroadcastManager.getInstance(TTCJPayH5Activity.this).sendBroadcast(finishAllH5Intent);
                        Intent finishAllIntent = new Intent("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action");
                        LocalBroadcastManager.getInstance(TTCJPayH5Activity.this).sendBroadcast(finishAllIntent);
                        break;
                    }
                }
            }
        }
    }
}
