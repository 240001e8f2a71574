/*
 * Collects the callbacks a subjective-question page uses to reach its host: opening uploaded
 * images, paging between questions, uploading by camera or album, checking answers, sending events
 * and playing video.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.UploadImage

/**
 * Seven members have no body and must be implemented; the other eight default to doing nothing, so
 * a host overrides only the ones it handles.
 */
interface SubjectiveQuestionListener {
    fun onClickImage(images: List<UploadImage>, at: Int, view: View?, scene: ImageScene)

    fun checkAnswer(questionPage: QuestionPage) {}

    fun submitSubjectingResult(questionPage: QuestionPage, isRight: Boolean, answerId: String?) {}

    fun onShowAnswer(questionPage: QuestionPage) {}

    fun gotoNextQuestion(subIndex: Int)

    fun goToPreviousQuestion(subIndex: Int)

    fun onCheckFirstPage(recoverPreviousBtnStatus: Boolean)

    fun onCheckLastPage(recoverNextBtnStatus: Boolean)

    fun onPageScrolledByDrag(isToPrevious: Boolean)

    fun onCameraUpload() {}

    fun onAlbumUpload() {}

    fun gotoImChat(questionId: String) {}

    fun onRetryUpload(image: UploadImage) {}

    fun sendTeaEvent(event: String, params: HashMap<String, Any>?) {}

    fun playVideo(question: Question?)
}
