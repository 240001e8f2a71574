/*
 * Drives a photo search flow. Selecting an image first checks the upload token's age and validity,
 * fetching a new token through the repository if needed, then scores the image for blur off the
 * main thread. A non-blurry image is uploaded with the current token, and the returned URI is
 * submitted as a question search. Results, blur flags and errors are published through LiveData.
 * All Rx subscriptions go into the shared disposables, and start timestamps feed the duration
 * reported for each event.
 */
package com.edu.android.daliketang.photosearch.viewmodel

import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.basecommon.plugincommon.blurred.BlurredPlugin
import com.edu.android.daliketang.photosearch.util.ImageUploader
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.repository.PhotoSearchRepository
import com.edu.android.photosearch.base.model.ImageSearchResult
import io.reactivex.Single
import javax.inject.Inject

class PhotoSubmitViewModel @Inject constructor(private val photoSearchRepo: PhotoSearchRepository) :
    DisposableViewModel() {
    /**
     * Time of the last non-empty token; together with tokenValid it decides whether selectImage
     * must fetch a new token.
     */
    private var lastTokenTime = 0L
    private var tokenValid = false
    private val mutableToken = MutableLiveData<String>()
    val token: LiveData<String> = mutableToken

    private val mutableSearchResult = MutableLiveData<ImageSearchResult>()
    val searchResult: LiveData<ImageSearchResult> = mutableSearchResult

    private val mutableError = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = mutableError

    private val mutableBlurry = MutableLiveData<Boolean>()
    val blurry : LiveData<Boolean> = mutableBlurry

    var imagePath = ""
        private set

    // 质检通过时的时间戳
    var blurCheckTime = 0L

    var searchEnabled = false

    fun loadToken(retry: Boolean = false) {
        loadStartTime = System.currentTimeMillis()
        // doFinally runs after both success and error, so a non-retry load always resumes
        // selectImage with overrideToken true. That call goes straight to detectBlur even when the
        // token failed, so a failed token cannot trigger endless loadToken calls.
        photoSearchRepo.getUploadAuth().io2Main().doFinally {
            if (!retry) {
                // 获取token后，重新原来的checkBlur流程
                selectImage(imagePath, true)
            }
        }.subscribeSuccessError(disposables, {
            val token = it.token
            val duration = System.currentTimeMillis() - loadStartTime
            // An empty token counts as a failure: tokenValid stays false, code 1 is reported, and
            // the token LiveData keeps its previous value.
            if (token.isNotEmpty()) {
                mutableToken.value =token
                tokenValid = true
                MusesEventReporter.reportGetAuth(0, duration, token)
                lastTokenTime = System.currentTimeMillis()
            } else {
                // 没有token，上报失败
                tokenValid = false
                MusesEventReporter.reportGetAuth(1, duration, token)
            }
        }, {
            tokenValid = false
            val duration = System.currentTimeMillis() - loadStartTime
            MusesEventReporter.reportGetAuth(1, duration, "", it)
        })
    }


    fun selectImage(path: String, overrideToken: Boolean = false) {
        // 赋值全局变量
        this.imagePath = path

        val tokenTime = System.currentTimeMillis() - lastTokenTime
        // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes. Because lastTokenTime starts at 0, the
        // very first call always lands here.
        if (tokenTime > 30 * 60 * 1000) {
            // token二次过期逻辑
            tokenValid = false
        }

        // On a first call tokenValid is false, so this fetches a token and returns; loadToken then
        // calls back in with overrideToken true to reach detectBlur.
        if (!overrideToken && !tokenValid) {
            loadToken()
            return
        } else {
            detectBlur()
        }
    }

    /**
     * 质检逻辑
     */
    private fun detectBlur() {
        // The decoded bitmap stays local to the check and is recycled once it has been scored.
        Single.just(imagePath).map {
            // If the file cannot be decoded, decodeFile yields null and the !! throws inside map,
            // which ends in the error callback and sets mutableError.
            val decoded = BitmapFactory.decodeFile(it)
            try {
                BlurredPlugin.blurScore(decoded!!, 1, 1.0)
            } finally {
                decoded?.recycle()
            }
        }.io2Main().subscribeSuccessError(disposables, {
            // 评分不高于0.45视为模糊
            if (it <= 0.45F) {
                mutableBlurry.value = true
            } else {
                // Recorded only when the image passes the blur check. If no token has loaded yet,
                // the upload is given an empty string.
                blurCheckTime = System.currentTimeMillis()
                //非模糊则上传图片
                ImageUploader.upload(imagePath, token.value ?: "") { imageUri, error ->
                    if (error != null) {
                        mutableError.value = error
                    } else {
                        searchImage(imageUri)
                    }
                }
            }
        }, {
            mutableError.value = it
        })
    }


    private var loadStartTime = 0L
    private var searchStartTime = 0L

    /**
     * 发起图片搜题请求
     */
    private fun searchImage(imageUri: String) {
        searchStartTime = System.currentTimeMillis()
        // searchEnabled is passed through unchanged to the repository request.
        photoSearchRepo.searchImageQuestion(imageUri, searchEnabled)
            .map {
                it.imageSearchResult
            }
            .io2Main()
            .subscribeSuccessError(disposables, {
                val duration = System.currentTimeMillis() - searchStartTime
                mutableSearchResult.value = it
                MusesEventReporter.reportSubmitImage(0, duration, imageUri, it.search_id)

                // Status 3 is reported to image info as code 0 and any other status as code 2. A
                // failed request reports code 1 with search id 0 to both events.
                if (it.status == 3) {
                    MusesEventReporter.reportGetImageInfo(0, duration, imageUri, it.search_id)
                } else {
                    MusesEventReporter.reportGetImageInfo(2, duration, imageUri, it.search_id)
                }
            }, {
                val duration = System.currentTimeMillis() - searchStartTime
                mutableError.value = it
                MusesEventReporter.reportSubmitImage(1, duration, imageUri, 0, it)
                MusesEventReporter.reportGetImageInfo(1, duration, imageUri, 0, it)
            })
    }

    /**
     * Cancels any upload in progress and drops pending token, blur and search subscriptions, so
     * their callbacks stop updating LiveData.
     */
    fun reset() {
        ImageUploader.cancel()
        disposables.clear()
    }

    /**
     * The upload callback is not held in disposables, so it is cancelled here separately.
     */
    override fun onCleared() {
        super.onCleared()
        ImageUploader.cancel()
    }

    fun getLoadStartTime(): Long {
        return loadStartTime
    }

    fun getSearchStartTime(): Long {
        return searchStartTime
    }
}
