/*
 * A pager adapter that flattens the quiz model into one page per content URL of each question and
 * creates a QuizQuestionView for each live page. Live views are kept by position in pageViews.
 * pausePage and setActivePosition act on them directly, or, while no view exists yet, store the
 * position so that instantiateItem can apply it through bindPageState. refreshItems builds the
 * items. releaseAllPages releases every live view and drops all pending state.
 */
package com.edu.classroom.quiz.ui.normal.view.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.QuizStaticState

class QuizQuestionAdapter(
        private var quizInfoManager: QuizStaticState
) : PagerAdapter() {

    private val pageViews = HashMap<Int, QuizQuestionView>(3)

    // Positions requested before their page view was created; applied in bindPageState
    private val pendingStopPositions = mutableSetOf<Int>()
    private val pendingStartPositions = mutableSetOf<Int>()

    private val items = mutableListOf<QuizPageItem>()

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, anyObject: Any): Boolean = view === anyObject

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
     * refreshItems always rebuilds the views against the new item list.
     */
    override fun getItemPosition(anyObject: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val questionInfo = item.questionInfo
        val urlInfo = item.urlInfo
        val pageView = QuizQuestionView(container.context)
        pageView.setQuizInfoManager(quizInfoManager)
        pageViews[position] = pageView
        // buildItems always sets questionInfo, so the non-null assertion holds for the items it
        // builds.
        pageView.bindQuestion(
                questionInfo!!, urlInfo, quizInfoManager.isAnswerable, quizInfoManager
        )
        bindPageState(position, pageView)
        container.addView(pageView)
        return pageView
    }

    fun refreshItems() {
        buildItems()
        notifyDataSetChanged()
    }

    private fun buildItems() {
        items.clear()
        // Example: question A with two URLs and question B with one give the items A/0, A/1, B/0.
        // A question with null contentUrlInfos adds no page, and a null model or question list
        // leaves items empty.
        quizInfoManager.model?.questionList?.let {
            for (questionInfo in it) {
                val urlInfoList = questionInfo.contentUrlInfos ?: continue
                for ((index, urlInfo) in urlInfoList.withIndex()) {
                    items.add(
                            QuizPageItem(
                                    questionInfo = questionInfo,
                                    urlInfo = urlInfo,
                                    questionPageIndex = index
                            )
                    )
                }
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, anyObject: Any) {
        if (anyObject is QuizQuestionView) {
            val view = anyObject
            view.reset()
            // Drops the view and any pending state for this position, so a later page created at
            // the same index starts clean.
            pageViews.remove(position)
            removePendingState(position)
        }
        container.removeView(anyObject as View)
    }

    fun releaseAllPages() {
        for (pageView in pageViews.values) {
            pageView.release()
        }
        pageViews.clear()
        clearPendingStates()
    }

    fun getItem(index: Int): QuizPageItem? {
        val count = count
        // Negative or too-large indexes return null instead of throwing.
        return if (index < 0 || count <= index) {
            null
        } else items[index]
    }

    fun getQuestionInfo(index: Int): QuizQuestionInfo? {
        val count = count
        return if (index < 0 || count <= index) {
            null
        } else items[index].questionInfo
    }

    fun pausePage(position: Int) {
        // The request is stored only when no page view exists at all. If other views exist but
        // none at this position, nothing happens.
        if (pageViews.isNotEmpty()) {
            for ((pageIndex, pageView) in pageViews) {
                if (pageIndex == position) {
                    pageView.markContentReady()
                    break
                }
            }
        } else {
            pendingStopPositions.add(position)
        }
    }

    /**
     * Each question's pages are consecutive, so this returns the index of the question's first
     * page, or -1 when no item matches.
     */
    fun indexOfQuestion(questionId: String?): Int {
        for ((index, pageItem) in items.withIndex()) {
            val questionInfo = pageItem.questionInfo
            if (questionInfo != null && questionId == questionInfo.questionId) {
                return index
            }
        }
        return -1
    }

    fun setActivePosition(position: Int) {
        // Uses the same pending rule as pausePage. With live views, the matching one starts
        // showing and every other live view ends showing.
        if (pageViews.isEmpty()) {
            pendingStartPositions.add(position)
        } else {
            for ((pagePosition, pageView) in pageViews) {
                if (pagePosition == position) {
                    pageView.startShowing()
                } else {
                    pageView.endShowing()
                }
            }
        }
    }

    private fun bindPageState(position: Int, pageView: QuizQuestionView) {
        if (pendingStopPositions.contains(position)) {
            pageView.markContentReady()
            // A pending stop is used up once applied. A pending start stays until destroyItem or
            // releaseAllPages clears it, so it is applied again each time this position is
            // created.
            pendingStopPositions.remove(position)
        }
        if (pendingStartPositions.contains(position)) {
            pageView.startShowing()
        }
    }

    private fun removePendingState(position: Int) {
        pendingStopPositions.remove(position)
        pendingStartPositions.remove(position)
    }

    private fun clearPendingStates() {
        pendingStopPositions.clear()
        pendingStartPositions.clear()
    }
}
