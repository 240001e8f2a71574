/*
 * Shows a finished, read-only evaluation with several dimensions. The `keshi_id` and
 * `comment_info` arguments are read lazily. When the activity is created, one
 * `CommentDimensionItemView` per dimension is added to `commentContent`, and then the show event
 * is sent. A missing or wrongly typed argument throws `IllegalArgumentException` on first use.
 */
package com.edu.classroom.comment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.base.comment.widget.CommentDimensionItemView
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import kotlinx.android.synthetic.main.complex_comment_fragment_detail.*

//复杂评价（多题型）
class ComplexCommentDetailFragment : Fragment() {

    // Read from arguments only on first access, from `onShowTeaEvent`; it throws if the value is
    // absent or not a String.
    private val keshiId by lazy {
        arguments?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }

    // First accessed in `initData`; it throws if the value is absent or not a
    // `UserEvaluationRecordResponse`.
    private val response by lazy {
        arguments?.get("comment_info") as? UserEvaluationRecordResponse
            ?: throw IllegalArgumentException("comment_info is null")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complex_comment_fragment_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    fun initData(savedInstanceState: Bundle?) {
        // Runs before the event, so a missing `comment_info` throws before anything is sent.
        setData(response)
        onShowTeaEvent()
    }

    private fun setData(response: UserEvaluationRecordResponse) {
        val userEvaluationRecord = response.userEvaluationRecord
        // With no record, the container keeps its layout visibility and gets no rows.
        if (userEvaluationRecord != null) {
            commentContent.visibility = View.VISIBLE
            // Clears earlier rows, so a repeated call does not duplicate dimensions.
            commentContent.removeAllViews()
            for (dimens in userEvaluationRecord.userDimensions) {
                commentContent.addView(CommentDimensionItemView(commentContent.context, null).also {
                    it.setResultData(dimens)
                })
            }
        }
    }

    private fun onShowTeaEvent() {
        //课堂详情页展示事件埋点
        TeaEventSender.sendEvent(
            "lesson_detail_comment_show",
            mapOf(
                Pair("lesson_id", keshiId),
                Pair("type", "read"),//read：只读状态
                Pair("status", "finished")//finished：点评完成
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
