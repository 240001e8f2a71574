/*
 * Lays a SeekBar out inside a ConstraintLayout and places one small circular view over the track
 * for each MarkInfo, with its horizontal bias set by playback_relative_time over seekBar.max.
 * markViews (info to view) and markById (id to info) are kept in step: addMarks fills both and the
 * popup's delete action clears both. Progress changes recolor marks only once
 * setOnSeekBarChangeListener has installed its wrapper. Clicking a mark reports an event and opens
 * a PopupWindow whose play and delete actions call TagSeekBarListener. setMax must come before
 * addMarks, because each mark's position reads seekBar.max when it is added.
 */
package com.edu.classroom.teach.component.widget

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
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.TeaEventUtils
import com.edu.classroom.base.utils.TimeFormatter
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.mark.MarkInfo
import org.jetbrains.anko.g

class TagSeekBar : ConstraintLayout {

    /**
     * Holds the view for each mark; it is read for recoloring, removal and popup deletion.
     */
    private val markViews = mutableMapOf<MarkInfo, View>()

    // mark id -> mark info
    private val markById = mutableMapOf<String, MarkInfo>()

    private var popupWindow: PopupWindow? = null

    /**
     * Aspect ratio given to the popup's image view each time a popup is built.
     */
    private var aspectRatio: Float = 4f / 3f

    /**
     * Raw value passed through g.a when the popup height is computed.
     */
    private var popupHeight: Int = 176

    val seekBar: SeekBar

    /**
     * Layout inflated for the popup; the XML attribute can override the default.
     */
    private var tagLayoutResId: Int = R.layout.teach_tag_popup_layout

    /**
     * Progress slack added to a mark's time before it counts as passed; 0 means it has not been
     * computed yet.
     */
    private var offset: Long = 0

    private var tagListener: TagSeekBarListener? = null

    /**
     * When true, clicking a mark closes any open popup but opens no new one.
     */
    private var rejectClick = false

