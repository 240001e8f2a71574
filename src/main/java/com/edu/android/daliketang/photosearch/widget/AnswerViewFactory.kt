/*
 * Turns an answer string plus line, part and index values into AnswerViewData, or null.
 */
package com.edu.android.daliketang.photosearch.widget

import com.edu.ev.latex.android.data.AnswerViewData

interface AnswerViewFactory {

    fun buildAnswerViewData(answer: String, answerLine: Long, differentPart: Int, lineIndex: Int): AnswerViewData?

}
