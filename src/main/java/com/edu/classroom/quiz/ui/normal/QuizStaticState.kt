/*
 * Holds the quiz screen's mutable state: a title, a loaded flag, the current QuizInfo model and a
 * time value. It also exposes read-only flags that are computed from the model on every read. Each
 * flag returns false while model is null, and reset() returns the four fields to their empty
 * values. The title setter and every computed getter ask PatchProxy first and use its result when
 * a redirect handles the call.
 */
package com.edu.classroom.quiz.ui.normal

import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 互动题界面状态
 */
class QuizStaticState {
    var title = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 37454).isSupported) {
                return
            }

            // The value is assigned only when no redirect handles the call, so a handled call
            // leaves the old title in place. reset() goes through this setter too.
            field = value
        }
    var loaded: Boolean = false
    var model: QuizInfo? = null

    val quizInfo: UserQuestionRecords?
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37455)
            if (proxyResult.isSupported) {
                return proxyResult.result as UserQuestionRecords?
            }

            // Null when model is null or has no userQuestionRecords.
            return model?.userQuestionRecords
        }

    val isInteractive: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37456)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // Mirrors model.isFinished, and a null model gives false.
            return model?.isFinished ?: false
        }

    val isAnswerable: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37457)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // Mirrors model.isStarted, and a null model gives false.
            return model?.isStarted ?: false
        }

    val isPlayable: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37458)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // Mirrors model.isEnded, and a null model gives false.
            return model?.isEnded ?: false
        }

    val isEnded: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37459)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // Mirrors model.isUninitialized, so callers of this flag follow that model state.
            return model?.isUninitialized ?: false
        }

    val isEndedOrPlayable: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37460)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // Each operand goes through its own proxied getter, and when isEnded is true,
            // isPlayable is not read. Example: with a null model both are false, so the result is
            // false.
            return isEnded || isPlayable
        }

    val isAnswered: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37461)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }

            // True only when model.hasMultipleQuestions() returns true, and a null model gives
            // false.
            return model?.hasMultipleQuestions() ?: false
        }

    val isInfoValid: Boolean get() {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37462)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        // Elvis binds tighter than &&, so this reads as records != null && (hasReviewedRecord() ?:
        // false). It is true only when records exist and hasReviewedRecord() returns true.
        return model?.userQuestionRecords != null
            && model?.userQuestionRecords?.hasReviewedRecord() ?: false
    }

    /**
     * No flag here reads this value, and reset sets it back to 0.
     */
    var time = 0L

    /**
     * reset itself is not guarded by PatchProxy, but the title assignment still passes through the
     * guarded setter.
     */
    fun reset() {
        title = ""
        loaded = false
        model = null
        time = 0
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
