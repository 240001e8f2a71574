/*
 * Sends a checkout request through IOrderApiService and sorts the outcome into three
 * CheckoutProductCallback methods: success, retry and error. The anonymous e handler receives
 * either a w response or a Throwable. In both paths error number 10201, meaning the order already
 * exists, leads to onCheckoutRetry instead of success or error. A null response, a null e(), and
 * throwables that are not ApiServerException all map to error 404 with a fixed message. Every
 * callback call is guarded, so a null callback is tolerated.
 */
package com.edu.android.daliketang.pay;

import androidx.annotation.Keep;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.depend.CheckoutProductDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.CheckoutProductRequest;
import com.edu.android.network.exception.ApiServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 获取预下单信息
 *
 **/
@Keep
public class CheckoutProductImpl implements CheckoutProductDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void checkoutProduct(CheckoutProductRequest request, final CheckoutProductCallback callback) {
        // If PatchProxy reports the call as supported, no request is sent.
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 13257).isSupported) return;
        // Gets the IOrderApiService from the shared holder, builds the checkout call for request
        // and passes the handler below to its a method.
        ApiServiceHolder.getInstance().getService(IOrderApiService.class)
                .checkoutProduct(request)
                .a(new e<CheckoutProductResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(b_2<CheckoutProductResponse> call, w<CheckoutProductResponse> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13259).isSupported) return;
                        // A null response or a null e() ends here with error 404 and the fixed
                        // message. The return keeps the later branches from reading fields of a
                        // null e().
                        if (response == null || response.e() == null) {
                            if (callback != null) {
                                callback.onCheckoutError(404, "网络请求失败");
                            }
                            return;
                        }
                        // Even when d() is true, the errNo in e() decides the outcome: 10201 goes
                        // to onCheckoutRetry with the whole e() object, and any other value goes
                        // to onCheckoutSuccess.
                        if (response != null && response.d()) {
                            // 如果当前订单已经存在
                            if (isOrderExisted(response.e().errNo)) {
                                if (callback != null) {
                                    callback.onCheckoutRetry(response.e());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onCheckoutSuccess(response.e());
                                }
                            }
                        } else {
                            // When d() is false, the errNo and errTips from e() are passed to
                            // onCheckoutError as they are.
                            if (callback != null) {
                                callback.onCheckoutError(response.e().errNo, response.e().errTips);
                            }
                        }
                    }

                    @Override
                    public void a(b_2<CheckoutProductResponse> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 13260).isSupported) return;
                        // For an ApiServerException, the exception's base response is cast to
                        // CheckoutProductResponse and sorted the same way as above, so errNo 10201
                        // again means retry.
                        if (throwable instanceof ApiServerException) {
                            // Error 10203 also sends a toast_bought event carrying the exception
                            // message and type to_order. It then still falls through to the split
                            // below, so 10203 ends in onCheckoutError(10203, errTips).
                            if (((ApiServerException) throwable).getErrNo() == 10203) {
                                Map<String, Object> tea = new HashMap<>();
                                tea.put("resp_msg", throwable.getMessage());
                                tea.put("type", "to_order");
                                TeaEventSender.sendEvent("toast_bought", tea);
                            }
                            CheckoutProductResponse baseResponse = (CheckoutProductResponse)((ApiServerException) throwable).getBaseResponse();
                            // 如果当前订单已经存在
                            if (isOrderExisted(baseResponse.errNo)) {
                                if (callback != null) {
                                    callback.onCheckoutRetry(baseResponse);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onCheckoutError(baseResponse.errNo, baseResponse.errTips);
                                }
                            }
                        } else {
                            // Any throwable that is not an ApiServerException is reported as error
                            // 404 with the fixed message.
                            if (callback != null) {
                                callback.onCheckoutError(404, "网络请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * True only for 10201: errNo 10201 gives true, while 0 or 10203 gives false.
     */
    private boolean isOrderExisted(int errNo) {
        // 10201：当前订单已存在
        if (errNo == 10201) {
            return true;
        }
        return false;
    }
}
