/*
 * Base handler for the e interface that turns call outcomes into ResponseListener events. The w
 * overload calls onResponseBusinessSucceed only when d() is true. The Throwable overload calls
 * onResponseNetError for an IOException, followed by onResponseError for every throwable. All
 * events are skipped when no listener is set.
 */
package com.edu.android.daliketang.pay.callback;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public abstract class ResponseCallback<T> implements e<T> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public and nullable: it is set through the second constructor or assigned later, and the
     * no-argument constructor leaves it null.
     */
    public ResponseListener listener;

    public ResponseCallback() {
    }

    public ResponseCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b_2<T> call, w<T> response) {

        if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, 13478).isSupported) return;
        // When d() is false, nothing is reported at all.
        if (response.d()) {
            if (listener != null) {
                // 业务响应成功
                listener.onResponseBusinessSucceed();
            }
        }
    }

    @Override
    public void a(b_2<T> call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, patchRedirect, false, 13479).isSupported) return;
        // An IOException produces two events in order, onResponseNetError then onResponseError;
        // any other throwable produces only onResponseError.
        if (throwable instanceof IOException) {
            if (listener != null) {
                // 网络层面出错
                listener.onResponseNetError();
            }
        }
        if (listener != null) {
            // 请求出错
            listener.onResponseError();
        }
    }


    public interface ResponseListener {

        /**
         * 网络层面出错
         */
        void onResponseNetError();

        /**
         * 请求出错
         */
        void onResponseError();

        /**
         * 业务响应成功
         */
        void onResponseBusinessSucceed();
    }
}
