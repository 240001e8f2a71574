/*
 * Singleton entry point that stores configuration in the shared CJPayContext and launches payment,
 * wallet and H5 flows from it. Most setters forward one value to that context and return the same
 * instance so calls can be chained, which means they must run before the open methods that read
 * the values back. Several open methods first check the context and extra params and report
 * callback code 112 (107 for H5 pages) when something is missing. Otherwise they look up a service
 * interface in CJPayServiceManager and start it, silently doing nothing if that service is not
 * registered. The checkout counter can instead be routed to the H5 cash desk when the degrade
 * settings say so.
 */
package com.android.ttcjpaysdk.base.facade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.BaseMarker;
import com.android.ttcjpaysdk.base.BridgeMarker;
import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.CallbackHolder;
import com.android.ttcjpaysdk.base.ChangeCodeListener;
import com.android.ttcjpaysdk.base.ConfigMarker;
import com.android.ttcjpaysdk.base.MonitorListener;
import com.android.ttcjpaysdk.base.PayEventListener;
import com.android.ttcjpaysdk.base.PayTypeMarker;
import com.android.ttcjpaysdk.base.callbacks.LoadingViewHandler;
import com.android.ttcjpaysdk.base.callbacks.NetworkHandler;
import com.android.ttcjpaysdk.base.callbacks.ToastProvider;
import com.android.ttcjpaysdk.base.eventbus.EventBus;
import com.android.ttcjpaysdk.base.framework.NavigationBridge;
import com.android.ttcjpaysdk.base.framework.event.RefreshEvent;
import com.android.ttcjpaysdk.base.framework.event.StateEvent;
import com.android.ttcjpaysdk.base.network.NetworkClient;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.settings.degrade.DegradeManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierFacade {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    private static volatile CashierFacade instance;
    /**
     * Fetched once in the constructor; every setter writes into it and every open method reads
     * from it, so all callers share the same state.
     */
    private CJPayContext core;

    private CashierFacade() {
        this.core = CJPayContext.getInstance();
    }

    /**
     * The lock is taken only while the instance is still null, and the second null check inside it
     * stops two racing threads from each creating an instance.
     */
    public static CashierFacade getInstance() {
        if (instance == null) {
            synchronized (CashierFacade.class) {
                if (instance == null) {
                    instance = new CashierFacade();
                }
            }
        }
        return instance;
    }

    public CashierFacade setParams(Map<String, String> map) {
        this.core.setParams(map);
        return this;
    }

    public CashierFacade setLanguageConfig(PayEventListener payEventListener) {
        this.core.setLanguageConfig(payEventListener);
        return this;
    }

    public CashierFacade setThemeConfig(MonitorListener monitorListener) {
        this.core.setThemeConfig(monitorListener);
        return this;
    }

    public CashierFacade setLogListener(ConfigMarker configMarker) {
        this.core.setLogListener(configMarker);
        return this;
    }

    public CashierFacade setContext(Context context) {
        this.core.setContext(context);
        return this;
    }

    public CashierFacade setHeaders(Map<String, String> map) {
        this.core.setHeaders(map);
        return this;
    }

    public CashierFacade setPrivateParams(Map<String, String> map) {
        this.core.setPrivateParams(map);
        return this;
    }

    public CashierFacade setCommonParams(Map<String, String> map) {
        this.core.setCommonParams(map);
        return this;
    }

    public CashierFacade setMerchantId(String str) {
        this.core.setMerchantId(str);
        return this;
    }

    public CashierFacade setQueryParams(Map<String, String> map) {
        this.core.setQueryParams(map);
        return this;
    }

    public CashierFacade setDisplayMode(int i) {
        this.core.setDisplayMode(i);
        return this;
    }

    /**
     * Order matters: the context is told the cashier is opening, any fingerprint session is
     * released, and then navigation starts with the context stored in core.
     */
    public void openCashier() {
        this.core.onOpenCashier();
        releaseFingerprint();
        NavigationBridge.INSTANCE.navigate(this.core.getContext());
    }

    /**
     * Mirrors openCashier without navigating: the context is told the cashier closed and the
     * fingerprint service is released.
     */
    public void closeCashier() {
        this.core.onCloseCashier();
        releaseFingerprint();
    }

    /**
     * Types 0 and 1 only post a StateEvent carrying that value, for example openByType(1) posts
     * StateEvent(1); type 2 opens the cashier, and any other value is ignored.
     */
    public void openByType(int i) {
        if (i == 0 || i == 1) {
            postCounterEvent(i);
        } else if (i == 2) {
            openCashier();
        }
    }

    private void postCounterEvent(int i) {
        EventBus.INSTANCE.post(new StateEvent(i));
    }

    public CashierFacade setSessionId(String str) {
        this.core.setSessionId(str);
        return this;
    }

    public CashierFacade setOrderNo(String str) {
        this.core.setOrderNo(str);
        return this;
    }

    public CashierFacade setSignKey(String str) {
        this.core.setSignKey(str);
        return this;
    }

    public CashierFacade setUserId(String str) {
        this.core.setUserId(str);
        return this;
    }

    public CashierFacade setMchId(String str) {
        this.core.setMchId(str);
        return this;
    }

    public CashierFacade setPayChannel(String str) {
        this.core.setPayChannel(str);
        return this;
    }

    /**
     * Unlike the other setters this flips a static switch on NetworkClient instead of storing a
     * value in core.
     */
    public CashierFacade setNetworkDebug(boolean z) {
        NetworkClient.setDebugEnabled(z);
        return this;
    }

    public CashierFacade setDebugMode(boolean z) {
        this.core.setDebugMode(z);
        return this;
    }

    public CashierFacade setTestMode(boolean z) {
        this.core.setTestMode(z);
        return this;
    }

    // Falls back to the H5 cash desk when the settings ask for a downgrade.
    public void openCheckoutCounter() {
        Context context = this.core.getContext();
        // Any missing context, cash desk params or extra params reports code 112 and starts
        // nothing.
        if (context == null || this.core.getCashDeskParams() == null || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(112).notifyCallback();
        } else if (this.core.getCashDeskParams() != null || !this.core.getCashDeskParams().isEmpty()) {
            // When degrading, the H5 cash desk is opened, the downgrade is tracked, and the method
            // returns, so the native counter is never started.
            if (shouldDegrade()) {
                openCashDeskH5(this.core.getCashDeskParams(), this.core.getExtraParams());
                openDowngradeH5();
                return;
            }
            // If no counter service is registered, nothing opens and no callback code is sent.
            ICJPayCounterService iService = (ICJPayCounterService) CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
            if (iService != null) {
                iService.startCJPayCheckoutCounterActivity(context);
            }
        }
    }

    private void openDowngradeH5() {
        // Records the downgrade under a fixed event name, with the common params as the only
        // element of the params array.
        this.core.trackEvent("wallet_cashier_downgrade_h5", new JSONObject[]{CJPayContext.getCommonParams()});
    }

    /**
     * A null map returns quietly without setting a callback code, unlike the checks in the other
     * open methods.
     */
    public void openCashDeskH5(Map<String, String> map, Map<String, String> map2) {
        if (map == null) {
            return;
        }
        JSONObject params = new JSONObject(map);
        JSONObject extraParams = null;
        // A null map2 or a failed conversion leaves extraParams null, and it is passed on that
        // way.
        if (map2 != null) {
            try {
                extraParams = new JSONObject(map2);
            } catch (Exception e) {
            }
        }
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            // The URL is the configured H5 domain plus a fixed path; domain D gives
            // D/cashdesk/bytepay.
            iService.openH5CashDesk(this.core.getContext(), this.core.getH5Domain() + "/cashdesk/bytepay", params, null, extraParams, 0, "0", "");
        }
    }

    /**
     * Asks DegradeManager with the merchant id, the app id and the key from getBdpayUseH5Key, and
     * returns only the isNeedDegrade flag of the result.
     */
    private boolean shouldDegrade() {
        return DegradeManager.INSTANCE.resolveDegrade(this.core.getMerchantId(), this.core.getAppId(), DegradeManager.INSTANCE.getBdpayUseH5Key()).isNeedDegrade;
    }

    /**
     * Returns the same singleton rather than a copy, so chained builder calls change the shared
     * state.
     */
    public CashierFacade asBuilder() {
        return this;
    }

    /**
     * Needs only a context and extra params; cash desk params are not checked here.
     */
    public void openRecharge() {
        Context context = this.core.getContext();
        if (context == null || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(112).notifyCallback();
            return;
        }
        ICJPayRechargeService iService = (ICJPayRechargeService) CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class);
        if (iService != null) {
            iService.startCJPayRechargeActivity(context);
        }
    }

    public void openWithdraw() {
        Context context = this.core.getContext();
        // Also needs a uid and a device id; TextUtils.isEmpty treats both null and "" as missing,
        // and either one reports code 112.
        if (context == null || TextUtils.isEmpty(this.core.getUid()) || TextUtils.isEmpty(this.core.getDeviceId()) || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(112).notifyCallback();
            return;
        }
        ICJPayWithdrawService iService = (ICJPayWithdrawService) CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class);
        if (iService != null) {
            iService.startCJPayWithdrawActivity(context);
        }
    }

    /**
     * Same checks as recharge, then the front bank card list service is started with the stored
     * context.
     */
    public void openBankCardList() {
        Context context = this.core.getContext();
        if (context == null || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(112).notifyCallback();
            return;
        }
        ICJPayFrontMyBankCardService iService = (ICJPayFrontMyBankCardService) CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
        if (iService != null) {
            iService.startFrontMyBankCard(context);
        }
    }

    public void openTransactionList(String str) {
        // Values are joined into the query as-is; domain D, merchant M, app A and str S give
        // D/usercenter/transaction/list?merchant_id=M&app_id=A&smch_id=S.
        String url = (((this.core.getH5Domain() + "/usercenter/transaction/list") + "?merchant_id=" + this.core.getMerchantId()) + "&app_id=" + this.core.getAppId()) + "&smch_id=" + str;
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.openH5(this.core.getContext(), url, "", "0", null, null);
        }
    }

    public void openPaymentManage(String str) {
        // Built like the transaction list URL but with the paymng path; neither method checks the
        // context before passing it on.
        String url = (((this.core.getH5Domain() + "/usercenter/paymng") + "?merchant_id=" + this.core.getMerchantId()) + "&app_id=" + this.core.getAppId()) + "&smch_id=" + str;
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.openH5(this.core.getContext(), url, "", "0", null, null);
        }
    }

    /**
     * Uses only its arguments, not core; if the service is missing, the callback is never invoked.
     */
    public void startRealNameAuth(Activity activity, String merchantId, String appId, String source, String theme, String scene, String style, TTCJPayRealNameAuthCallback callback) {
        ICJPayRealNameAuthService iService = (ICJPayRealNameAuthService) CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class);
        if (iService != null) {
            JSONObject params = new JSONObject();
            try {
                // source stays out of this JSON and is passed separately. A JSONException is only
                // printed, so any keys added before it are still sent.
                params.put("merchantId", merchantId).put("appId", appId).put("theme", theme).put("scene", scene).put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            iService.startCJPayRealNameAuthActivity(activity, params.toString(), source, callback);
        }
    }

    /**
     * An empty or null url also fails here, and this path reports code 107 instead of 112.
     */
    public void openH5Page(String url, String title, String screenType, String params, String otherParams) {
        Context context = this.core.getContext();
        if (context == null || TextUtils.isEmpty(url) || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(107).notifyCallback();
            return;
        }
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.openH5(context, url, title, screenType, params, otherParams);
        }
    }

    /**
     * Does no checks at all: the context from core, possibly null, goes straight to the modal
     * service together with the given height and style.
     */
    public void openH5Modal(String url, int height, boolean cancelable, String title, int style) {
        Context context = this.core.getContext();
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.openH5ModalView(context, url, height, cancelable, title, style);
        }
    }

    /**
     * Same context and extra params checks as the other counters; str is passed through unchanged
     * to the front counter service.
     */
    public void openFrontCounter(String str) {
        Context context = this.core.getContext();
        if (context == null || this.core.getExtraParams() == null) {
            this.core.setCallbackCode(112).notifyCallback();
            return;
        }
        ICJPayFrontCounterService iService = (ICJPayFrontCounterService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService.class);
        if (iService != null) {
            iService.startFrontCheckoutCounterActivity(context, str);
        }
    }

    /**
     * Goes around core completely and passes every argument unchanged to the H5 service.
     */
    public void openSetPassword(Activity activity, String merchantId, String appId, String source, TTCJPayRealNamePasswordCallback callback) {
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.openH5SetPassword(activity, merchantId, appId, source, callback);
        }
    }

    public CashierFacade setToastProvider(ToastProvider toastProvider) {
        this.core.setToastProvider(toastProvider);
        return this;
    }

    /**
     * Takes the raw LoadingViewHandler type, so the view type T is not checked here.
     */
    public CashierFacade setLoadingViewHandler(LoadingViewHandler loadingViewHandler) {
        this.core.setLoadingViewHandler(loadingViewHandler);
        return this;
    }

    public CashierFacade setNetworkHandler(NetworkHandler networkHandler) {
        this.core.setNetworkHandler(networkHandler);
        return this;
    }

    public CashierFacade setUserHandler(ChangeCodeListener changeCodeListener) {
        this.core.setUserHandler(changeCodeListener);
        return this;
    }

    public CashierFacade setPayEventListener(CallbackHolder callbackHolder) {
        this.core.setPayEventListener(callbackHolder);
        return this;
    }

    public CashierFacade setTrackListener(PayTypeMarker payTypeMarker) {
        this.core.setTrackListener(payTypeMarker);
        return this;
    }

    public CashierFacade setNetworkListener(BridgeMarker bridgeMarker) {
        this.core.setNetworkListener(bridgeMarker);
        return this;
    }

    public CashierFacade setAccountHandler(BaseMarker baseMarker) {
        this.core.setAccountHandler(baseMarker);
        return this;
    }

    /**
     * Posts a fresh RefreshEvent on the shared EventBus for whatever subscribers are registered.
     */
    public void postRefreshEvent() {
        EventBus.INSTANCE.post(new RefreshEvent());
    }

    /**
     * Shared by openCashier and closeCashier; does nothing when no fingerprint service is
     * registered.
     */
    private void releaseFingerprint() {
        ICJPayFingerprintService iService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (iService != null) {
            iService.release();
        }
    }

    /**
     * Boxes the flag into a Boolean for core; it returns void, so it cannot sit inside a setter
     * chain.
     */
    public void setSupportFingerprint(boolean z) {
        this.core.setSupportFingerprint(Boolean.valueOf(z));
    }

    /**
     * The stored domain becomes the prefix of every H5 URL built in this class; like
     * setSupportFingerprint, it cannot be chained.
     */
    public void setH5Domain(String str) {
        this.core.setH5Domain(str);
    }
}
