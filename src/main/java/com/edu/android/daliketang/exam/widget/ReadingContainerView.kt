/*
 * Hosts a pager of reading sub-questions under a drag handle that resizes the pane by changing its
 * top padding. Pager events pass through innerListener. A next-question request advances the pager
 * after 300 ms, and on the last page it reaches paperListener as -1. Video clicks are forwarded to
 * paperListener, while image and collect events are dropped. bindQuestion gives the question's
 * sub-questions to the adapter and resets the pager to page 0.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.ReadingPagerAdapter
import com.edu.android.daliketang.exam.entity.Question
import com.edu.android.daliketang.exam.entity.QuestionVideo
import com.edu.android.daliketang.exam.listener.PaperListener
import com.edu.android.widget.SSViewPager
import org.jetbrains.anko.dip
import kotlin.math.max
import kotlin.math.min

class ReadingContainerView constructor(
        context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Receives the pane height left below the new top padding after each drag move.
     */
    interface DraggerListener {
        fun onDraggerMoved(distance: Int)
    }

    var draggerListener: DraggerListener? = null
    var paperListener: PaperListener? = null

    private lateinit var question: Question
    private lateinit var adapter: ReadingPagerAdapter
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Y of the ACTION_DOWN event within the handle; each move is measured from this point.
     */
    private var lastTouchY: Float = 0f

    private val innerListener = object : PaperListener {
        override fun onNextQuestion(index: Int) {
            if ((findChildView<SSViewPager>(R.id.readingViewPager)).currentItem < adapter.count - 1) {
                (findChildView<SSViewPager>(R.id.readingViewPager)).postDelayed({
                    (findChildView<SSViewPager>(R.id.readingViewPager)).currentItem = (findChildView<SSViewPager>(R.id.readingViewPager)).currentItem + 1
                }, 300)
            } else {
                paperListener?.onNextQuestion(-1)
            }
        }

        override fun onVideoClick(question: Question, videoInfo: QuestionVideo) {
            paperListener?.onVideoClick(question, videoInfo)
        }

        override fun onImageClick(imageUri: String) {

        }

        override fun onCollectChanged(isCollect: Boolean) {
        }
    }

    init {
        View.inflate(context, R.layout.exam_view_reading_container, this)

        // Built here so that bindQuestion and setQuestionRecyclerPool, which both use the lateinit
        // adapter, are safe to call after construction.
        adapter = ReadingPagerAdapter(innerListener)
        (findChildView<SSViewPager>(R.id.readingViewPager)).adapter = adapter

        findChildView<View>(R.id.btnDragger).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // While this view or a child holds focus, touches on the handle are consumed
                // without moving the pane.
                if (hasFocus()) {
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchY = event.y
                        // Stops ancestors from intercepting the following move events, so the drag
                        // is not taken over by their scrolling.
                        parent.requestDisallowInterceptTouchEvent(true)
                        (findChildView<ImageView>(R.id.ivDragger)).setImageResource(R.drawable.exam_reading_container_dragger_sel)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // dy is measured from the down point, not the previous move, and then
                        // added to the current top padding.
                        val dy = (event.y - lastTouchY).toInt()
                        // 限制结果区域
                        val target = this@ReadingContainerView.paddingTop + dy
                        // Clamps the top between 27dp and height minus 98dp. For example, with
                        // height 600 px at density 1, a target of 10 becomes 27 and a target of
                        // 550 becomes 502.
                        val top = min(max(target, dip(27)), this@ReadingContainerView.height - dip(98))
                        this@ReadingContainerView.setPadding(0, top, 0, 0)
                        // In that example the listener gets 600 - 502 = 98.
                        draggerListener?.onDraggerMoved(this@ReadingContainerView.height - top)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        (findChildView<ImageView>(R.id.ivDragger)).setImageResource(R.drawable.exam_reading_container_dragger_nor)
                    }
                }

                // Returning true for every event keeps the whole gesture on the handle.
                return true
            }
        })
    }

    /**
     * position and needSelect go to the adapter unchanged, and the pager always jumps back to its
     * first page without animation.
     */
    fun bindQuestion(question: Question, position: Int, needSelect :Boolean) {
        this.question = question
        adapter.setQuestions(question.questions, position, needSelect)
        (findChildView<SSViewPager>(R.id.readingViewPager)).setCurrentItem(0, false)
    }

    fun setCurrentPage(item: Int) {
        (findChildView<SSViewPager>(R.id.readingViewPager)).setCurrentItem(item, false)
    }

    /**
     * Lets several containers share one pool of recycled question views through the adapter.
     */
    fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        adapter.setRecycledViewPool(pool)
    }

    /**
     * Same lazy id cache as in the other content views; ids that find no view are looked up again
     * each time.
     */
    fun <T : View?> findChildView(res: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        return viewCache!!.getOrPut(res) {
            findViewById(res)
        } as T
    }
}
