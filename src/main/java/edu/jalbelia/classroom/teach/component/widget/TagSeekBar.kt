/*
 * Overlays clickable 12dp circle markers on an inflated SeekBar, one per MarkInfo, each placed by
 * a ConstraintLayout horizontal bias equal to its playback_relative_time divided by the bar's max.
 * Two maps track marks: markViews ties each MarkInfo to its view, and marksById lets updateMarks
 * find a mark by mark_id. Progress changes pass through a wrapping listener that recolors markers
 * before forwarding. Tapping a marker asks TagSeekBarListener whether to intercept, otherwise
 * opens a popup whose play and delete buttons report back through that listener. setMax must come
 * before addMarks, since positions use the max at add time.
 */
package edu.jalbelia.classroom.teach.component.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import edu.jalbelia.classroom.base.utils.EventReporter
import edu.jalbelia.classroom.base.utils.TimeUtils
import edu.drariza.mark.MarkInfo
import org.jetbrains.anko.dip

class TagSeekBar @JvmOverloads constructor(
    private val mContext: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, set, defStyleAttr) {

    val seekBar: SeekBar

    /**
     * Zero means not computed yet; updateMarkStates fills it once and keeps it afterwards.
     */
    private var markOffset: Long = 0

    /**
     * When true, tapping a marker only closes an open popup and opens no new one.
     */
    var rejectClick = false

    private var tagPopup: PopupWindow? = null

    private val markViews = hashMapOf<MarkInfo, View>()

    private val marksById = hashMapOf<String, MarkInfo>()

    /**
     * Width-to-height ratio of the popup image; 4 / 3F is a Float division, giving about 1.333
     * rather than 1.
     */
    var aspectRatio = 4 / 3F

    /**
     * Popup height in dp, converted with dip() in showTagPopup; the width is fixed at 184dp.
     */
    var popupHeight = 176

    var tagSeekBarListener: TagSeekBarListener?
        get() = listener
        set(value) {
            listener = value
        }
    private var listener: TagSeekBarListener? = null

    init {
        val inflate =
            LayoutInflater.from(mContext).inflate(
                R.layout.classroom_teach_tag_seek_bar,
                this
            )
        seekBar = inflate.findViewById(R.id.tagInternalSeekBar) as SeekBar
    }

    var progress: Int
        get() = seekBar.progress
        set(value) {
            seekBar.progress = value
        }

    fun setProgressDrawable(drawable: Drawable) {
        seekBar.progressDrawable = drawable
    }

    fun setMax(max: Int) {
        seekBar.max = max
    }

    fun setSecondaryProgress(progress: Int) {
        seekBar.secondaryProgress = progress
    }

    /**
     * A wrapper is installed even for null, so markers keep recoloring while the bar moves; the
     * caller sees each event after updateMarkStates has run.
     */
    fun setOnSeekBarChangeListener(seekBarListener: SeekBar.OnSeekBarChangeListener?) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                updateMarkStates(progress)
                seekBarListener?.onProgressChanged(bar, progress, fromUser)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                seekBarListener?.onStartTrackingTouch(bar)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                seekBarListener?.onStopTrackingTouch(bar)
            }
        })
    }

    private fun showTagPopup(view: View, info: MarkInfo) {
        val popupWindow = tagPopup
        // An open popup is closed before the rejectClick check, so at most one popup shows and a
        // rejected tap still closes it.
        if (popupWindow?.isShowing == true) {
            popupWindow.dismiss()
        }
        if (rejectClick) {
            return
        }
        val contentView = LayoutInflater.from(mContext).inflate(
            R.layout.classroom_teach_tag_popup_layout,
            null
        )
        (contentView.findViewById<View>(R.id.tagImgView) as SimpleDraweeView).apply {
            setAspectRatio(this@TagSeekBar.aspectRatio)
            setImageURI(info.img_url)
        }
        contentView.findViewById<TextView>(R.id.tagPlayTimeTv).text =
            TimeUtils.formatTime(info.playback_relative_time)
        // The mark is removed locally (view and both map entries) before the listener is told,
        // whatever the listener then does.
        contentView.findViewById<TextView>(R.id.deleteTagTv).setOnClickListener {
            tagPopup?.takeIf { it.isShowing }?.dismiss()
            markViews[info]?.let { this@TagSeekBar.removeView(it) }
            markViews.remove(info)
            marksById.remove(info.mark_id)
            listener?.onMarkDelete(info)
        }
        contentView.findViewById<ImageView>(R.id.tagPlayBtn).setOnClickListener {
            tagPopup?.takeIf { it.isShowing }?.dismiss()
            listener?.onMarkPlay(info)
        }
        tagPopup = PopupWindow(contentView, mContext.dip(184), mContext.dip(popupHeight)).apply {
            isOutsideTouchable = true
        }
        // The x offset of minus 86dp puts the 184dp popup's center at 6dp from the marker's left
        // edge, which is the center of the 12dp marker.
        tagPopup?.showAsDropDown(view, -mContext.dip(172) / 2, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        tagPopup?.takeIf { it.isShowing }?.dismiss()
        tagPopup = null
    }

    private fun updateMarkStates(progress: Int) {
        // The offset needs a measured width, so before layout the marker states are left
        // unchanged.
        if (width == 0) {
            return
        }
        if (markOffset == 0L) {
            // Progress span covered by a 12dp mark
            markOffset = (DisplayUtils.dip2Px(mContext, 12f) / width * seekBar.max).toLong()
        }
        // A mark counts as passed only once progress exceeds its time by more than markOffset;
        // with offset 1200 and a mark at 5000, progress 6201 is passed and 6200 is normal.
        markViews.forEach { (info, view) ->
            if (info.playback_relative_time + markOffset < progress) {
                view.setBackgroundResource(R.drawable.classroom_tag_passed_circle)
            } else {
                view.setBackgroundResource(R.drawable.classroom_tag_normal_circle)
            }
        }
    }

    fun addMarks(marks: List<MarkInfo>?) {
        if (marks.isNullOrEmpty()) {
            return
        }
        marks.forEach { mark ->
            val markView = View(mContext).apply {
                // ConstraintSet addresses views by id, so each marker needs its own generated id.
                id = View.generateViewId()
                setBackgroundResource(R.drawable.classroom_tag_normal_circle)
                setOnClickListener {
                    // When the listener returns true, no event is reported and no popup opens.
                    if (listener?.interceptMarkClick(mark) == true) {
                        return@setOnClickListener
                    }
                    EventReporter.report("click_mark", hashMapOf<String, Any>("enter_from" to "playback"))
                    showTagPopup(this, mark)
                }
            }
            markViews[mark] = markView
            marksById[mark.mark_id] = mark
            ConstraintSet().apply {
                connect(markView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                connect(markView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                connect(markView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                connect(markView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                constrainHeight(markView.id, mContext.dip(12))
                constrainWidth(markView.id, mContext.dip(12))
                // A mark at 30000 with max 120000 gets bias 0.25, a quarter of the way along the
                // free horizontal space.
                setHorizontalBias(
                    markView.id,
                    (mark.playback_relative_time * 1f) / seekBar.max.toFloat()
                )
                // The view is added before applyTo so the set can match it among the children by
                // id.
                this@TagSeekBar.addView(markView)
                applyTo(this@TagSeekBar)
            }
        }
    }

    // Rebinds existing mark views to the updated mark data with the same id
    fun updateMarks(marks: List<MarkInfo>?) {
        if (marks.isNullOrEmpty()) {
            return
        }
        marks.forEach { mark ->
            val markOld = marksById[mark.mark_id] ?: return@forEach
            // markViews is keyed by the MarkInfo itself, so the old key is removed and the new
            // object inserted; the view keeps its old position, and only the click handler gets
            // the new data.
            val markView = markViews.remove(markOld) ?: return@forEach
            markView.setOnClickListener {
                if (listener?.interceptMarkClick(mark) == true) {
                    return@setOnClickListener
                }
                EventReporter.report("click_mark", hashMapOf<String, Any>("enter_from" to "playback"))
                showTagPopup(markView, mark)
            }
            markViews[mark] = markView
            marksById[mark.mark_id] = mark
        }
    }

    /**
     * interceptMarkClick runs first on every marker tap; onMarkPlay and onMarkDelete come from the
     * popup buttons.
     */
    interface TagSeekBarListener {
        fun onMarkPlay(mark: MarkInfo?)

        fun interceptMarkClick(mark: MarkInfo?): Boolean

        fun onMarkDelete(mark: MarkInfo?)
    }

    companion object
}
