/*
 * Shows a finished evaluation with a single dimension. It shows a grade icon and text, the
 * selected tags, and the trimmed text comment, all taken from the first dimension of the
 * `comment_info` argument. `onActivityCreated` fills the views and then sends the same show event
 * as the complex view. If the record is null, the hosting activity is finished instead of filling
 * views. Missing arguments throw `IllegalArgumentException` on first use.
 */
package com.edu.classroom.comment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import kotlinx.android.synthetic.main.simple_comment_fragment_detail.*

//多题型退化为单题型评价
class SimpleCommentDetailFragment : Fragment() {

    // Read lazily, on first use in `onShowTeaEvent`; it throws if the value is absent or not a
    // String.
    private val keshiId by lazy {
        arguments?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }

    // Read lazily, on first use in `initData`; it throws if the value is absent or not a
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
        return inflater.inflate(R.layout.simple_comment_fragment_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    private fun initData(savedInstanceState: Bundle?) {
        // `onShowTeaEvent` still runs after `setData` returns early because the record was null.
        setData(response)
        onShowTeaEvent()
    }

    private fun setData(response: UserEvaluationRecordResponse) {
        if (response.userEvaluationRecord == null) {// 没有评价记录时直接关闭页面
            requireActivity().finish()
            return
        }
        // Only the first dimension is used. It must exist and have non-null `selectTags`,
        // otherwise this line throws.
        val tagInfo = response.userEvaluationRecord!!.userDimensions[0].selectTags!!
        //UserGrade 1->好评 2->中评 3->差评
        when (response.userEvaluationRecord!!.userDimensions[0].userGrade) {
            // A grade other than 1, 2 or 3 leaves the icon and text as the layout defines them.
            1 -> {
                ivCommentLevel.setImageResource(R.drawable.comment_emoji_good_sel)//好
                tvCommentLevelDesc.text = "好评"
            }
            2 -> {
                ivCommentLevel.setImageResource(R.drawable.comment_emoji_normal_sel)//中
                tvCommentLevelDesc.text = "中评"
            }
            3 -> {
                ivCommentLevel.setImageResource(R.drawable.comment_emoji_bad_sel)//差
                tvCommentLevelDesc.text = "差评"
            }
        }
        //TagInfo
        if (tagInfo.isNotEmpty()) {
            commentTagLayout.visibility = View.VISIBLE
            for (label in tagInfo) {
                // Inflated with the parent passed but not attached, so layout params come from
                // `commentTagLayout`; it is added below.
                val item =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.comment_view_comment_tag_selected_v3,
                            commentTagLayout,
                            false
                        ) as TextView
                item.text = label.name//TagInfo.name
                // Tags with an empty name are skipped, while the layout still becomes visible.
                if (item.text.isNotEmpty()) {
                    commentTagLayout.addView(item)
                }
            }
        }
        //文本评价-对用userComment
        if (response.userEvaluationRecord!!.userComment.isNullOrEmpty()) {
            // A null or empty comment leaves `tvCommentContent` hidden or shown as the layout sets
            // it.
            return
        }
        //文本评价-对用userComment
        val commentContent = response.userEvaluationRecord!!.userComment
        // 去掉首尾的空格和换行
        var firstIndex = 0
        // Only spaces and `'\n'` are trimmed, not tabs or `'\r'`. For "  ok\n", `firstIndex`
        // becomes 2.
        for (index in commentContent.indices) {
            if (commentContent[index] != ' ' && commentContent[index] != '\n') {
                break
            }
            firstIndex++
        }
        var lastIndex = commentContent.length - 1
        // For "  ok\n", `lastIndex` goes from 4 to 3. For an all-blank "  ", `firstIndex` is 2 and
        // `lastIndex` is 1, so the loop does not run.
        while (lastIndex > firstIndex && (commentContent[lastIndex] == ' ' || commentContent[lastIndex] == '\n')) {
            lastIndex--
        }
        // "  ok\n" gives `subSequence(2, 4)`, which is "ok". "  " gives `subSequence(2, 2)`, an
        // empty text.
        val comment = commentContent.subSequence(firstIndex, lastIndex + 1)
        tvCommentContent.visibility = View.VISIBLE
        tvCommentContent.text = comment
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
