/*
 * Account endpoints declared as an annotated HTTP interface; each call returns an RxJava Single
 * carrying the parsed reply.
 */
package com.edu.android.daliketang.account.api;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.common.module.depend.AccountInfoResponse;
import com.edu.android.daliketang.account.dialog2.ModifyNameResponse;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

public interface IAccountApi {

    /**
     * Only the user-info request has the Retry annotation, which lets the adapter resend it on
     * failure.
     */
    @Retry(2)
    @GET("/ev/me/v1/user_info/")
    io.reactivex.Single<AccountInfoResponse> userInfoDetail();

    /**
     * FormUrlEncoded sends the new name as a form field called name.
     */
    @FormUrlEncoded
    @POST("/ev/me/v1/modify_name/")
    io.reactivex.Single<ModifyNameResponse> updateName(@Field("name") String mName);

    /**
     * Typed as Object, so the body is not mapped to a model.
     */
    @GET("/ev/me/v1/last_modify_time/")
    io.reactivex.Single<Object> getLastChangeNameTime();


    @POST("/ev/mine/v1/image_search_update_history/")
    io.reactivex.Single<BaseResponse> updateImageSearchHistory();

}
