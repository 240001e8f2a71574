/*
 * Submits a quiz's answers from a coroutine. A forced submit dispatches at once. Otherwise it
 * first makes sure the view has a quiz listener, has it load the user's face bitmap, and then
 * uploads each record's answer images. Every record must get image ids before the whole list goes
 * to WebViewDynamicQuizView.dispatchQuizUpdate. The callback receives false as soon as any upload
 * yields nothing.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class NativeSubmitQuizSuspendLambda(
    val view: WebViewDynamicQuizView,
    val isForce: Boolean,
    val userAnswerList: List<QuestionRecord>,
    val callback: (Boolean) -> Unit,
    val status: String,
    val isClose: Boolean
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    suspend fun invokeSuspend(scope: CoroutineScope) {
        if (PatchProxy.proxy(arrayOf(scope), this, changeQuickRedirect, false, 37960).isSupported) {
            return
        }

        // A forced submit dispatches the answers directly, without uploading images.
        if (isForce) {
            WebViewDynamicQuizView.dispatchQuizUpdate(
                view,
                userAnswerList,
                status,
                isClose,
                callback
            )
            return
        }
        // A QuizShareImageBuilder is installed only when the view has no listener yet, so an
        // existing listener is kept and later calls reuse the same instance.
        if (WebViewDynamicQuizView.getQuizListener(view) == null) {
            WebViewDynamicQuizView.setQuizListener(view, QuizShareImageBuilder(view.context))
        }
        // Both the listener and the base info may be null here, so the face bitmap load is skipped
        // or receives null.
        val roomUserBaseInfo = view.quizViewListener?.getRoomUserBaseInfo()
        WebViewDynamicQuizView.getQuizListener(view)?.loadFaceBitmap(roomUserBaseInfo)


        // Each answer's images are uploaded and awaited one after another
        userAnswerList.forEach { questionRecord ->
            val imageIdsDeferred = scope.async {
                WebViewDynamicQuizView.getQuizListener(view)?.uploadAnswerImages(questionRecord)
            }
            // Awaiting right after async means the uploads run strictly in sequence rather than in
            // parallel.
            val imageIds = imageIdsDeferred.await()
            // A null result (no listener) counts as a failure, and so does an empty id list.
            if (!imageIds.isNullOrEmpty()) {
                questionRecord.setAnswerImage(imageIds)
            } else {
                QuizLogger.logError("nobook image upload error")
                callback(false)
                // Because forEach is inline, this return leaves invokeSuspend itself, so
                // dispatchQuizUpdate is never reached. Records processed before the failing one
                // keep the image ids already set on them.
                return
            }
        }
        WebViewDynamicQuizView.dispatchQuizUpdate(
            view,
            userAnswerList,
            status,
            isClose,
            callback
        )
    }


}
