/*
 * Displays an evaluation record passed in through the fragment arguments, then reports a show
 * event. The view is inflated in onCreateView. Once the activity is created, initData fills the
 * views from the comment_info response and sends an event carrying keshi_id. Both arguments are
 * read lazily, so a missing one fails only when it is first used.
 */
package com.edu.classroom.comment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.edu.classroom.base.utils.EventReporter
import com.edu.android.daliketang.R
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.edu.classroom.comment.ui.CommentDimensionItemView
import kotlinx.android.synthetic.main.comment_fragment_detail_v3.*

class CommentDetailV3Fragment : Fragment() {

    // Throws IllegalArgumentException if the argument is absent or not a String; it is first read
    // when the show event is sent.
    private val keshiId: String by lazy { arguments?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null") }
    private val response: UserEvaluationRecordResponse by lazy { arguments?.get("comment_info") as? UserEvaluationRecordResponse ?: throw IllegalArgumentException("comment_info is null") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_fragment_detail_v3, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the synthetic view references that setData uses are
        // already available.
        initData(savedInstanceState)
    }

    fun initData(savedInstanceState: Bundle?) {
        setData(response)
        onShowTeaEvent()
    }

    private fun setData(response: UserEvaluationRecordResponse) {
        response.userEvaluationRecord?.run {
            commentContent.visibility = View.VISIBLE
            // Clearing first keeps rows from piling up if setData runs again on the same view.
            commentContent.removeAllViews()
            userDimensions.forEachIndexed { index, it ->
                commentContent
                        .addView(CommentDimensionItemView(commentContent.context, null)
                                .apply {
                                    // The flag is true only for the final dimension, e.g. for
                                    // index 2 of 3 dimensions.
                                    bindUserDimension(it, index == userDimensions.size - 1)
                                })
            }
        }
        response.userEvaluationRecord?.run {
            // An empty comment leaves tvCommentContent at whatever visibility the layout gives it.
            if (userComment.isNotEmpty()) {
                // Strip leading and trailing spaces and line breaks
                val text = userComment.trim { it == ' ' || it == '\n' }
                if (text.isNotEmpty()) {
                    tvCommentContent.text = text
                    tvCommentContent.visibility = View.VISIBLE
                } else {
                    tvCommentContent.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onShowTeaEvent() {
        EventReporter.onEvent("lesson_detail_comment_show", mapOf(
                "lesson_id" to keshiId,
                "type" to "read",
                "status" to "finished"
        ))
    }
}
