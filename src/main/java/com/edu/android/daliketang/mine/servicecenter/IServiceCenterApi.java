/*
 * Declares the service center's two GET calls: the FAQ list comes back as a raw string for
 * ServiceCenterManager to parse, while the self-service tabs are deserialized directly.
 */
package com.edu.android.daliketang.mine.servicecenter;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.daliketang.mine.bean.SelfServiceTabResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface IServiceCenterApi {
    @Retry(2)
    @GET("https://api.example/feedback/2/common_feedback_list/")
    Single<String> getFAQList(@Query("appkey") String appKey);

    @Retry(2)
    @GET("/ev/me/v1/custom_service_tab/")
    Single<SelfServiceTabResponse> getSelfServiceList();
}
