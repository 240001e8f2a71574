/*
 * Declares the Retrofit-style endpoints for the profile area: renaming the user, reading when the
 * name was last changed, uploading an avatar as a multipart part, and reading common settings.
 * Each call returns an RxJava Single that emits one response or an error.
 */
package com.edu.android.daliketang.mine;

import com.bytedance.retrofit2.d.e;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.edu.android.daliketang.mine.bean.ModifyTipsResponse;
import com.edu.android.daliketang.mine.bean.WebDialogResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface IMineApi {


    @FormUrlEncoded
    @POST("/ev/me/v1/modify_name/")
    Single<WebDialogResponse> updateName(@Field("name") String name);

    @GET("/ev/me/v1/last_modify_time/")
    Single<ModifyTipsResponse> getLastChangeNameTime();

    @POST("/ev/me/v1/upload_avatar/")
    @Multipart
    Single<WebDialogResponse> postAvatar(@Part("upload_data") e part);

    /**
     * The response type is Object, so callers must interpret the settings themselves.
     */
    @GET("/ev/me/v1/common_settings/")
    @Retry(2)
    Single<Object> getARGiftBoxConfig();
}
