/*
 * Callback-based contract that checks an order by order id and pid, then reports pre-course data
 * or the thrown error.
 */
package com.edu.android.common.module.depend;

import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;

public interface CheckOrderStatusDepend {

    void checkOrderStatusAndFetchPreCourseData(String orderid, String pid, CheckOrderStatusCallback callback);

    interface CheckOrderStatusCallback {
        void onPreCourseSuccess(PreCourseResponse baseResponse);

        void onPreCourseError(Throwable e);
    }

}