    /**
     * Unlike the other constructors, this one reads no attributes, so the default popup layout
     * stays in use.
     */
    constructor(context: Context) : super(context) {
        seekBar = LayoutInflater.from(context).inflate(R.layout.teach_tag_seek_bar, this).findViewById(R.id.tagInternalSeekBar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        seekBar = LayoutInflater.from(context).inflate(R.layout.teach_tag_seek_bar, this).findViewById(R.id.tagInternalSeekBar)
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        seekBar = LayoutInflater.from(context).inflate(R.layout.teach_tag_seek_bar, this).findViewById(R.id.tagInternalSeekBar)
        readAttributes(context, attrs)
    }

    /**
     * Reads only the popup layout attribute and recycles the TypedArray straight after.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagSeekBar)
        tagLayoutResId = typedArray.getResourceId(R.styleable.TagSeekBar_tagLayoutResId, R.layout.teach_tag_popup_layout)
        typedArray.recycle()
    }

    fun setRejectClick(isRejectClick: Boolean) {
        rejectClick = isRejectClick
    }

    fun setProgressDrawable(drawable: Drawable) {
        seekBar.progressDrawable = drawable
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    fun setPopupHeight(popupHeight: Int) {
        this.popupHeight = popupHeight
    }

    fun setMax(max: Int) {
        seekBar.max = max
    }

    fun setSecondaryProgress(secondaryProgress: Int) {
        seekBar.secondaryProgress = secondaryProgress
    }

    var progress: Int
        get() = seekBar.progress
        set(value) {
            seekBar.progress = value
        }

    /**
     * The wrapper always recolors marks before it forwards the call, so marks stay in sync even
     * when the caller passes null.
     */
    fun setOnSeekBarChangeListener(seekBarListener: SeekBar.OnSeekBarChangeListener?) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateMarkStates(progress)
                seekBarListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStopTrackingTouch(seekBar)
            }
        })
    }

    /**
     * The old popup is dismissed before rejectClick is checked, so a rejected click still closes a
     * popup that is already showing.
     */
    private fun showTagPopup(view: View, markInfo: MarkInfo) {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }

        if (rejectClick) return

        // Inflated with no parent; the PopupWindow sets its size below.
        val inflate = LayoutInflater.from(context).inflate(tagLayoutResId, null)
        val tagImage = inflate.findViewById<SimpleDraweeView>(R.id.tagImgView)
        tagImage.aspectRatio = aspectRatio
        tagImage.setImageURI(markInfo.img_url)
        inflate.findViewById<TextView>(R.id.tagPlayTimeTv).apply {
            text = TimeFormatter.formatDuration(markInfo.playback_relative_time)
        }
        // Delete closes the popup, takes the view out of the layout and out of both maps, and only
        // then notifies the listener.
        inflate.findViewById<TextView>(R.id.deleteTagTv).setOnClickListener {
            popupWindow?.takeIf { it.isShowing }?.dismiss()
            removeView(markViews[markInfo])
            markViews.remove(markInfo)
            markById.remove(markInfo.mark_id)
            tagListener?.onDeleteClick(markInfo)
        }
        inflate.findViewById<ImageView>(R.id.tagPlayBtn).setOnClickListener {
            popupWindow?.takeIf { it.isShowing }?.dismiss()
            tagListener?.onPlayClick(markInfo)
        }
        // Both width and height pass through g.a; a new PopupWindow is built on every click rather
        // than reused.
        val width = g.a(context, 184)
        val height = g.a(context, popupHeight)
        popupWindow = PopupWindow(inflate, width, height)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.showAsDropDown(view, -g.a(context, 172) / 2, 0)
    }

    /**
     * Closes a showing popup so it does not outlive this view, and drops the reference.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupWindow?.takeIf { it.isShowing }?.dismiss()
        popupWindow = null
    }

    /**
     * Runs on every progress change and compares each mark's time against the new progress.
     */
    private fun updateMarkStates(progress: Int) {
        if (width == 0) {
            // this view has not been measured yet
            return
        }
        // Cached after the first nonzero result; while the result is 0, it is computed again on
        // each update.
        if (offset == 0L) {
            offset = (n.b(context, 12f) / width * seekBar.max).toLong()
        }
        for ((markInfo, markView) in markViews) {

            // The comparison is strict: with a mark at 5000 and an offset of 50, progress 5051
            // marks it passed, but 5050 leaves it normal.
            if (markInfo.playback_relative_time + offset < progress) {
                markView.setBackgroundResource(R.drawable.tag_passed_circle)
            } else {
                markView.setBackgroundResource(R.drawable.tag_normal_circle)
            }
        }
    }

    /**
     * Each MarkInfo gets a new 12-unit view that starts in the normal state; null or empty lists
     * do nothing.
     */
    fun addMarks(markInfoList: List<MarkInfo>?) {
        if (markInfoList == null || markInfoList.isEmpty()) return
        markInfoList.forEach { markInfo ->
            val markView = View(context)
            markView.id = View.generateViewId()
            markView.setBackgroundResource(R.drawable.tag_normal_circle)
            markView.setOnClickListener {
                // A listener that returns true handles the click itself, so nothing is reported
                // and no popup opens.
                if (tagListener != null && tagListener!!.interceptMarkClick(markInfo)) {
                    return@setOnClickListener
                }
                TeaEventUtils.reportEvent("click_mark", mutableMapOf<String, Any>().apply {
                    put("enter_from", "playback")
                })
                showTagPopup(markView, markInfo)
            }
            markViews[markInfo] = markView
            markById[markInfo.mark_id] = markInfo

            // Connecting both START and END to the parent centres the view, and the bias then
            // slides it along the track.
            ConstraintSet().apply {
                connect(markView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                connect(markView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                connect(markView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                connect(markView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                constrainHeight(markView.id, g.a(context, 12))
                constrainWidth(markView.id, g.a(context, 12))
                // For example, a mark at 30000 with max 120000 gives a bias of 0.25, a quarter of
                // the way across.
                val ratio: Float = 1.0f * markInfo.playback_relative_time / seekBar.max
                setHorizontalBias(markView.id, ratio)
                // addView runs before applyTo so the new view is already a child when its
                // constraints are applied.
                addView(markView)
                applyTo(this@TagSeekBar)
            }
        }
    }

    /**
     * For each given info whose mark_id is already known, moves the existing view under the new
     * info and rebinds its click to that info; unknown ids are skipped.
     */
    fun removeMarks(markInfoList: List<MarkInfo>?) {
        if (markInfoList == null || markInfoList.isEmpty()) return
        for (tmpMarkInfo in markInfoList) {
            val markId = tmpMarkInfo.mark_id
            val finalMarkInfo = markById[markId] ?: continue
            val markView = markViews.remove(finalMarkInfo) ?: continue
            markView.setOnClickListener {
                if (tagListener != null && tagListener!!.interceptMarkClick(tmpMarkInfo)) {
                    return@setOnClickListener
                }
                TeaEventUtils.reportEvent("click_mark", mutableMapOf<String, Any>().apply {
                    put("enter_from", "playback")
                })
                showTagPopup(markView, tmpMarkInfo)
            }
            markViews[tmpMarkInfo] = markView
            markById[tmpMarkInfo.mark_id] = tmpMarkInfo
        }
    }

    /**
     * Passing null stops play and delete callbacks and means no click is ever intercepted.
     */
    fun setTagSeekBarListener(tagSeekBarListener: TagSeekBarListener?) {
        tagListener = tagSeekBarListener
    }

    interface TagSeekBarListener {
        fun onPlayClick(markInfo: MarkInfo?)
        fun onDeleteClick(markInfo: MarkInfo?)

        /**
         * @return true表示由用户拦截处理mark的点击事件，否则不处理
         */
        fun interceptMarkClick(markInfo: MarkInfo?): Boolean
    }

    companion object
}
