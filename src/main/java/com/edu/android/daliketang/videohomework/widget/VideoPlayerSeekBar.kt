/*
 * Compound seek bar that shows elapsed and total play time next to a SeekBar. Callers set the
 * total with setVideoMaxDuration first, because setVideoCurrentTime divides by the stored maximum;
 * update runs several setters and redraws once.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.VideoUtils

class VideoPlayerSeekBar : ConstraintLayout {
    /**
     * The total as passed to setVideoMaxDuration; it stays 0 until that call. Both it and the
     * current time are divided by 1000 before formatting.
     */
    private var maxDuration: Int = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_videoplayer_seekbar, this)
    }

    fun setVideoMaxDuration(time: Int) {
        findViewById<TextView>(R.id.TotalPlayTime).text = VideoUtils.formatDuration(time / 1000)
        maxDuration = time
        invalidate()
    }

    fun setVideoCurrentTime(time: Int) {
        updateCurrentTimeText(time)
        // Converts the time to a percentage: 15000 of 60000 gives 25. While maxDuration is 0, a
        // time of 0 yields NaN, which becomes 0, and a positive time yields infinity, which
        // becomes Int.MAX_VALUE.
        updateProgress((time.toFloat() / maxDuration * 100).toInt())
    }

    private fun updateCurrentTimeText(time: Int) {
        findViewById<TextView>(R.id.currentPlayTime).text = VideoUtils.formatDuration(time / 1000)
    }

    private fun updateProgress(progress: Int) {
        findViewById<SeekBar>(R.id.seekbar).progress = progress
    }

    fun setSeekBarTouchListener(listener: SeekBar.OnSeekBarChangeListener) {
        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(listener)
    }

    /**
     * Runs the block with this bar as its receiver, then invalidates once.
     */
    fun update(updateAction: VideoPlayerSeekBar.() -> Unit) {
        updateAction()
        invalidate()
    }
}
