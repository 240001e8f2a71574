/*
 * Runs the in-app screen where a signed-in user grants an outside client access to their account
 * and returns the outcome to that client. onCreate parses the incoming request, then either starts
 * the account flow at once or opens a login page and resumes in onActivityResult. Network steps
 * run one after another on a single background executor: fetch login info, then either fetch
 * client info to fill the screen or go straight to the authorize call. Each outcome is posted back
 * to the main thread, reported, sent to the caller and ends the activity. A shared cancelled flag
 * stops later steps and results once the user backs out.
 */
package com.edu.android.daliketang.account.bdopen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.bytedance.sdk.account.a.c.e;
import com.bytedance.sdk.account.b.c.c;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.daliketang.account.R;
import com.edu.android.widget.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.g;
import com.ttnet.org.chromium.base.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BdAuthorizeActivity extends BaseActivity implements com.bytedance.sdk.account.b.a.a_2 {
    public static final String TAG = "BdAuthorizeActivity";
    /**
     * Patch hook checked first in most methods: when PatchProxy reports the call as supported, the
     * method returns at once (with the patch's value if it returns one) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup defaultDescLayout;
    private ViewGroup daliAiSpecLayout;
    private SimpleDraweeView userPhotoView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView authBtnView;
    private TextView protocolView;
    private View closeImage;
    private SimpleDraweeView clientImage;
    private TextView clientText;
    private com.bytedance.sdk.account.a.a.a_2 networkApi;
    private AccountDepend accountService;
    /**
     * Request kept from the parse in onCreate; it is used for every network step, the usage report
     * and the final response, so it stays null only if parsing never handed one back.
     */
    private c.a_2 pendingAuthRequest;
    private AccountActivityLauncher bdOpenDispatcher;
    /**
     * Login-info response stored by dispatchLoginResponse; the authorize and auth-info steps
     * refuse to run unless it is present and its g flag is set.
     */
    private e authInfo;
    /**
     * Set only by cancelAuth and cleared when a flow starts; while true, the background steps
     * return early and postError/postResult drop their results, so a cancelled request gets
     * exactly one (cancel) response.
     */
    private boolean cancelled = false;
    /**
     * Background steps post UI work and results through this handler because views and finish()
     * must be touched on the main thread.
     */
    private Handler mainHandler;
    private com.bytedance.sdk.account.a.b.a.b authManager;
    private LoadingDialog loadingDialog;
    /**
     * Single-threaded, so queued network steps run one at a time in the order submitted; shut down
     * in onDestroy.
     */
    private ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * Creates the dialog lazily and reuses it, and does nothing while the activity is finishing or
     * destroyed so no dialog is shown on a dead window.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3064).isSupported) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3065).isSupported) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callback form that receives a response object: the screen simply closes.
     */
    @Override
    public void a(com.bytedance.sdk.account.b.c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3066).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Keeps the parsed request only when it is of the authorization request type; any other type
     * leaves pendingAuthRequest unchanged.
     */
    @Override
    public void a(com.bytedance.sdk.account.b.c.a_2 jumpTarget) {
        if (jumpTarget instanceof c.a_2) {
            pendingAuthRequest = (c.a_2) jumpTarget;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3068).isSupported) {
            return;
        }
        // Sliding is turned off before the base setup runs, so the screen cannot be swiped away
        // without going through cancelAuth.
        setSlideable(false);
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Without extras there is no request to answer, so the screen closes without sending any
        // response.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        int i = intent.getExtras().getInt("_bytedance_params_type");
        com.bytedance.sdk.account.b.b.a_2 authParamsParser = new com.bytedance.sdk.account.b.b.a_2();
        // The parser is given this activity as its callback, which is how pendingAuthRequest gets
        // filled; a false return closes the screen with no response.
        if (!authParamsParser.a(i, intent.getExtras(), this)) {
            finish();
            return;
        }
        // The dispatcher, handler, network client, account service and auth manager must all exist
        // before checkLoginState runs below, since every later step uses them.
        bdOpenDispatcher = new AccountActivityLauncher(this);
        mainHandler = new Handler(Looper.getMainLooper());
        networkApi = createNetworkClient();
        accountService = ModuleLocator.getInstance(AccountDepend.class);
        authManager = new com.bytedance.sdk.account.a.b.a.b(this, networkApi);
        defaultDescLayout = findViewById(R.id.defaultDescLayout);
        daliAiSpecLayout = findViewById(R.id.daliAiSpecLayout);
        String stringExtra = intent.getStringExtra("_bytedance_params_client_key");
        // One partner client gets its own description layout
        if ("YOUR_CLIENT_KEY".equals(stringExtra)) {
            defaultDescLayout.setVisibility(View.GONE);
            daliAiSpecLayout.setVisibility(View.VISIBLE);
        } else {
            defaultDescLayout.setVisibility(View.VISIBLE);
            daliAiSpecLayout.setVisibility(View.GONE);
        }
        userPhotoView = findViewById(R.id.userPhotoView);
        userNameView = findViewById(R.id.userNameView);
        userPhoneView = findViewById(R.id.userPhoneView);
        authBtnView = findViewById(R.id.authBtnView);
        protocolView = findViewById(R.id.protocolView);
        protocolView.setOnClickListener(this::openProtocolPage);
        closeImage = findViewById(R.id.closeImage);
        closeImage.setOnClickListener(this::onCloseClicked);
        clientImage = findViewById(R.id.clientImage);
        clientText = findViewById(R.id.clientText);
        authBtnView.setOnClickListener(this::wrapWithSlideLayout);
        // Clears any earlier cancel, shows the spinner and starts the flow: logged in goes
        // straight to processAuthRequest, otherwise the login page opens.
        cancelled = false;
        showLoading();
        checkLoginState();
    }

    private void openProtocolPage(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3113).isSupported) {
            return;
        }
        h.a(this, "//browser/webview")
                .a("url", "https://www.edu-docs.example/docs/4725/Shou_quan/")
                .a("title", "帐号绑定授权书")
                .a();
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3112).isSupported) {
            return;
        }
        cancelAuth(-33, "back pressed");
    }

    /**
     * Authorize button: with valid login info it runs the authorize call through startLogin;
     * without it the caller gets an error with response_type 2 right away.
     */
    private void wrapWithSlideLayout(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3111).isSupported) {
            return;
        }
        e loginResponse = this.authInfo;
        if (loginResponse == null || !loginResponse.g) {
            deliverLoginResult(this.authInfo, 2);
        } else {
            startLogin(this.pendingAuthRequest);
        }
    }

    /**
     * Re-checks the preconditions at click time, since the user may have signed out: not logged in
     * opens login again, no network leaves the screen as is, otherwise authorizeAndCheck runs on
     * the executor.
     */
    public void startLogin(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3069).isSupported) {
            return;
        }
        cancelled = false;
        if (!accountService.isLogin()) {
            launchLogin();
        } else if (!networkApi.a()) {
            n.a(this, "当前网络不可用");
        } else {
            showLoading();
            networkApi.a(() -> {
                retryAuthInfo(jumpTarget);
            });
        }
    }

    /**
     * Runs on the background executor; the same authorize step is reached after a login-info
     * response whose b flag is set.
     */
    private void retryAuthInfo(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3110).isSupported) {
            return;
        }
        authorizeAndCheck(jumpTarget);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3070).isSupported) {
            return;
        }
        setContentView(R.layout.account_bdauthorize);
    }

    /**
     * Builds the network client the auth manager uses: connectivity check, GET and POST calls,
     * background execution, API host and event logging all come from this app's own helpers.
     */
    private com.bytedance.sdk.account.a.a.a_2 createNetworkClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3071);
        if (result.isSupported) {
            return (com.bytedance.sdk.account.a.a.a_2) result.result;
        }
        return new com.bytedance.sdk.account.a.a.a_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean a() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3116);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return g.a(BdAuthorizeActivity.this);
            }

            @Override
            public String a(String str) throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3117);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return g.a(Integer.MAX_VALUE, str);
            }

            @Override
            public String a(String str, Map<String, String> map) throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map}, this, changeQuickRedirect, false, 3118);
                if (result.isSupported) {
                    return (String) result.result;
                }
                List<com.ss.android.http.legacy.a.c> arrayList = new ArrayList<>();
                // Form fields are turned into name/value pair objects in the map's iteration
                // order.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    arrayList.add(new com.ss.android.http.legacy.a.c(entry.getKey(), entry.getValue()));
                }
                return g.a(Integer.MAX_VALUE, str, arrayList);
            }

            @Override
            public void a(Runnable runnable) {
                if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 3119).isSupported) {
                    return;
                }
                // Every background step of the flow comes through here, so they run serially on
                // ioExecutor rather than in parallel.
                ioExecutor.submit(runnable);
            }

            @Override
            public String b() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3120);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Both host getters return the same API host; c() is the one passed to the
                // auth-info and authorize calls.
                return ServerConfig.getApiHost();
            }

            @Override
            public String c() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3121);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return ServerConfig.getApiHost();
            }

            @Override
            public void a(String str, JSONObject jSONObject) {
                if (PatchProxy.proxy(new Object[]{str, jSONObject}, this, changeQuickRedirect, false, 3122).isSupported) {
                    return;
                }
                Logger.d(BdAuthorizeActivity.TAG, "eventName: " + str + " extra: " + jSONObject.toString());
            }

            @Override
            public int a(Throwable th) {
                // Always answers 0, whatever the throwable.
                return 0;
            }
        };
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 3072).isSupported) {
            return;
        }
        super.onActivityResult(i, i2, intent);
        // 1001 is the request code launchLogin uses for both the login and the launch route;
        // results for any other code are ignored.
        if (i != 1001) {
            return;
        }
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; any other result code leaves the screen
        // waiting with no response.
        if (i2 == -1) {
            if (this.pendingAuthRequest != null) {
                processAuthRequest(this.pendingAuthRequest);
            }
        } else if (i2 == 0) {
            cancelAuth(-30, "login fail");
        }
    }

    /**
     * Maps a login outcome: 0 resumes the pending request, -1 cancels as a failed login and any
     * other value cancels as a user-cancelled login; it ignores calls after the activity is
     * finishing.
     */
    private void handleLoginResult(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 3073).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (i == 0) {
            if (this.pendingAuthRequest != null) {
                processAuthRequest(this.pendingAuthRequest);
            }
        } else if (i == -1) {
            cancelAuth(-30, "login fail");
        } else {
            cancelAuth(-31, "cancel login");
        }
    }

    /**
     * Entry point once the user is known to be logged in; with no network the caller at once gets
     * error -12 with response_type 2.
     */
    public void processAuthRequest(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3074).isSupported) {
            return;
        }
        cancelled = false;
        if (!networkApi.a()) {
            sendNetworkError(2);
        } else {
            showLoading();
            networkApi.a(() -> {
                retryAuthorize(jumpTarget);
            });
        }
    }

    private void retryAuthorize(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3109).isSupported) {
            return;
        }
        startAuthFlow(jumpTarget);
    }

    private void dispatchLoginResponse(e loginResponse, c.a_2 jumpTarget) {
        // Runs on the executor after a valid login response and stores it in authInfo for later
        // steps.
        if (PatchProxy.proxy(new Object[]{loginResponse, jumpTarget}, this, changeQuickRedirect, false, 3075).isSupported || isFinishing() || isDestroyed()) {
            return;
        }
        this.authInfo = loginResponse;
        // The b flag on the login response picks the route: when set, go straight to
        // authorization; otherwise fetch client info and wait for the user to tap the authorize
        // button.
        if (loginResponse.b) {
            startFetchToken(jumpTarget);
        } else {
            postRetryLoginInfo(jumpTarget);
        }
    }

    private void startFetchToken(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3076).isSupported || cancelled) {
            return;
        }
        // Stores a value derived from the request on it before authorizing; deliverAuthResult
        // later copies this same field into the success response.
        jumpTarget.j = com.bytedance.sdk.account.a.b.a.a_2.a(jumpTarget);
        networkApi.a(() -> {
            retryFetchToken(jumpTarget);
        });
    }

    private void retryFetchToken(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3108).isSupported) {
            return;
        }
        authorizeAndCheck(jumpTarget);
    }

    private void postRetryLoginInfo(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3077).isSupported || cancelled) {
            return;
        }
        networkApi.a(() -> {
            retryLoginInfo(jumpTarget);
        });
    }

    private void retryLoginInfo(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3107).isSupported) {
            return;
        }
        checkAuthInfo(jumpTarget);
    }

    private void checkAuthInfo(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3078).isSupported || cancelled) {
            return;
        }
        // Guard against running without valid login info, which the auth-info call needs for its
        // first argument.
        if (this.authInfo == null || !this.authInfo.g) {
            deliverLoginResult(this.authInfo, 2);
            return;
        }
        // Asks the server for the client's details using the login info; a missing or failed
        // response becomes an error with response_type 1.
        com.bytedance.sdk.account.a.c.c authInfoResponse = this.authManager.a(jumpTarget, null, this.authInfo.a, networkApi.c(), "/passport/open/auth_info/", null);
        if (authInfoResponse == null || !authInfoResponse.g) {
            deliverAuthInfoResult(authInfoResponse, 1);
        } else {
            checkAndPost(authInfoResponse);
        }
    }

    private void authorizeAndCheck(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3079).isSupported || cancelled) {
            return;
        }
        // Same guard as checkAuthInfo, needed because this step can also be reached from the
        // button after authInfo was left invalid.
        if (this.authInfo == null || !this.authInfo.g) {
            deliverLoginResult(this.authInfo, 2);
            return;
        }
        // The actual grant; a missing or failed response becomes an error with response_type 3,
        // success is handed to deliverAuthResult.
        com.bytedance.sdk.account.a.c.b authorizeResponse = this.authManager.b(jumpTarget, null, this.authInfo.a, networkApi.c(), "/passport/open/authorize/", null);
        if (authorizeResponse == null || !authorizeResponse.g) {
            deliverAuthorizeResult(authorizeResponse, 3);
        } else {
            deliverAuthResult(authorizeResponse, jumpTarget);
        }
    }

    private void deliverAuthorizeResult(com.bytedance.sdk.account.a.c.b authorizeResponse, int i) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse, Integer.valueOf(i)}, this, changeQuickRedirect, false, 3080).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Starts from the generic unknown error (code -1) and only overwrites code and message
        // when the server sent a response, so a null response still produces a usable error.
        c.b newErrorResult = newErrorResult();
        if (authorizeResponse != null) {
            newErrorResult.a = authorizeResponse.h;
            newErrorResult.b = authorizeResponse.i;
        }
        // For example, a failed authorize call ends up as an error whose extra bundle holds
        // response_type 3.
        putResponseType(newErrorResult, i);
        postError(newErrorResult);
    }

    private void deliverAuthResult(com.bytedance.sdk.account.a.c.b authorizeResponse, c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse, jumpTarget}, this, changeQuickRedirect, false, 3081).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Builds the success payload from the authorize response plus two fields carried on the
        // request, one of them set in startFetchToken.
        c.b extrasWriter = new c.b();
        extrasWriter.d = authorizeResponse.a;
        if (jumpTarget != null) {
            extrasWriter.f = jumpTarget.j;
            extrasWriter.e = jumpTarget.e;
        }
        postResult(extrasWriter);
    }

    private void deliverAuthInfoResult(com.bytedance.sdk.account.a.c.c authInfoResponse, int i) {
        if (PatchProxy.proxy(new Object[]{authInfoResponse, Integer.valueOf(i)}, this, changeQuickRedirect, false, 3082).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        c.b newErrorResult = newErrorResult();
        if (authInfoResponse != null) {
            newErrorResult.a = authInfoResponse.h;
            newErrorResult.b = authInfoResponse.i;
        }
        putResponseType(newErrorResult, i);
        postError(newErrorResult);
    }

    private void checkAndPost(com.bytedance.sdk.account.a.c.c authInfoResponse) {
        if (PatchProxy.proxy(new Object[]{authInfoResponse}, this, changeQuickRedirect, false, 3083).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        postUiUpdate(authInfoResponse);
    }

    private void postUiUpdate(com.bytedance.sdk.account.a.c.c authInfoResponse) {
        // Skipped after cancel; otherwise the view update is posted to the main thread because
        // this runs on the executor.
        if (PatchProxy.proxy(new Object[]{authInfoResponse}, this, changeQuickRedirect, false, 3084).isSupported || cancelled) {
            return;
        }
        mainHandler.post(() -> {
            finishCheck(authInfoResponse);
        });
    }

    private void finishCheck(com.bytedance.sdk.account.a.c.c authInfoResponse) {
        if (PatchProxy.proxy(new Object[]{authInfoResponse}, this, changeQuickRedirect, false, 3106).isSupported) {
            return;
        }
        // The activity may have closed while the request was in flight, so the spinner and views
        // are only touched if it is still alive.
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            updateUserInfo(authInfoResponse);
        }
    }

    public void updateUserInfo(com.bytedance.sdk.account.a.c.c authInfoResponse) {
        if (PatchProxy.proxy(new Object[]{authInfoResponse}, this, changeQuickRedirect, false, 3085).isSupported) {
            return;
        }
        // The user's name, phone and avatar come from the local account service, not from the
        // auth-info response.
        if (userNameView != null) {
            userNameView.setText(accountService.getUserName());
        }
        if (userPhoneView != null) {
            userPhoneView.setText(accountService.getUserPhone());
        }
        if (userPhotoView != null) {
            userPhotoView.setImageURI(accountService.getUserAvatar());
        }
        // Client name and icon are shown only when the response carries both; otherwise the
        // layout's defaults stay.
        if (authInfoResponse != null && authInfoResponse.b != null && authInfoResponse.a != null) {
            if (clientText != null) {
                clientText.setText(authInfoResponse.a);
            }
            if (clientImage != null) {
                clientImage.setImageURI(authInfoResponse.b);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3086).isSupported) {
            return;
        }
        cancelAuth(-33, "back pressed");
    }

    /**
     * Shared exit for back press, close button and failed or cancelled login; the first call wins
     * and later ones return early because of the cancelled flag.
     */
    public void cancelAuth(int i, String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 3087).isSupported || cancelled) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Set before anything else so background steps already queued stop and cannot send a
        // second result.
        cancelled = true;
        mainHandler.post(() -> {
            dismissLoadingIfAlive();
        });
        // Whatever the reason, the caller receives code -2 with the cancel text; the method's own
        // code and message are not placed in the response.
        c.b extrasWriter = new c.b();
        extrasWriter.a = -2;
        extrasWriter.b = getString(R.string.account_platform_error_tips_cancel);
        onAuthCancel(extrasWriter);
    }

    private void dismissLoadingIfAlive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3105).isSupported || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
    }

    private void startAuthFlow(c.a_2 jumpTarget) {
        if (PatchProxy.proxy(new Object[]{jumpTarget}, this, changeQuickRedirect, false, 3088).isSupported || cancelled) {
            return;
        }
        // Fetches login info for the request on the executor thread; a missing or failed response
        // ends the flow with response_type 2.
        e loginResponse = authManager.a(jumpTarget);
        if (loginResponse == null || !loginResponse.g) {
            deliverLoginResult(loginResponse, 2);
        } else {
            dispatchLoginResponse(loginResponse, jumpTarget);
        }
    }

    private void deliverLoginResult(e loginResponse, int i) {
        if (PatchProxy.proxy(new Object[]{loginResponse, Integer.valueOf(i)}, this, changeQuickRedirect, false, 3089).isSupported) {
            return;
        }
        c.b newErrorResult = newErrorResult();
        if (loginResponse != null) {
            newErrorResult.a = loginResponse.h;
            newErrorResult.b = loginResponse.i;
        }
        putResponseType(newErrorResult, i);
        postError(newErrorResult);
    }

    /**
     * Default error payload: code -1 with the unknown-error text; callers overwrite it when the
     * server supplied a code and message.
     */
    private c.b newErrorResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3090);
        if (result.isSupported) {
            return (c.b) result.result;
        }
        c.b extrasWriter = new c.b();
        extrasWriter.a = -1;
        extrasWriter.b = getString(R.string.account_platform_error_tips_unknown);
        return extrasWriter;
    }

    private void sendNetworkError(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 3091).isSupported) {
            return;
        }
        c.b extrasWriter = new c.b();
        // Network-unavailable payload: code -12 with its own text, tagged with the caller's
        // response type.
        extrasWriter.a = -12;
        extrasWriter.b = getString(R.string.account_platform_network_error_tips);
        putResponseType(extrasWriter, i);
        postError(extrasWriter);
    }

    private void postError(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3092).isSupported) {
            return;
        }
        // Once cancelled, the cancel response has already been sent, so a late error is dropped.
        if (cancelled) {
            return;
        }
        mainHandler.post(() -> {
            hideAndFinish(extrasWriter);
        });
    }

    private void hideAndFinish(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3104).isSupported) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            onAuthError(extrasWriter);
        }
    }

    /**
     * Like postError, drops a late success after cancel and switches to the main thread before
     * finishing.
     */
    private void postResult(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3093).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        mainHandler.post(() -> {
            hideAndDeliver(extrasWriter);
        });
    }

    private void hideAndDeliver(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3103).isSupported) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            onAuthSuccess(extrasWriter);
        }
    }

    /**
     * All three outcome handlers report the result and then send it back and close, in that order,
     * so the report is made before the activity finishes.
     */
    public void onAuthSuccess(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3094).isSupported) {
            return;
        }
        reportAuthResult("onSuccess", extrasWriter);
        finishWithResult(extrasWriter);
    }

    public void onAuthError(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3095).isSupported) {
            return;
        }
        reportAuthResult("onError", extrasWriter);
        finishWithResult(extrasWriter);
    }

    public void onAuthCancel(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3096).isSupported) {
            return;
        }
        reportAuthResult("onCancel", extrasWriter);
        finishWithResult(extrasWriter);
    }

    public void reportAuthResult(String str, c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{str, extrasWriter}, this, changeQuickRedirect, false, 3097).isSupported) {
            return;
        }
        // Reporting errors are swallowed so a failed report never blocks the response to the
        // caller.
        if (str != null && extrasWriter != null) {
            try {
                MonitorReporter.report("auth_login", "auth_login_result",
                        new JSONObject().put("auth_login_result", extrasWriter.a),
                        null,
                        buildResultJson(pendingAuthRequest, str, extrasWriter.a, extrasWriter.b),
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the response for the kept request and closes the screen; every success, error and
     * cancel path ends here.
     */
    private void finishWithResult(c.b extrasWriter) {
        if (PatchProxy.proxy(new Object[]{extrasWriter}, this, changeQuickRedirect, false, 3098).isSupported) {
            return;
        }
        bdOpenDispatcher.sendResponse(pendingAuthRequest, extrasWriter);
        finish();
    }

    /**
     * Adds the response_type int to the response's extra bundle, creating the bundle when it is
     * absent; a null payload is ignored.
     */
    private void putResponseType(c.b extrasWriter, int i) {
        if (PatchProxy.proxy(new Object[]{extrasWriter, Integer.valueOf(i)}, this, changeQuickRedirect, false, 3099).isSupported) {
            return;
        }
        if (extrasWriter == null) {
            return;
        }
        if (extrasWriter.c == null) {
            extrasWriter.c = new Bundle();
        }
        extrasWriter.c.putInt("response_type", i);
    }

    /**
     * Logged in continues as a successful login (code 0); otherwise the user is sent to log in
     * first.
     */
    private void checkLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3100).isSupported) {
            return;
        }
        if (accountService.isLogin()) {
            handleLoginResult(0);
        } else {
            launchLogin();
        }
    }

    private void launchLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3101).isSupported) {
            return;
        }

        // If the privacy notice has not yet been marked as shown, the launch route is opened
        // instead of the login page; both forward this intent's extras and use request code 1001
        // so onActivityResult picks them up.
        boolean privacyShown = PreferenceStore.getAppPrefs(this).getBoolean("privacy_protection_shown", false);
        if (privacyShown) {
            com.bytedance.router.g loginRoute = h.a(this, "//account/login");
            if (getIntent() != null) {
                loginRoute.a(getIntent());
            }
            loginRoute.a("enter_from", "bd_auth");
            loginRoute.a(1001);
        } else {
            com.bytedance.router.g builder = h.a(this, "//launch");
            if (getIntent() != null) {
                builder.a(getIntent());
            }
            builder.a("enter_from", "bd_auth");
            builder.a(1001);
        }
    }

    /**
     * Starts from the auth manager's JSON for the request, or an empty object if it returns null,
     * then adds the outcome name, code and message; a JSON error yields null.
     */
    private JSONObject buildResultJson(c.a_2 jumpTarget, String str, int i, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jumpTarget, str, Integer.valueOf(i), str2}, this, changeQuickRedirect, false, 3102);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            JSONObject json = authManager.b(jumpTarget);
            if (json == null) {
                json = new JSONObject();
            }
            json.put("result", str);
            json.put("errCode", i);
            json.put("errDesc", str2);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts and drops any queued network steps so they do not outlive the activity.
        ioExecutor.shutdownNow();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3114).isSupported) {
            return;
        }
        // The stop work is delegated to the hook, which calls superOnStop itself, so the base
        // onStop still runs exactly once.
        BdAuthorizeStopHook.onStopHook(this);
    }

    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3115).isSupported) {
            return;
        }
        super.onStop();
    }
}
