/*
 * Drives order payment: an order is created or re-requested on the server, priced orders go to the
 * shared TTCJPay cashier instance, and outcomes reach a PayCallback while durations and numbered
 * steps go to MonitorReporter. createOrderAndPay and payOrder2 each end either in an immediate
 * free success or in launchCashier, whose observer routes SDK events through trackCashierEvent and
 * result codes to the callback. The static payStartTime is shared by every flow: each entry point
 * sets it, and reportPayResult consumes and resets it. Smaller helpers poll order status, fetch
 * pre-course data, build trade products and initialize the SDK on an io thread.
 */
package com.edu.android.daliketang.pay.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.b.a_2;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.PayInfo;
import com.edu.android.daliketang.pay.bean.SpuPromotion;
import com.edu.android.daliketang.pay.bean.SubOrder;
import com.edu.android.daliketang.pay.bean.response.CreateConfirmOrderResponse;
import com.edu.android.daliketang.pay.bean.response.OrderDetailResponse;
import com.edu.android.daliketang.pay.bean.response.PayOrderResponse;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest;
import com.edu.android.daliketang.pay.net.request.PayOrderRequest;
import com.edu.android.daliketang.pay.net.request.TradeProduct;
import com.edu.android.daliketang.pay.net.request.TradePromotion;
import com.edu.android.daliketang.pay.order.fragment.OrderToPayFragment;
import com.edu.android.network.exception.ApiServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class PayUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call comes back supported, the
     * method's own body is skipped, and a value-returning method returns result.result instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static List<String> sessionCookieNames = Arrays.asList(new String[]{"odin_tt", "sessionid", "sid_guard", "sid_guard", "sid_tt"});
    /**
     * Holds SystemClock.elapsedRealtime() from when createOrderAndPay or payOrder2 started.
     * reportPayResult hands it to MonitorReporter.reportDuration and then resets it to -1. Because
     * it is static, a second payment started before the first reports overwrites it.
     */
    private static long payStartTime = -1;

    /**
     * In both order flows onResponse runs first whenever a server reply arrives, before the reply
     * is judged. onPayError covers request failures and empty replies, and onPayFailed covers the
     * cashier's failure codes. onPaySuccess covers either a cashier success or a free order, where
     * the TTCJPayResult is null.
     */
    public interface PayCallback {
        void onPayError(Throwable throwable);

        void onPayFailed(TTCJPayResult result, OrderDetail orderDetail);

        void onPaySuccess(TTCJPayResult result, OrderDetail orderDetail);

        void onResponse();
    }

    /**
     * The success flag is 1 on success paths and 2 on failure paths in this class. Resetting
     * payStartTime to -1 afterwards keeps the next flow from reusing this start time.
     */
    private static void reportPayResult(String event, int isSucc) {
        if (!PatchProxy.proxy(new Object[]{event, new Integer(isSucc)}, (Object) null, quickRedirect, true, 14281).isSupported) {
            MonitorReporter.reportDuration("pay", event, isSucc, payStartTime);
            payStartTime = -1;
        }
    }

    /**
     * Folds code and step into one category value as code * 10 + step. For example, code 1206 with
     * step 3 gives 12063, and a cashier result code 0 with step 3 gives just 3.
     */
    public static void reportPayStep(int code, int step) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), new Integer(step)}, (Object) null, quickRedirect, true, 14282).isSupported) {
            MonitorReporter.reportCategory("pay", "pay_v2", (code * 10) + step);
        }
    }

    /**
     * Creates and confirms the order on an io thread and handles the reply on the main thread, so
     * the callback and launchCashier run there. payStep is carried unchanged into every step
     * report of this flow.
     */
    public static void createOrderAndPay(Activity activity, CreateConfirmOrderRequest request, int payStep, PayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, request, new Integer(payStep), callback}, (Object) null, quickRedirect, true, 14283).isSupported) {
            payStartTime = SystemClock.elapsedRealtime();
            ApiServiceHolder.getInstance().getService(IOrderApiService.class).createConfirmOrder(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CreateConfirmOrderResponse>() {
                public static ChangeQuickRedirect quickRedirect;

                public void onSubscribe(Disposable d) {
                }

                // Called from onSuccess. A reply without orderInfo ends as an error with step
                // 1401. A non-positive pay price ends without the cashier, and anything else opens
                // the cashier with the returned orderInfo and payInfo.
                public void handleConfirmOrderResponse(CreateConfirmOrderResponse confirmOrderResponse) {
                    if (!PatchProxy.proxy(new Object[]{confirmOrderResponse}, this, quickRedirect, false, 14302).isSupported) {
                        if (callback != null) {
                            callback.onResponse();
                        }
                        if (confirmOrderResponse == null || confirmOrderResponse.orderInfo == null) {
                            if (callback != null) {
                                callback.onPayError(new IllegalStateException("confirm order response is empty"));
                            }
                            PayUtils.reportPayStep(1401, payStep);
                            return;
                        }
                        // Nothing to pay: the order counts as paid right away
                        if (confirmOrderResponse.orderInfo.getPayPrice() <= 0) {
                            PayUtils.reportPayStep(1205, payStep);
                            PayUtils.reportPayResult("free_pay", 1);
                            callback.onPaySuccess((TTCJPayResult) null, confirmOrderResponse.orderInfo);
                            return;
                        }
                        PayUtils.launchCashier(activity, confirmOrderResponse.orderInfo, confirmOrderResponse.payInfo, payStep, callback);
                    }
                }

                public void onSuccess(CreateConfirmOrderResponse confirmOrderResponse) {
                    handleConfirmOrderResponse(confirmOrderResponse);
                }

                public void onError(Throwable e) {
                    if (!PatchProxy.proxy(new Object[]{e}, this, quickRedirect, false, 14303).isSupported) {
                        if (callback != null) {
                            callback.onPayError(e);
                        }
                        // An ApiServerException reports step 1402; any other throwable reports
                        // 1401, the same code used for an empty reply.
                        PayUtils.reportPayStep(e instanceof ApiServerException ? 1402 : 1401, payStep);
                    }
                }
            });
        }
    }

    /**
     * Shared failure ending for the cashier: it notifies onPayFailed, reports the cj_pay duration
     * with flag 2 and releases the cashier instance through releaseAll.
     */
    private static void notifyCjPayResult(PayCallback callback, TTCJPayResult result, OrderDetail order) {
        if (!PatchProxy.proxy(new Object[]{callback, result, order}, (Object) null, quickRedirect, true, 14284).isSupported) {
            if (callback != null) {
                callback.onPayFailed(result, order);
            }
            reportPayResult("cj_pay", 2);
            TTCJPayUtils.getInstance().releaseAll();
        }
    }

    /**
     * Configures the shared TTCJPayUtils instance with the activity, app id, device id, risk
     * parameters, the observer below and payInfo's request parameters, then executes it. The
     * observer captures activity, detail, payStep and callback, so every later SDK event and
     * result is tied to this order.
     */
    private static void launchCashier(@NonNull Activity activity, OrderDetail detail, @NonNull PayInfo payInfo, int payStep, @NonNull PayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, detail, payInfo, new Integer(payStep), callback}, (Object) null, quickRedirect, true, 14285).isSupported) {
            reportPayStep(1206, payStep);
            HashMap<String, String> riskInfoParams = new HashMap<>();
            riskInfoParams.put("channel", AppProperties.getInstance().getChannel());
            riskInfoParams.put("iid", AppLog.g());
            TTCJPayUtils.getInstance().setContext(activity).setAid(String.valueOf(AppConstants.appId)).setDid(AppLog.k()).setRiskInfoParams(riskInfoParams).setObserver(new TTCJPayObserver() {
                public static ChangeQuickRedirect quickRedirect;

                public void onMonitor(String s, int i, JSONObject jsonObject) {
                }

                // Every cashier event is logged, passed to trackCashierEvent for step and duration
                // reports, and forwarded to TeaEventSender. Throwables from sending are caught and
                // do not propagate out of this callback.
                public void onEvent(String action, Map<String, String> jsonObject) {
                    if (!PatchProxy.proxy(new Object[]{action, jsonObject}, this, quickRedirect, false, 14305).isSupported) {
                        Logger.i("PayUtils", "action: " + action + ", json: " + (jsonObject == null ? "" : jsonObject.toString()));
                        PayUtils.trackCashierEvent(action, jsonObject, payStep);
                        try {
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                TeaEventSender.sendEvent(action);
                            } else {
                                // A non-empty map is copied into a new HashMap before sending; a
                                // null or empty map sends the bare action.
                                TeaEventSender.sendEvent(action, new HashMap(jsonObject));
                            }
                        } catch (Throwable t) {
                            com.bytedance.article.common.monitor.stack.b.a(t, "caijing onevent");
                        }
                    }
                }

                public void onWebViewInit(WeakReference<WebView> webView) {
                }

                // The raw result code is first reported as a step with this flow's payStep, then
                // dispatched. Codes not listed below get only that report and nothing further.
                public void onPayCallback(TTCJPayResult ttcjPayResult) {
                    if (!PatchProxy.proxy(new Object[]{ttcjPayResult}, this, quickRedirect, false, 14304).isSupported) {
                        Logger.d("PayUtils", "call back code " + ttcjPayResult.getCode() + " info: " + ttcjPayResult.getCallBackInfo());
                        PayUtils.reportPayStep(ttcjPayResult.getCode(), payStep);
                        switch (ttcjPayResult.getCode()) {
                            // Success only notifies and releases here. The cj_pay success duration
                            // is reported by trackCashierEvent when the wallet_cashier_result
                            // event carries the success status, not in this branch.
                            case 0:
                                if (callback != null) {
                                    callback.onPaySuccess(ttcjPayResult, detail);
                                }
                                TTCJPayUtils.getInstance().releaseAll();
                                return;
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                            case 106:
                            case 107:
                            case 109:
                                PayUtils.notifyCjPayResult(callback, ttcjPayResult, detail);
                                return;
                            // Same ending as the group above, with a short toast shown first.
                            case 105:
                                Toast.makeText(activity, "打开收银台失败~请稍后再试！", Toast.LENGTH_SHORT).show();
                                PayUtils.notifyCjPayResult(callback, ttcjPayResult, detail);
                                return;
                            // When the account module is present and the user is not logged in,
                            // this opens login with source "pay". In either case the callback is
                            // not notified and the cashier is not released.
                            case 108:
                                AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
                                if (accountDepend != null && !accountDepend.isLogin()) {
                                    accountDepend.gotoLogin(activity, "pay", "");
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            }).setRequestParams(payInfo.getPayParams()).execute();
        }
    }

    // Maps cashier tracking events to pay step reports.
    private static void trackCashierEvent(String action, Map<String, String> jsonObject, int payStep) {
        // The hash code picks a candidate name and equals confirms it. A colliding or unknown
        // action keeps c at 65535 and falls to default with no report, so only the three
        // wallet_cashier actions produce step reports.
        if (!PatchProxy.proxy(new Object[]{action, jsonObject, new Integer(payStep)}, (Object) null, quickRedirect, true, 14286).isSupported) {
            char c = 65535;
            switch (action.hashCode()) {
                case -1180315105:
                    if (action.equals("wallet_cashier_result")) {
                        c = 0;
                        break;
                    }
                    break;
                case -498555120:
                    if (action.equals("wallet_cashier_choose_method_click")) {
                        c = 1;
                        break;
                    }
                    break;
                case 428216071:
                    if (action.equals("wallet_cashier_confirm_click")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // A result event counts as paid only when its status field equals the success
                    // text. In that case the cj_pay duration is reported with flag 1 and step
                    // 1113; any other status reports nothing.
                    if (jsonObject != null && "支付成功".equals(jsonObject.get("status"))) {
                        Logger.d("PayUtils", "支付成功，统计monitor");
                        reportPayResult("cj_pay", 1);
                        reportPayStep(1113, payStep);
                        return;
                    }
                    return;
                case 1:
                    reportPayStep(1112, payStep);
                    return;
                case 2:
                    reportPayStep(1110, payStep);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Each subscription runs requestOrderStatus afresh on an io thread. When it throws, retry(3)
     * resubscribes up to three more times, so at most four queries are made before the error
     * reaches the subscriber. A single empty string is emitted once the order's status is 2.
     */
    public static Observable<String> checkOrderStatus(final String orderSn) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderSn}, null, quickRedirect, true, 14288);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.defer((Callable) ((Callable<ObservableSource>) () -> requestOrderStatus(orderSn))).retry(3L).subscribeOn(Schedulers.io());
    }

    /**
     * Throws when a() gives null or its e() is null, or when the order detail is missing or its
     * status is not 2. These throws are what drive the retry in checkOrderStatus.
     */
    private static ObservableSource requestOrderStatus(String orderSn) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderSn}, null, quickRedirect, true, 14297);
        if (result.isSupported) {
            return (ObservableSource) result.result;
        }
        w<OrderDetailResponse> response = ApiServiceHolder.getInstance().getService(IOrderApiService.class).queryOrderStatusById(orderSn).a();
        if (response == null || response.e() == null) {
            throw new Exception("checkOrderStatus_request_empty");
        }
        OrderDetail orderDetail = response.e().getOrderDetail();
        if (orderDetail == null || orderDetail.getStatus() != 2) {
            throw new Exception("checkOrderStatus_request_status_error");
        }
        return Observable.just("");
    }

    /**
     * Defers fetchPreCourseRequest to subscription time on an io thread. Unlike checkOrderStatus,
     * a failure here is not retried.
     */
    public static Observable<PreCourseResponse> fetchPreCourse2(String orderSn, String subOrderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderSn, subOrderId}, null, quickRedirect, true, 14289);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.defer((Callable) ((Callable<ObservableSource>) () -> fetchPreCourseRequest(orderSn, subOrderId))).subscribeOn(Schedulers.io());
    }

    private static ObservableSource fetchPreCourseRequest(String orderSn, String subOrderId) throws Exception {
        w<PreCourseResponse> response;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderSn, subOrderId}, null, quickRedirect, true, 14296);
        if (result.isSupported) {
            return (ObservableSource) result.result;
        }
        b_2<PreCourseResponse> call = ApiServiceHolder.getInstance().getService(IOrderApiService.class).fetchPreCourse(orderSn, subOrderId);
        // An exception from a() is logged under OrderToPayFragment's simple name and treated like
        // a missing reply, so this failure does not become an error in the stream.
        try {
            response = call.a();
        } catch (Exception e) {
            Logger.d(OrderToPayFragment.class.getSimpleName(), "fetchPreCourseData-fail");
            response = null;
        }
        PreCourseResponse preCourseResponse = null;
        if (!(response == null || response.e() == null)) {
            preCourseResponse = response.e();
        }
        // Falls back to an empty response when the request fails
        if (preCourseResponse == null) {
            preCourseResponse = new PreCourseResponse("", null);
        }
        return Observable.just(preCourseResponse);
    }

    /**
     * Turns each sub-order, in list order, into a TradeProduct with its banke_id, its xiaoban_id,
     * the fixed value 1 and its spu promotions converted to TradePromotion. Returns null, not an
     * empty list, when detail is null or a_2.a returns true for its sub-orders.
     */
    public static List<TradeProduct> buildTradeProducts(OrderDetail detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{detail}, null, quickRedirect, true, 14290);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (detail == null || a_2.a(detail.getSubOrders())) {
            return null;
        }
        List<TradeProduct> tradeProducts = new ArrayList<>();
        List<SubOrder> subOrders = detail.getSubOrders();
        for (int i = 0; i < subOrders.size(); i++) {
            SubOrder subOrder = subOrders.get(i);
            List<TradePromotion> tradePromotions = new ArrayList<>();
            List<SpuPromotion> spuPromotions = subOrder.getSpuPromotions();
            if (!a_2.a(spuPromotions)) {
                for (int j = 0; j < spuPromotions.size(); j++) {
                    SpuPromotion spuPromotion = spuPromotions.get(j);
                    // The group id is sent as a string; for example, 42 becomes "42".
                    tradePromotions.add(new TradePromotion(spuPromotion.getPromotionId(), String.valueOf(spuPromotion.getGroupId()), spuPromotion.getPromotionType(), spuPromotion.getDiscountPrice()));
                }
            }
            tradeProducts.add(new TradeProduct(subOrder.getBanke_id(), subOrder.getXiaoban_id(), 1, tradePromotions));
        }
        return tradeProducts;
    }

    /**
     * Requests payment of an existing order, sending orderId with the fixed value 19. price only
     * picks the event name for failure reports: free_pay when it is 0, cj_pay otherwise. Whether
     * the cashier opens depends on the pay price in the returned detail.
     */
    public static void payOrder2(Activity activity, String orderId, long price, int payStep, PayCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, orderId, new Long(price), new Integer(payStep), callback}, (Object) null, quickRedirect, true, 14292).isSupported) {
            payStartTime = SystemClock.elapsedRealtime();
            PayOrderRequest request = new PayOrderRequest(orderId, 19);
            ApiServiceHolder.getInstance().getService(IOrderApiService.class).payOrder(request).a(new e<PayOrderResponse>() {
                public static ChangeQuickRedirect quickRedirect;

                // Overload receiving a Throwable: no reply arrived, so onResponse is skipped and
                // the error goes straight to onPayError with a failure duration report.
                public void a(b_2<PayOrderResponse> call, Throwable t) {
                    if (!PatchProxy.proxy(new Object[]{call, t}, this, quickRedirect, false, 14307).isSupported) {
                        if (callback != null) {
                            callback.onPayError(t);
                        }
                        PayUtils.reportPayResult(price == 0 ? "free_pay" : "cj_pay", 2);
                    }
                }

                public void a(b_2<PayOrderResponse> call, w<PayOrderResponse> response) {
                    if (!PatchProxy.proxy(new Object[]{call, response}, this, quickRedirect, false, 14306).isSupported) {
                        if (callback != null) {
                            callback.onResponse();
                        }
                        // When d() is false, the reply reaches onPayError as a generic
                        // IllegalStateException. When it is true, the body must still carry a
                        // detail.
                        if (response.d()) {
                            PayOrderResponse body = response.e();
                            if (body == null || body.getDetail() == null) {
                                if (callback != null) {
                                    callback.onPayError(new IllegalStateException("pay order response is empty"));
                                }
                                PayUtils.reportPayResult(price == 0 ? "free_pay" : "cj_pay", 2);
                                return;
                            }
                            // A positive pay price opens the cashier with the returned detail and
                            // payInfo. Zero or below reports step 1205 and a free_pay success, as
                            // in createOrderAndPay.
                            if (body.getDetail().getPayPrice() > 0) {
                                PayUtils.launchCashier(activity, body.getDetail(), body.getPayInfo(), payStep, callback);
                                return;
                            }
                            PayUtils.reportPayStep(1205, payStep);
                            PayUtils.reportPayResult("free_pay", 1);
                            callback.onPaySuccess((TTCJPayResult) null, body.getDetail());
                        } else {
                            if (callback != null) {
                                callback.onPayError(new IllegalStateException("pay order request failed"));
                            }
                            PayUtils.reportPayResult(price == 0 ? "free_pay" : "cj_pay", 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * doInitCjSdk runs on an io thread when the Completable is subscribed, and the observer only
     * logs completion or failure. An exception thrown during init ends in onError here rather than
     * reaching the caller.
     */
    public static void initCjSdk(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, (Object) null, quickRedirect, true, 14293).isSupported) {
            Completable.create((CompletableOnSubscribe) emitter -> {
                doInitCjSdk(context, emitter);
            }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                public static ChangeQuickRedirect quickRedirect;

                public void onSubscribe(Disposable d) {
                }

                public void onComplete() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14308).isSupported) {
                        Logger.d("PayUtils", "init-cjsdk-succ");
                    }
                }

                public void onError(Throwable e) {
                    if (!PatchProxy.proxy(new Object[]{e}, this, quickRedirect, false, 14309).isSupported) {
                        Logger.d("PayUtils", "init-cjsdk-error", e);
                    }
                }
            });
        }
    }

    /**
     * Sets the context, app id, device id and monitor hook on the shared TTCJPayUtils instance,
     * then calls init(), logs the worker thread's name and completes the emitter. Completion is
     * signalled only after init() returns.
     */
    private static void doInitCjSdk(Context context, CompletableEmitter emitter) throws Exception {
        if (!PatchProxy.proxy(new Object[]{context, emitter}, (Object) null, quickRedirect, true, 14295).isSupported) {
            TTCJPayUtils.getInstance().setContext(context).setAid(String.valueOf(AppConstants.appId)).setDid(AppLog.k()).setMonitor(com.bytedance.framwork.core.monitor.c::a).init();
            Logger.d("PayUtils", "init-cjsdk-Thread:" + Thread.currentThread().getName());
            emitter.onComplete();
        }
    }
}
