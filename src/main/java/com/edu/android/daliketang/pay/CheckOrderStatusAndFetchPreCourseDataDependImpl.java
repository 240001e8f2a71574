/*
 * Queries an order's status and loads the pre-course page data for a course and order at the same
 * time, then reports the result through a CheckOrderStatusCallback. Both requests come from
 * PayUtils as observables and are paired with Observable.zip. Only the pre-course response is
 * passed on; the status string is waited for but dropped. Results and errors are delivered on the
 * Android main thread, and a null callback is allowed.
 */
package com.edu.android.daliketang.pay;

import androidx.annotation.Keep;

import com.edu.android.common.module.depend.CheckOrderStatusDepend;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.util.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

@Keep
public class CheckOrderStatusAndFetchPreCourseDataDependImpl implements CheckOrderStatusDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Description:查询订单状态，并且拉取订单页面数据
     * Params: courseId-商品id, orderId-订单id;
     */
    @Override
    public void checkOrderStatusAndFetchPreCourseData(String courseId, String orderId, final CheckOrderStatusCallback callback) {

        // When PatchProxy reports the call as supported, the method returns at once and neither
        // request below is started.
        if (PatchProxy.proxy(new Object[]{courseId, orderId, callback}, this, changeQuickRedirect, false, 13254).isSupported) return;
        final Observable<String> observerA = PayUtils.checkOrderStatus(orderId);
        final Observable<PreCourseResponse> observerB = PayUtils.fetchPreCourse2(courseId, orderId);
        // zip emits only after both observables have emitted. An error from either one goes
        // straight to the error consumer, and if either completes without emitting, neither
        // consumer runs.
        Observable.zip(observerA, observerB, new BiFunction() {
            @Override
            public Object apply(Object o, Object o2) throws Exception {
                return combine((String)o, (PreCourseResponse)o2);
            }

            // Ignores orderStatus and returns the pre-course response unchanged, which is what the
            // success consumer receives.
            public PreCourseResponse combine(String orderStatus, PreCourseResponse preCourseResponse) throws Exception {
                return preCourseResponse;
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PreCourseResponse>() {
            @Override
            public void accept(PreCourseResponse res) throws Exception {
                if (PatchProxy.proxy(new Object[]{callback, res}, null, changeQuickRedirect, true, 13256).isSupported) return;
                if (callback != null) {
                    callback.onPreCourseSuccess(res);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (PatchProxy.proxy(new Object[]{callback, e}, null, changeQuickRedirect, true, 13255).isSupported) return;
                if (callback != null) {
                    callback.onPreCourseError(e);
                }
            }
        });
    }
}
