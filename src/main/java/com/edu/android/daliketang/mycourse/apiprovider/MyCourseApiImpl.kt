/*
 * Implements StudyApi for other modules by handing out MyCourseDependImpl as the CourseTabHost. It
 * also turns the repository's live Keci list into the study API's response type. On init it
 * registers a DownloaderProviderImpl with ModuleLocator. getLiveTabInfo and LiveKeciListMapper
 * form one path: each response emitted by the repository's Single is mapped once, and only the tab
 * info fields are kept.
 */
package com.edu.android.daliketang.mycourse.apiprovider

import androidx.annotation.Keep

import com.bytedance.common.utility.Logger
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleLocator
import com.edu.android.daliketang.mycourse.MyCourseDependImpl
import com.edu.android.daliketang.mycourse.courseware.keynote.DownloaderProvider
import com.edu.android.daliketang.mycourse.courseware.keynote.DownloaderProviderImpl
import com.edu.android.daliketang.mycourse.repository.LiveKeciListRepository
import com.edu.android.daliketang.study.api.LiveKeciListResponse
import com.edu.android.daliketang.study.api.LiveTabInfo
import com.edu.android.daliketang.study.api.StudyApi
import com.edu.android.mycourse.api.CourseTabHost
import com.ss.android.common.util.k

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 我的课提供给外部的API实现类
 */
@Keep
class MyCourseApiImpl : StudyApi {

    override fun provideMyCourseDepend(): CourseTabHost {
        return MyCourseDependImpl
    }

    override fun getLiveTabInfo(): Single<LiveKeciListResponse> {
        return LiveKeciListRepository.getLiveKeciList()
            .map(
                LiveKeciListMapper
            )
    }

    /**
     * Holds no state, so this single object is reused for every mapping.
     */
    object LiveKeciListMapper :
        Function<com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse, LiveKeciListResponse> {

        override fun apply(t: com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse): LiveKeciListResponse {
            return t.toStudyResponse()
        }

        private fun com.edu.android.daliketang.mycourse.repository.model.LiveKeciListResponse.toStudyResponse(): LiveKeciListResponse {
            // Missing data becomes empty strings: a null liveTabInfo gives LiveTabInfo("", ""),
            // and a null bubbleMessage alone gives "" for that field while tabInfo is kept.
            val studyLiveTabInfo = LiveTabInfo(
                bubbleMessage = this.liveTabInfo?.bubbleMessage ?: "",
                tabInfo = this.liveTabInfo?.tabInfo ?: ""
            )
            return LiveKeciListResponse(studyLiveTabInfo)
        }
    }


    override fun init() {
        Logger.d("MyCourseApiImpl", "MyCourseApiImpl init called ${k.b(BaseApplication.getInstance())}")
        // Registered under the DownloaderProvider class, so lookups by that class get this
        // instance.
        ModuleLocator.registerInstance(DownloaderProvider::class.java, DownloaderProviderImpl())
    }
}
