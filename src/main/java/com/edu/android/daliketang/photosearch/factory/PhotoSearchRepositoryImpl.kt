/*
 * Implements PhotoSearchRepository as a thin pass-through to an injected PhotoSearchFetcher.
 * Upload authorisation, image question search and search feedback hand back the fetcher's RxJava
 * Single unchanged, while the oral-calculation fetch and submit are suspend functions that await
 * the fetcher's result. Dagger builds one instance per singleton component through the @Inject
 * constructor. Each method first asks PatchProxy whether a patch takes the call and, if so, casts
 * and returns the patched result instead.
 */
package com.edu.android.daliketang.photosearch.factory

import com.edu.android.network.BaseResponse
import com.edu.android.photosearch.base.repository.PhotoSearchRepository
import com.edu.android.photosearch.base.api.PhotoSearchFetcher
import com.edu.android.photosearch.base.model.FeedBackType
import com.edu.android.photosearch.base.model.ImageSearchQuestionResponse
import com.edu.android.photosearch.base.model.OralCalResponse
import com.edu.android.photosearch.base.model.SubmitOralCalRequest
import com.edu.android.photosearch.base.model.UploadAuthResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhotoSearchRepositoryImpl @Inject constructor(private val fetcher: PhotoSearchFetcher) :
    PhotoSearchRepository {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getUploadAuth(): Single<UploadAuthResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 14739)
        if (result.isSupported) {
            return result.result as Single<UploadAuthResponse>
        }
        return fetcher.getUploadAuth()
    }

    override fun searchImageQuestion(
        imageUri: String, isChineseSplitOpen: Boolean
    ): Single<ImageSearchQuestionResponse> {
        // The Boolean is passed to PatchProxy as a Byte, so true becomes 1 and false becomes 0,
        // while the fetcher still receives the original Boolean.
        val result = PatchProxy.proxy(arrayOf<Any?>(imageUri, (if (isChineseSplitOpen) 1 else 0).toByte()), this, patchRedirect, false, 14740)
        if (result.isSupported) {
            return result.result as Single<ImageSearchQuestionResponse>
        }
        return fetcher.searchImageQuestion(imageUri, isChineseSplitOpen)
    }


    override fun submitImageSearchFeedback(
        searchId: Long,
        @FeedBackType feedbackType: Int,
        questionId: Long,
        itemId: Long
    ): Single<BaseResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(searchId, feedbackType, questionId, itemId), this, patchRedirect, false, 14741)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        // The four arguments go to the fetcher in the same order; only the method name's
        // capitalisation differs between the two layers.
        return fetcher.submitImageSearchFeedBack(searchId, feedbackType, questionId, itemId)
    }

    override suspend fun getOralCalc(searchId: String, cursor: Int): OralCalResponse {
        val result = PatchProxy.proxy(arrayOf<Any?>(searchId, cursor), this, patchRedirect, false, 14742)
        if (result.isSupported) {
            return result.result as OralCalResponse
        }
        // Suspends until the fetcher's call finishes and returns its value directly rather than
        // wrapped in a Single.
        return fetcher.getOralCalc(searchId, cursor).await()
    }

    /**
     * Not declared by PhotoSearchRepository, so callers need this concrete class to submit
     * answers; like getOralCalc, it suspends until the fetcher's result arrives.
     */
    suspend fun submitOralCalc(request: SubmitOralCalRequest): BaseResponse {
        val result = PatchProxy.proxy(arrayOf<Any?>(request), this, patchRedirect, false, 14743)
        if (result.isSupported) {
            return result.result as BaseResponse
        }
        return fetcher.submitOralCalc(request).await()
    }
}
