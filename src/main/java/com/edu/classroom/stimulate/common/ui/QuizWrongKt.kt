/*
 * Decides whether a quiz result counts as wrong: default-effect quizzes by rightCount, all other
 * effects by resultLevel.
 */
package com.edu.classroom.stimulate.common.ui

import com.edu.classroom.entity.QuizResultBase
import com.edu.classroom.entity.QuizResultLevel
import com.edu.classroom.entity.QuizStimulateEffect
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun QuizResultBase.isQuizWrong(): Boolean {
    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 39557)
    if (result.isSupported) {
        return result.result as Boolean
    }
    // Example: a default-effect result with rightCount 0 is wrong; with any other effect, a result
    // is wrong unless resultLevel is all-right or part-right.
    return !when (effectType) {//普通答题才需要关注rightCount的值
        QuizStimulateEffect.QuizStimulateEffectDefault.value -> rightCount > 0
        else -> resultLevel == QuizResultLevel.QuizResultLevelAllRight.value || resultLevel == QuizResultLevel.QuizResultLevelPartRight.value
    }
}
