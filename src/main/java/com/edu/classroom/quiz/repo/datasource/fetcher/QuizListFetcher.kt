/*
 * Declares two retried GET requests to the quiz service. One returns a courseware's question list
 * as an untyped Single, which callers must cast or parse themselves. The other returns every
 * question together with the answer records for a given room and courseware.
 */
package com.edu.classroom.quiz.repo.datasource.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.quiz.repo.model.QuizRecordList
import io.reactivex.Single

interface QuizListFetcher {

    /**
     * 获取整节课的题目列表
     */
    @Retry(2)
    @GET("/ev/quiz/v1/cw_quiz_list/")
    fun getQuizList(@Query("courseware_id") coursewareId: String): Single<Any>

    /**
     * 获取所有题目信息(包含作答记录)
     */
    @Retry(2)
    @GET("/ev/quiz/v1/full_quiz_record/")
    fun getQuizListWithUserRecord(
        @Query("room_id") roomId: String,
        @Query("courseware_id") coursewareId: String
    ): Single<QuizRecordList>
}
