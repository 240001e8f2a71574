/*
 * Pages through the sub-questions of one question node, showing each in a ClozeOptionsView.
 * setQuestion stores the node and display settings, copies its questionNodes into questions and
 * refreshes the pager. instantiateItem reuses a pooled view when it can and binds it to the
 * sub-question at that position, then tracks it in clozeViews until destroyItem returns it to the
 * pool. setSelectedPosition then switches option input on for the selected view and off for the
 * others. setQuestion must run before setSelectedPosition, because questionNode is read there.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.viewpager.widget.PagerAdapter
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.ClozeOptionsView
import com.edu.android.exam.api.QuestionNode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ClozeOptionsPageAdapter : PagerAdapter() {
    companion object{
        // Robust hot-fix redirect; when a patch supports a method it handles the call instead
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Both listeners must be set before the first page is built; they are passed only to newly
     * built views.
     */
    lateinit var paperListener: SubjectiveQuestionListener
    lateinit var clozeOptionsListener: ClozeOptionsView.ClozeOptionsListener
    private lateinit var questionNode: QuestionNode
    private lateinit var questionName:String
    private var displayMode:Int = 1
    private var showAnswer: Boolean = false
    private var questionIndex:Int = 0

    private val questions: ArrayList<QuestionNode> = ArrayList()
    /**
     * Keeps up to three spare views; ones released past that are not kept.
     */
    private var clozeViewPool = Pools.SimplePool<ClozeOptionsView>(3)
    private val clozeViews = HashMap<Int, ClozeOptionsView>()
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(container, position),this,patchRedirect,false, 7079)
        if (patchResult.isSupported){
            return patchResult.result as Any
        }
        // Pooled views keep the listeners set when they were first built, so changing the listener
        // fields later reaches new views only.
        var clozeView = clozeViewPool.acquire()
        if (clozeView==null){
            clozeView = ClozeOptionsView(container.context)
            clozeView.paperListener = paperListener
            clozeView.clozeOptionsListener = clozeOptionsListener
        }
        // Every view gets the same name, index, answer flag and mode; only the sub-question
        // changes with position.
        val questionNode = questions[position]
        clozeView.setQuestion(questionNode,questionName,questionIndex,showAnswer, displayMode )
        container.addView(clozeView)
        // Tracks the live view so setSelectedPosition can update it.
        clozeViews[position] = clozeView
        return clozeView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (PatchProxy.proxy(arrayOf(container, position, any),this,patchRedirect,false, 7080).isSupported){
            return
        }
        // The view is removed from its parent before pooling, so it can be added to the container
        // again when reused.
        container.removeView(any as View)
        if (any is ClozeOptionsView){
            clozeViewPool.release(any)
        }
        clozeViews.remove(position)
    }

    fun setQuestion(
        questionNode: QuestionNode,
        questionName:String,
        questionIndex: Int,
        showAnswer: Boolean,
        displayMode:Int
    ) {
        if (PatchProxy.proxy(arrayOf(questionNode, questionName, questionIndex, showAnswer, displayMode),this,patchRedirect,false, 7081).isSupported){
            return
        }
        this.questionNode = questionNode
        this.showAnswer = showAnswer
        this.questionIndex = questionIndex
        this.displayMode = displayMode
        this.questionName = questionName

        // Replaces the list instead of appending, so the page count always equals the node's
        // current sub-question count.
        questions.clear()
        questions.addAll(questionNode.questionNodes)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(view,any),this,patchRedirect,false, 7083)
        if (patchResult.isSupported){
            return patchResult.result as Boolean
        }
        return view == any
    }

    override fun getCount(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(),this,patchRedirect,false, 7084)
        if (patchResult.isSupported){
            return patchResult.result as Int
        }
        return questions.size
    }

    /**
     * Throws UninitializedPropertyAccessException if setQuestion has not run yet.
     */
    fun setSelectedPosition(selectPosition: Int) {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(selectPosition),this,patchRedirect,false, 7085)
        if (patchResult.isSupported){
            return
        }
        // for question type 10002, collect the first answer of each blank
        val list = if (questionNode.questionType==10002) (questionNode.answerState.subAnswers.map { node ->
            node.answers?.firstOrNull()?.answerRes?.firstOrNull()
        }.filterNotNull()) else null
        // filterNotNull drops sub-answers that have no first answer, so the list can be shorter
        // than subAnswers; for example, three sub-answers with the middle one empty give two
        // entries. For any other question type every view gets null.
        clozeViews.forEach {
            it.value.updateOptionEnablement(it.key == selectPosition,list)
        }
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so setQuestion refreshes all visible views
     * with the new node.
     */
    override fun getItemPosition(any: Any): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(any),this,patchRedirect,false, 7082)
        if (patchResult.isSupported){
            return patchResult.result as Int
        }
        return PagerAdapter.POSITION_NONE
    }
}
