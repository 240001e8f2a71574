/*
 * Floating cover card pinned to the player's bottom-right corner, kept GONE and inert until
 * setCover receives a non-empty image url. Once a cover is set, playback start slides the card up
 * 61dp and stop slides it back, and isTranslated records which way it last moved. When the layer
 * is hidden, the card first slides back to rest if it is raised, then becomes GONE. Inside the
 * card, the close and fold icons switch between the full content and a folded icon, and the "see"
 * text opens jumpUrl in portrait.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.utils.ResourceUtils
import com.edu.android.widget.image.RemoteDraweeView

class ActivityCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {

    /**
     * Set only by setCover with a non-empty url; while false, onStartChanged and
     * onVisibilityChanged return at once, so the card keeps the GONE state set in init.
     */
    private var hasCover: Boolean = false
    /**
     * Read by onVisibilityChanged to decide whether a slide down is needed before hiding.
     */
    private var isTranslated: Boolean = false
    private var jumpUrl: String? = null

    init {
        inflate(context, R.layout.course_video_card_activity_cover_view, this)
        // These params replace any the parent would assign: wrap-content size, 12dp bottom and
        // 40dp right margins, bottom-right gravity within the FrameLayout parent.
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.bottomMargin = ResourceUtils.dpToPx(12f)
        lp.rightMargin = ResourceUtils.dpToPx(40f)
        lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
        layoutParams = lp
        visibility = View.GONE
        // Close collapses the content panel to the fold icon; the fold listener below reverses
        // this, so exactly one of the two is visible after any tap.
        findViewById<ImageView>(R.id.activity_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.activity_content).visibility = View.GONE
            findViewById<ImageView>(R.id.activity_fold).visibility = View.VISIBLE
        }
        // jumpUrl is null if setCover has not stored one, and it is passed to UrlOpener as is,
        // with portrait orientation in the bundle.
        findViewById<TextView>(R.id.activity_see).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("orientation", "portrait")
            UrlOpener.openUrl(jumpUrl, bundle)
        }
        findViewById<ImageView>(R.id.activity_fold).setOnClickListener {
            findViewById<LinearLayout>(R.id.activity_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.activity_fold).visibility = View.GONE
        }
    }

    override fun getView(): ActivityCoverView {
        return this
    }

    override fun onStartChanged(isStart: Boolean) {
        if (!hasCover) {
            return
        }
        if (isStart) {
            slideUp()
        } else {
            slideDown()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (!hasCover) {
            return
        }
        var newVisibility = View.VISIBLE
        if (!isVisible) {
            // move back to the resting position before hiding
            if (isTranslated) {
                slideDown()
            }
            newVisibility = View.GONE
        }
        visibility = newVisibility
    }

    /**
     * A null or empty url returns before any field changes, so an earlier cover and jumpUrl stay
     * active and hasCover never goes back to false.
     */
    fun setCover(url: String?, jumpUrl: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        this.hasCover = true
        findViewById<RemoteDraweeView>(R.id.activity_cover).setImageURI(url)
        this.jumpUrl = jumpUrl
    }

    private fun slideUp() {
        // Always animates from 0 to -61dp, not from the current translation, so a second call
        // restarts the slide from the resting position.
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0.0f,
            -ResourceUtils.dpToPx(61f).toFloat()
        )
        animator.duration = 400
        animator.start()
        // The flag flips when the animation starts, not when it finishes.
        isTranslated = true
    }

    private fun slideDown() {
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            -ResourceUtils.dpToPx(61f).toFloat(),
            0.0f
        )
        animator.duration = 400
        animator.start()
        isTranslated = false
    }
}
