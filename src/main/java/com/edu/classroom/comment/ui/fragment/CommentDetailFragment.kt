/*
 * Shows a read-only record of a lesson evaluation: the grade as an emoji and label, the chosen
 * tags as chips, and the trimmed free-text comment, and then reports a display event. Both inputs
 * come from the fragment arguments ("keshi_id" and "comment_info") and are read lazily, so an
 * argument that is missing or of the wrong type throws IllegalArgumentException on first use, not
 * when the fragment is created. Control runs from onCreateView, which inflates the layout, to
 * onActivityCreated, then initData, then setData and onShowTeaEvent. Each method first lets
 * PatchProxy pass the call to a patch in changeQuickRedirect, and skips its own body when that
 * happens.
 */
package com.edu.classroom.comment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.UIUtils
import com.edu.classroom.base.utils.EventReporter
import com.edu.android.daliketang.R
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.comment_fragment_detail.*
import org.jetbrains.anko.g

class CommentDetailFragment : Fragment() {
    /**
     * Read only when onShowTeaEvent sends the event, so a bad "keshi_id" fails only after setData
     * has already filled the views.
     */
    private val keshiId: String by lazy {
        arguments?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }

    /**
     * A null or non-matching argument throws here, while a present response with a null record is
     * handled in setData by closing the activity.
     */
    private val response: UserEvaluationRecordResponse by lazy {
        arguments?.get("comment_info") as? UserEvaluationRecordResponse ?: throw IllegalArgumentException("comment_info is null")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (PatchProxy.isSupport(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 13264, arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java))
            PatchProxy.accessDispatch(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 13264, arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java) as View?
        else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            inflater.inflate(R.layout.comment_fragment_detail, container, false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13265, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13265, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        // The synthetic view properties look views up in the fragment's view, so setData has to
        // run after onCreateView has returned it, as it does in this callback.
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13266, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13266, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        setData(response)
        onShowTeaEvent()
    }

    private fun setData(response: UserEvaluationRecordResponse) {
        if (PatchProxy.isSupport(arrayOf(response), this, changeQuickRedirect, false, 13267, arrayOf<Class<*>>(UserEvaluationRecordResponse::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(response), this, changeQuickRedirect, false, 13267, arrayOf<Class<*>>(UserEvaluationRecordResponse::class.java), Void.TYPE)
            return
        }
        // With no record there is nothing to show, so the host activity is closed instead.
        if (response.userEvaluationRecord == null) {
            requireActivity().finish()
            return
        }
        // Only the first dimension is shown; an empty userDimensions throws, and the !! throws
        // when selectTags is null.
        val tags = response.userEvaluationRecord!!.userDimensions[0].selectTags!!
        val grade = response.userEvaluationRecord!!.userDimensions[0].userGrade
        // Grades 1, 2 and 3 map to good, neutral and bad; any other value leaves the icon and
        // label as the layout defines them.
        if (grade == 1) {
            ivCommentLevel.setImageResource(R.drawable.comment_emoji_good_sel)
            tvCommentLevelDesc.text = "好评"
        } else if (grade == 2) {
            ivCommentLevel.setImageResource(R.drawable.comment_emoji_normal_sel)
            tvCommentLevelDesc.text = "中评"
        } else if (grade == 3) {
            ivCommentLevel.setImageResource(R.drawable.comment_emoji_bad_sel)
            tvCommentLevelDesc.text = "差评"
        }
        if (tags.isNotEmpty()) {
            commentTagLayout.visibility = View.VISIBLE
            val screenWidth: Int = UIUtils.getScreenWidth(context)
            // Width of a tag so that four fit in one row
            val itemWidth = (screenWidth - g.a(context!!, 40) - g.a(context!!, 30)) / 4
            tags.forEach {
                val v: TextView = LayoutInflater.from(context).inflate(R.layout.comment_view_comment_tag, commentTagLayout, false) as TextView
                // With a 1080-pixel screen and the two g.a results totalling 210, itemWidth is
                // (1080 - 210) / 4 = 217 after integer division; it is only a floor, so a long tag
                // can be wider.
                v.minWidth = itemWidth
                v.text = it.getTagName()
                // A tag whose name is null or empty is dropped, so blank tags leave no empty chip
                // in the row.
                if (v.text.isNotEmpty()) {
                    commentTagLayout.addView(v)
                }
            }
        }
        // Null and empty comments are both skipped, and tvCommentContent then keeps its layout
        // text; a comment made only of blanks still passes this check.
        if (response.userEvaluationRecord!!.userComment.isNullOrEmpty().not()) {
            val charSequence = response.userEvaluationRecord!!.userComment
            // Strip leading and trailing spaces and line breaks
            var charStart = 0
            var index = 0
            // Only spaces and '\n' count as blank, not tabs or '\r'. For "  hi \n" this loop stops
            // at index 2 (charStart 2), the next loop stops at 'i' (charEnd 3), and subSequence(2,
            // 4) gives "hi".
            while (index < charSequence.length) {
                if ((charSequence)[index] != ' ' && (charSequence)[index] != '\n') {
                    break
                }
                charStart++
                index++
            }
            var charEnd = charSequence.length - 1
            index = charSequence.length - 1
            // Bounding by charStart stops the loops from crossing: for an all-blank comment of
            // length 3, charStart is 3, this loop never runs, charEnd stays 2, and subSequence(3,
            // 3) is empty.
            while (index >= charStart) {
                if ((charSequence)[index] != ' ' && (charSequence)[index] != '\n') {
                    break
                }
                charEnd = index - 1
                index--
            }
            val trimmedCharSequence = charSequence.subSequence(charStart, charEnd + 1)
            tvCommentContent.text = trimmedCharSequence
        }
    }

    private fun onShowTeaEvent() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13268, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13268, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // This reads keshiId for the first time, so a missing or non-String "keshi_id" throws
        // here.
        EventReporter.onEvent("lesson_detail_comment_show", mutableMapOf("lesson_id" to keshiId, "type" to "read", "status" to "finished"))
    }
}
