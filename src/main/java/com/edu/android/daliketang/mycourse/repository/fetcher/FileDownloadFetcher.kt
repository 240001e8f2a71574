/*
 * Retrofit service that downloads a file from an absolute URL as a raw response body.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url

import io.reactivex.Single

import okhttp3.ResponseBody

interface FileDownloadFetcher {

    /**
     * Url supplies the whole address at call time, and Streaming leaves the body unbuffered, so
     * the caller must read it and close it.
     */
    @POST
    @Streaming
    fun fetchFile(@Url url: String): Single<ResponseBody>
}
