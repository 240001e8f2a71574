/*
 * Feeds a ViewPager with the questions of one QuestionPage. Each ordinary question node gets its
 * own page, while all nodes of question type 3 share a single page. setRecycledViewPool and
 * setQuestionPage must both be called before the first instantiateItem, since the fields they set
 * are lateinit. instantiateItem builds a MixedSubjectiveView for the shared list or reuses a
 * pooled ReadingQuestionView for a single node, and destroyItem returns the latter to the pool.
 * resolvePosition and indexOfQuestion translate between page indexes and the points values on the
 * nodes.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Space

import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.MixedSubjectiveView
import com.edu.android.daliketang.exam.widget.QuestionCallback
import com.edu.android.daliketang.exam.widget.ReadingQuestionView
import com.edu.android.exam.api.QuestionNode

class ReadingQuestionAdapter(
    private val paperListener: SubjectiveQuestionListener,
    private val commentListener: QuestionCallback
) : PagerAdapter() {
    /**
     * Holds QuestionNode entries plus at most one List<QuestionNode> for the type-3 questions.
     */
    private val items = ArrayList<Any>()

    private lateinit var questionPage: QuestionPage
    private var layoutType = 0
    private var showAnswer = false

    private var primaryItem: View? = null
    /**
     * Keeps up to two detached ReadingQuestionView instances for reuse; views released beyond that
     * are dropped.
     */
    private val itemPool = Pools.SimplePool<ReadingQuestionView>(2)

    private lateinit var recycledViewPool: RecyclerView.RecycledViewPool

    /**
     * This is the view the pager last passed to setPrimaryItem, or null before the first call.
     */
    fun getPrimaryItem() = primaryItem

    fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool) {
        this.recycledViewPool = recycledViewPool
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after setQuestionPage calls
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Maps a page index to the points of the question it shows. For the shared page, first selects
     * the first or last member; for a single node it uses that node's points. An empty list or any
     * other item falls back to the index itself.
     */
    fun resolvePosition(position: Int, first: Boolean): Int {
        return when (val question = items[position]) {
            is List<*> -> {
                if (first) {
                    question.firstOrNull()?.let { (it as QuestionNode).points }
                } else {
                    question.lastOrNull()?.let { (it as QuestionNode).points }
                }
            }
            is QuestionNode -> {
                question.points
            }
            else -> {
                position
            }
        } ?: position
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        primaryItem = `object` as View
    }

    fun setQuestionPage(questionPage: QuestionPage, layoutType: Int, showAnswer: Boolean) {
        this.questionPage = questionPage
        this.showAnswer = showAnswer
        items.clear()
        this.layoutType = layoutType

        // all questions of type 3 share one page, placed where the first of them appears
        val subjectives = ArrayList<QuestionNode>()
        for (node in questionPage.questionCorrectInfo.quesTree.questionNodes) {
            if (node.questionType == 3) {
                // The list is inserted only while still empty, and later type-3 nodes are appended
                // to that same object. For example, types 1, 3, 2, 3 give items [node0, [node1,
                // node3], node2].
                if (subjectives.isEmpty()) {
                    items.add(subjectives)
                }
                subjectives.add(node)
            } else {
                items.add(node)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Returns the index of the first page holding a node whose points equals rightCount, searching
     * inside the shared list too. Returns -1 when nothing matches.
     */
    fun indexOfQuestion(rightCount: Int): Int {
        items.forEachIndexed { index, item ->
            if (item is List<*>) {
                if (item.any { (it as QuestionNode).points == rightCount }) {
                    return index
                }
            } else {
                if ((item as QuestionNode).points == rightCount) {
                    return index
                }
            }
        }
        return -1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        // quesName from the page's meta is what both view kinds receive as their correct-answer
        // argument.
        val correctAnswer = questionPage.questionCorrectInfo.quesMeta.quesName
        when(item) {
            is List<*> -> {
                val questions = item as List<QuestionNode>
                // The shared page is built new each time and never pooled.
                val view = MixedSubjectiveView(container.context, paperListener)
                view.setQuestionRecyclerPool(recycledViewPool)
                view.bind(
                        questionPage, questions, correctAnswer,
                        commentListener, showAnswer
                )
                container.addView(view)
                return view
            }
            is QuestionNode -> {
                // Only newly created views get the listener and recycler pool here. A pooled view
                // keeps those from creation, and showQuestion rebinds its content.
                val view = itemPool.acquire() ?: ReadingQuestionView(container.context).also {
                    it.paperListener = paperListener
                    it.setQuestionRecyclerPool(recycledViewPool)
                }
                view.showQuestion(
                        item,
                        correctAnswer,
                        layoutType, showAnswer,questionPage.examType
                )
                container.addView(view)
                return view
            }
            else -> {
                return Space(container.context)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Only single-question views go back to the pool, matching what instantiateItem acquires.
        if (`object` is ReadingQuestionView) {
            itemPool.release(`object`)
        }
    }
}
