/*
 * Extends the primary subjective view with two extras. setCards appends correction-history cards
 * framed by header and footer cards. showAnswer, on examType 1000 pages, shows a right/wrong bar
 * whose buttons report the chosen result through proxyPaperListener.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewStub
import com.edu.android.daliketang.exam.entity.SubjectiveCardData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import java.util.ArrayList

@SuppressLint("ViewConstructor")
class SubjectiveResultCardView(context: Context, paperListener: SubjectiveQuestionListener) :
    PrimarySubjectiveView(context, paperListener) {

    /**
     * With two history entries it appends types 6, 5 (index 0, count 2), 5 (index 1, count 2),
     * then 7. A null or empty history leaves the list unchanged.
     */
    override fun setCards(list: ArrayList<SubjectiveCardData>) {
        //显示批改结果
        if (!questionCorrectInfo.historyCorrectData.isNullOrEmpty()) {
            list.add(SubjectiveCardData(6))
            questionCorrectInfo.historyCorrectData!!.forEachIndexed { index, it ->
                list.add(
                    SubjectiveCardData(5, correctData = it,
                        index = index, count = questionCorrectInfo.historyCorrectData!!.size))
            }
            list.add(SubjectiveCardData(7))
        }
    }

    /**
     * Inflated from its stub at most once, then only toggled between visible and gone.
     */
    private var chooseResultView: View? = null

    override fun showAnswer() {
        // Other exam types return early and leave the bar untouched.
        if (questionPage.examType != 1000) return

        if (showAnswer && questionPage.wrongAnswerId != null) {
            if (chooseResultView == null) {
                val chooseResultViewStub: ViewStub = findViewById(R.id.chooseResultViewStub)
                chooseResultView = chooseResultViewStub.inflate()
                // Both buttons share this listener: the right button reports true and the wrong
                // button false, along with the page's wrongAnswerId.
                val listener = OnClickListener { v ->
                    proxyPaperListener.submitSubjectingResult(
                        questionPage, v.id == R.id.btnRight, questionPage.wrongAnswerId)
                }
                chooseResultView!!.findViewById<View>(R.id.btnRight).setBackgroundResource(R.drawable.exam_btn_bg_round_24)
                chooseResultView!!.findViewById<View>(R.id.btnRight).setOnClickListener(listener)
                chooseResultView!!.findViewById<View>(R.id.btnWrong).setBackgroundResource(R.drawable.exam_btn_bg_round_24)
                chooseResultView!!.findViewById<View>(R.id.btnWrong).setOnClickListener(listener)
            }
            chooseResultView!!.visibility = View.VISIBLE
        } else {
            // Safe call, because the bar may never have been inflated.
            chooseResultView?.visibility = View.GONE
        }
    }

}
