/*
 * Completion overlay built on CompleteControlView that ignores play-state changes until the
 * wrapper reports completion. setTitleAndUrl shows an optional title and a "see now" button whose
 * listener opens the url in portrait, with taps throttled by ClickIntervalChecker.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.videoplayer.control.CompleteControlView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.utils.ClickIntervalChecker

open class CompleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CompleteControlView(context, attrs, defStyleAttr) {

    override fun onPlayStateChanged(playState: PlayState) {
        if (!mControlWrapper!!.isCompleted) {
            return
        }
        super.onPlayStateChanged(playState)
    }

    fun setTitleAndUrl(title: String?, jumpUrl: String?) {
        // A null or empty title leaves the title view's earlier text and visibility untouched; it
        // is never hidden here.
        if (!title.isNullOrEmpty()) {
            titileView.text = title
            titileView.visibility = View.VISIBLE
        }

        if (!jumpUrl.isNullOrEmpty()) {
            seeNowView.visibility = View.VISIBLE
            seeNowView.setOnClickListener(SeeNowClickListener(jumpUrl))
        }
    }

    class SeeNowClickListener(private val jumpUrl: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Taps that come before ClickIntervalChecker's interval has elapsed are dropped, so
            // rapid taps open the page once.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            val bundle = Bundle()
            bundle.putString("orientation", "portrait")
            UrlOpener.openUrl(jumpUrl, bundle)
        }
    }

    fun getCompleteRightBtn(): TextView? = seeNowView

    fun getReplayButton(): TextView? = rePlayButton

}
