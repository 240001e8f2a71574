/*
 * Inflates a submission-summary card and fills it from bind() with up to three avatar images, a
 * title, a submission count and an optional record button. bind() stores the listener that both
 * click handlers read when a click happens. Calling updateRecordButton() before any bind()
 * therefore leaves the button's clicks doing nothing, since the listener is still null. Both
 * clicks are throttled through ClickIntervalChecker before they reach BriefCardListener.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.widget.callback.BriefCardListener
import com.edu.android.exam.api.VideoHwInfo
import com.edu.android.utils.ClickIntervalChecker
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 同学的提交概况
 */
class VideoBriefCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only in bind(). The click lambdas read it when a click happens, not when they are
     * created, so a later bind() redirects handlers that are already registered.
     */
    private var listener: BriefCardListener? = null
    init {
        // Inflating with this card as root attaches the layout's views as its children, which is
        // what lets the later findViewById calls find them.
        LayoutInflater.from(context).inflate(R.layout.layout_question_brief_card, this)
    }

    fun bind(info: VideoHwInfo, listener: BriefCardListener, avatars:  List<String>, showRecordButton: Boolean, title: String) {
        this.listener = listener

        // Every branch sets all three visibilities, because an earlier bind() on the same card may
        // have left views visible. At most the first three URLs are shown: with five avatars all
        // three views are visible and avatars[3] and avatars[4] are ignored.
        when(avatars.size) {
            0 ->{
                findViewById<SimpleDraweeView>(R.id.userAvatar1).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.userAvatar2).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.userAvatar3).visibility = View.GONE
            }
            1 -> {
                findViewById<SimpleDraweeView>(R.id.userAvatar1).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.userAvatar2).visibility  = View.GONE
                findViewById<SimpleDraweeView>(R.id.userAvatar3).visibility  = View.GONE

                findViewById<SimpleDraweeView>(R.id.userAvatar1).setImageURI(avatars[0])
            }
            2 -> {
                findViewById<SimpleDraweeView>(R.id.userAvatar1).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.userAvatar2).visibility  = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.userAvatar3).visibility  = View.GONE

                findViewById<SimpleDraweeView>(R.id.userAvatar1).setImageURI(avatars[0])
                findViewById<SimpleDraweeView>(R.id.userAvatar2).setImageURI(avatars[1])
            }
            else -> {
                findViewById<SimpleDraweeView>(R.id.userAvatar1).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.userAvatar2).visibility  = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.userAvatar3).visibility  = View.VISIBLE

                findViewById<SimpleDraweeView>(R.id.userAvatar1).setImageURI(avatars[0])
                findViewById<SimpleDraweeView>(R.id.userAvatar2).setImageURI(avatars[1])
                findViewById<SimpleDraweeView>(R.id.userAvatar3).setImageURI(avatars[2])
            }
        }

        // setOnClickListener replaces the handler from any earlier bind(), so rebinding never
        // stacks handlers.
        findViewById<ConstraintLayout>(R.id.wholePanel).setOnClickListener {
            if (ClickIntervalChecker.isIntervalElapsed()) {
                this.listener?.goToQuestionContent()
            }
        }

        findViewById<TextView>(R.id.tvTitle).text = title
        updateRecordButton(showRecordButton)
        // The count comes from the full list size, not from the number of faces shown. For
        // example, five avatars put "5" into the format string even though only three images
        // appear.
        findViewById<TextView>(R.id.tvSubmitCount).text = String.format(resources.getString(R.string.video_submit_count), avatars.size.toString())
    }

    /**
     * Can be called on its own after bind() to toggle the button without rebinding the whole card.
     */
    fun updateRecordButton(showRecordButton: Boolean) {
        if (showRecordButton) {
            findViewById<TextView>(R.id.btnStartRecord).visibility = View.VISIBLE

            findViewById<TextView>(R.id.btnStartRecord).setOnClickListener {
                if (ClickIntervalChecker.isIntervalElapsed()) {
                    listener?.goToRecord("")
                }
            }
        } else {
            // Only hides the button; any click handler set by an earlier call stays attached.
            findViewById<TextView>(R.id.btnStartRecord).visibility = View.GONE

        }
    }
}
