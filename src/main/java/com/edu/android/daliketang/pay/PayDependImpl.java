/*
 * Creates an order through IOrderApiService and reports the outcome to a CreateOrderCallback as
 * success or error. Unlike the checkout flow, error number 10201 (order already exists) counts as
 * success, so the existing order's response is handed to onCreateOrderSuccess. The w response path
 * and the Throwable path both consult isOrderExisted. The Throwable path also sends a toast_bought
 * event for error 10203.
 */
package com.edu.android.daliketang.pay;

import androidx.annotation.Keep;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.depend.CreateOrderDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.bean.response.PreOrderResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.CreateOrderRequest;
import com.edu.android.network.exception.ApiServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 创建订单
 *
 **/
@Keep
public class PayDependImpl implements CreateOrderDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createOrder(CreateOrderRequest request, final CreateOrderCallback callback) {
        // If PatchProxy reports the call as supported, no order request is sent.
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 13261).isSupported) return;
        ApiServiceHolder.getInstance().getService(IOrderApiService.class)
                .createOrder(request)
                .a(new e<PreOrderResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(b_2<PreOrderResponse> call, w<PreOrderResponse> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13263).isSupported) return;
                        // This counts as success when d() is true, whatever e() holds, or when e()
                        // is present with errNo 10201. In the first case onCreateOrderSuccess
                        // receives e() even if it is null.
                        if (response.d() || (response.e() != null && isOrderExisted(response.e().errNo))) {
                            if  (callback != null) {
                                callback.onCreateOrderSuccess(response.e());
                            }
                        } else {
                            // An unsuccessful response without a body is reported as a generic network error.
                            if (response.e() != null) {
                                // The errNo and errTips are forwarded from e() without change.
                                callback.onCreateOrderError(
                                        response.e().errNo, response.e().errTips);
                            } else {
                                callback.onCreateOrderError(404, "网络请求失败");
                            }
                        }
                    }

                    @Override
                    public void a(b_2<PreOrderResponse> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 13264).isSupported) return;
                        // For an ApiServerException, the base response is cast to
                        // PreOrderResponse. errNo 10201 is turned into success, and any other
                        // errNo into onCreateOrderError with that errNo and errTips.
                        if (throwable instanceof ApiServerException) {
                            // Error 10203 first sends the toast_bought event with the exception
                            // message and type to_order, then still reaches
                            // onCreateOrderError(10203, errTips) below.
                            if (((ApiServerException) throwable).getErrNo() == 10203) {
                                Map<String, Object> tea = new HashMap<>();
                                tea.put("resp_msg", throwable.getMessage());
                                tea.put("type", "to_order");
                                TeaEventSender.sendEvent("toast_bought", tea);
                            }
                            PreOrderResponse baseResponse = (PreOrderResponse)((ApiServerException) throwable).getBaseResponse();
                            if (isOrderExisted(baseResponse.errNo)) {
                                callback.onCreateOrderSuccess(baseResponse);
                            } else {
                                callback.onCreateOrderError(baseResponse.errNo, baseResponse.errTips);
                            }
                        } else {
                            // A throwable of any other type becomes error 404 with the fixed
                            // message.
                            callback.onCreateOrderError(404, "网络请求失败");
                        }
                    }
                });
    }

    /**
     * Matches only 10201: errNo 10201 returns true, and every other value returns false.
     */
    private boolean isOrderExisted(int errNo) {
        // 当前订单已存在
        if (errNo == 10201) {
            return true;
        }
        return false;
    }
}
