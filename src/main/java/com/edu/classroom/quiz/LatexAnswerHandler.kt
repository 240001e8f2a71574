/*
 * LaTeX tag callback that copies attributes from closing answer and audio tags into the
 * QuizQuestionInfo being rendered. isCustomTag delegates to checkTag, which returns false.
 */
package com.edu.classroom.quiz

import android.text.Editable
import android.text.TextUtils
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.ev.latex.android.TagCallback

internal class LatexAnswerHandler(private val info : QuizQuestionInfo) : TagCallback {
    override fun isCustomTag(s: String, map: HashMap<String, String>): Boolean {
        return checkTag(s, map)
    }

    override fun handleEndTag(s: String, editable: Editable, i: Int, map: HashMap<String, String>) {
        map.let {
            if (s == "answer") {
                // answer的id
                if (TextUtils.isEmpty(info.imageUrls[0])) {
                    // A missing or empty id attribute becomes "0". The slot is filled only while
                    // it is still empty, so the first answer tag wins.
                    info.imageUrls[0] = if (TextUtils.isEmpty(it["id"])) "0" else it["id"]!!
                }
            } else if (s == "audio") {
                // audio 需要从src里取到key
                info.questionKey = it["src"]
            }
        }
    }

    /**
     * Returns false for every input, nulls included.
     */
    fun checkTag(s: String?, map: HashMap<String, String>?): Boolean {
        return false
    }
}
