/*
 * Binds a card whose start-record button is enabled only for state 3, with an optional icon and
 * label text. The click listener reads the label when tapped. If the label equals the back string
 * resource, it calls finish on the non-null result of a_2.a and returns. Otherwise it sends a
 * click_start_exercise event, requests record permissions, and then calls goToRecord with an empty
 * string or shows a toast.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.requestRecordPermissions
import com.edu.android.daliketang.videohomework.widget.callback.BriefCardListener
import com.edu.android.utils.ThrottledClickListener
import com.ss.android.ugc.aweme.scene.a_2
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.video_homework_question_start_record.*

class QuestionStartRecordViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bindRecordState(state: Int, content: String, needIcon: Boolean, @DrawableRes iconRes: Int, listener: BriefCardListener?) {
        // An empty content keeps whatever the label already shows, for example text left from an
        // earlier bind of this recycled holder.
        if (content.isNotEmpty()) {
            tvStartRecord.text = content
        }
        if (needIcon) {
            recordIcon.visibility = View.VISIBLE
            recordIcon.setImageResource(iconRes)
        } else {
            recordIcon.visibility = View.GONE
        }
        // 状态为 3 时按钮可点击并绑定点击事件，否则显示遮罩并禁用按钮
        if (state == 3) {
            buttonCover.visibility = View.GONE
            startRecordBtn.isEnabled = true
            startRecordBtn.setOnClickListener(StartRecordClickListener(this, listener))
            return
        }
        buttonCover.visibility = View.VISIBLE
        startRecordBtn.isEnabled = false
    }

    // Holds the holder rather than the bound text, so the check below uses the label as it reads
    // at click time.
    class StartRecordClickListener(private val holder: QuestionStartRecordViewHolder, private val listener: BriefCardListener?) :
        ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            // 如果是退出按钮，再点击退出页面
            if (holder.tvStartRecord.text == holder.containerView.resources.getString(R.string.question_detail_back)) {
                a_2.a(holder.tvStartRecord.context)?.finish()
                return
            }
            // toMutableMap builds a new map, so adding the position key leaves the params' own
            // request map unchanged.
            TeaEventSender.sendEvent("click_start_exercise", HomeworkParams.getInstance()
                    .toRequestMap()
                    .toMutableMap()
                    .apply {
                        put("video_homework_position", "question")
                    })
            // The permission callback runs later, so goToRecord is reached only after the user
            // grants access; a null listener silently skips it.
            requestRecordPermissions(holder.containerView.context) { granted: Boolean, refusePermission: String ->
                when {
                    granted -> listener?.goToRecord("")
                    else -> ToastUtils.showToast(holder.containerView.context, "需要开启相机和麦克风权限")
                }
            }
        }
    }
}
