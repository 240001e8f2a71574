/*
 * Feeds speaking-question pages to a RecyclerView, building one SpeechPageView per question type.
 * Each page is bound with its question, its position, the total count and whether it lies at or
 * before the current index. Bound views are kept in a list until they are recycled, so callers can
 * reach a live page by position through findPageView.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.ViewGroup
import com.edu.android.daliketang.exam.widget.ReadingActionListener
import com.edu.android.daliketang.exam.widget.SpeechPageView
import com.edu.android.exam.api.QuestionNode

class SpeechPageAdapter(private val speechPageListener: ReadingActionListener) :
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>()  {

    private val questions = ArrayList<QuestionNode>()

    /**
     * Pages at positions up to and including this value are bound as reached. With 2, positions
     * 0–2 get true and position 3 onward gets false. Changing it through setCurrentIndex does not
     * rebind pages already on screen.
     */
    private var currentIndex = 0

    private var pageViews = ArrayList<SpeechPageView>()

    /**
     * Must be assigned before the first bind, because onBindViewHolder reads it.
     */
    lateinit var eaCDNPrefix: String

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val container = SpeechPageView(parent.context, viewType, speechPageListener)
        container.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : androidx.recyclerview.widget.RecyclerView.ViewHolder(container) {}
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as SpeechPageView
        val question = questions[position]
        view.bind(question, position, questions.size, position <= currentIndex, eaCDNPrefix)
        pageViews.add(view)
    }


    fun updateQuestions(list: List<QuestionNode>, initIndex: Int) {
        questions.clear()
        questions.addAll(list)
        currentIndex = initIndex
        notifyDataSetChanged()
    }

    /**
     * The question type doubles as the view type, so onCreateViewHolder builds a SpeechPageView
     * for that type.
     */
    override fun getItemViewType(position: Int): Int {
        return questions[position].questionType
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    fun getQuestion(position: Int): QuestionNode? {
        return questions.getOrNull(position)
    }

    override fun onViewRecycled(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        pageViews.remove(holder.itemView)
    }

    fun findPageView(position: Int): SpeechPageView? {
        return pageViews.find { it.position == position }
    }
}
