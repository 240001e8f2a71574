/*
 * Declares the entrance-list GET call, whose result is left untyped as Any.
 */
package com.edu.android.daliketang.mine.questionnaire

import com.bytedance.retrofit2.http.GET

import io.reactivex.Single

interface QuestionnaireApiService {

    @GET("/ev/me/v1/entrance_list/")
    fun getQuestionnaireData(): Single<Any>
}
