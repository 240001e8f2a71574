/*
 * Declares two parameterless GET endpoints as RxJava Singles: applause_popup yields a
 * FivePraiseResponse, and applause_popup_click yields only a BaseResponse.
 */
package com.edu.android.daliketang.praise.net;

import com.bytedance.retrofit2.http.GET;
import com.edu.android.daliketang.praise.net.entity.FivePraiseResponse;
import com.edu.android.network.BaseResponse;

import io.reactivex.Single;

public interface FivePraiseService {
    @GET("/ev/feed/v1/applause_popup/")
    Single<FivePraiseResponse> requestServerFilter();

    @GET("/ev/feed/v1/applause_popup_click/")
    Single<BaseResponse> requestServerSaveHadShow();
}
