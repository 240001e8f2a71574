/*
 * Repository contract whose methods take the same parameters as the matching PhotoSearchFetcher
 * calls. Callers get RxJava Single results, except for the oral calculation lookup, and the oral
 * calculation submit endpoint has no counterpart here.
 */
package com.edu.android.photosearch.base.repository

import com.edu.android.network.BaseResponse
import com.edu.android.photosearch.base.model.FeedBackType
import com.edu.android.photosearch.base.model.ImageSearchQuestionResponse
import com.edu.android.photosearch.base.model.OralCalResponse
import com.edu.android.photosearch.base.model.UploadAuthResponse

import io.reactivex.Single

interface PhotoSearchRepository {
    fun searchImageQuestion(imageUri: String, isExampleQuestion: Boolean): Single<ImageSearchQuestionResponse>

    fun submitImageSearchFeedback(
        searchId: Long,
        @FeedBackType
        feedbackType: Int,
        searchItemId: Long,
        searchCorrectId: Long
    ): Single<BaseResponse>

    /**
     * Suspends instead of returning Deferred, and the nullable result lets implementations report
     * failure as null.
     */
    suspend fun getOralCalc(
        searchId: String,
        cursor: Int
    ): OralCalResponse?

    fun getUploadAuth(): Single<UploadAuthResponse>
}
