/*
 * Shows a horizontal tip bar that pops in with an elastic scale animation and fades out, with
 * optional auto-hide. show and hide both key off the view's visibility: show acts only when the
 * view is not VISIBLE, and hide only when it is. Visibility becomes GONE only after the fade ends.
 * A main-thread timer started by show calls hide, and hide disposes it, so a manual dismissal
 * cancels the pending timer.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class TipsView : LinearLayout {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Pending auto-hide timer, replaced by each show that passes a timeout.
     */
    private var disposable: Disposable? = null
    var listener: VisibilityListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors pass null attributes and style 0 through here, so every instance
     * inflates the layout before initView looks up its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LinearLayout.inflate(context, R.layout.tips_view, this)
        initView()
    }

    private fun initView() {
        // GONE with alpha 0 is the hidden state that show expects.
        alpha = 0f
        visibility = View.GONE
        orientation = HORIZONTAL
        findViewCached<TextView>(R.id.tips_received_confirm_button)?.setOnClickListener {
            hide()
        }
    }

    // Hides again after [timeout] milliseconds; a null timeout keeps the tips shown.
    fun show(timeout: Long? = 20000) {
        // During hide's 180 ms fade the view is still VISIBLE, so a show call then does nothing.
        if (visibility == View.VISIBLE) return
        animatorGroup {
            // Scale starts at 0 so the elastic animation grows the view from nothing to full size
            // over 421 ms.
            onStart = {
                alpha = 1f
                visibility = View.VISIBLE
                scaleX = 0f
                scaleY = 0f
            }
            addAnimator {
                targets = listOf(this@TipsView)
                animateScale(0f, 1f)
                duration = 421L
                interpolator = ElasticInterpolator(1.865f)
            }
        }.start()
        timeout?.let {
            disposable = Completable.timer(it, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(Action { hide() })
        }
    }

    fun hide() {
        if (visibility != View.VISIBLE) return
        animatorGroup {
            addAnimator {
                targets = listOf(this@TipsView)
                animateAlpha(1f, 0f)
                interpolator = LinearInterpolator()
                duration = 180L
            }
            // Only after the fade does the view become GONE, which lets show run again.
            onEnd = {
                visibility = View.GONE
                alpha = 0f
            }
        }.start()
        // Runs at once, not after the fade, so a click-triggered hide stops the timer from calling
        // hide again later.
        disposable?.dispose()
    }

    fun setText(text: String) {
        findViewCached<TextView>(R.id.camera_tips_text)?.text = text
    }

    /**
     * Also called when an ancestor's visibility changes; changedView is ignored and only the new
     * value is passed on.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        listener?.onVisibilityChanged(visibility)
    }

    // Looks up child views once and caches the result by id, misses included.
    fun <T : View> findViewCached(viewId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null, or a view that is not a T, gives null here and triggers a fresh lookup
        // that overwrites the entry.
        var view: T? = viewCache!![viewId] as? T
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
