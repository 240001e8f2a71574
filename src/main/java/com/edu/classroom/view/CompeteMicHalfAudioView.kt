/*
 * A half-screen link-mic view built on BaseLinkMicView where a student taps an apply button to
 * raise or lower a hand. setupSubclassViews finds the child views, installs the live-mode click
 * handler and computes the fixed margins that expand later applies, so it must run before expand.
 * In live mode a click disables the button through reportButtonState, flips its selected state
 * with toggleApply and calls onHandUp or onHandDown on linkMicViewListener. resetSubclass restores
 * the unselected, enabled look, and showLoading and hideLoading swap the hand icon for a loader.
 * Most methods first call PatchProxy.proxy with their own id and return early when it isSupported.
 */
package com.edu.classroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompeteMicHalfAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLinkMicView(context, attrs, defStyleAttr) {
    private var linkMicRoot: ConstraintLayout? = null
    private var applyImageView: ImageView? = null
    private var loadingView: ButtonLoadingView? = null
    /**
     * Margins computed once in setupSubclassViews from n.b with 6f and 4f. Both stay 0 until then,
     * and they are what expand's default listener writes into mControlView.
     */
    private var linkMicTopMargin: Int = 0
    private var linkMicRightMargin: Int = 0
    /**
     * Lottie view that is visible only while the hands-up animation plays after a click selects
     * the button.
     */
    private var handsUpView: LottieAnimationView? = null

    override val layoutId: Int
        get() = R.layout.compete_mic_half_audio_view_layout

    /**
     * True when the apply layout exists and is enabled, and a null layout reads as false. Each
     * live-mode click disables the button, and resetSubclass or reportButtonState(true) enables it
     * again.
     */
    fun isApplyEnabled(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46159)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return mLinkMicApplyLayout?.isEnabled ?: false
    }

    /**
     * Returns a dimen resource id, not a pixel size. minHeight and minHeightForPlayback do the
     * same for the live and playback heights.
     */
    override val minWidth: Int get() {
        return R.dimen.compete_mic_half_audio_min_width
    }

    override val minHeight: Int get() {
        return R.dimen.compete_mic_half_audio_container_live_height
    }

    override val minHeightForPlayback: Int get() {
        return R.dimen.compete_mic_half_audio_container_playback_height
    }

    override fun setupSubclassViews() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46151).isSupported) {
            return
        }

        linkMicRoot = rootView.findViewById(R.id.linkmic_root)
        applyImageView = rootView.findViewById(R.id.linkmic_apply_iv)
        loadingView = rootView.findViewById(R.id.teach_link_loading)
        handsUpView = rootView.findViewById(R.id.lottie_hands_up)
        // Live mode is the default. setRecordMode can replace this handler later because
        // setOnClickListener keeps only the last listener.
        setLiveMode()
        linkMicTopMargin = n.b(context, 6f).toInt()
        linkMicRightMargin = n.b(context, 4f).toInt()
    }

    override fun setLiveMode() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46152).isSupported) {
            return
        }

        mLinkMicApplyLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 46165).isSupported) {
                    return
                }

                // The button is disabled before the toggle, so further taps do nothing until
                // reportButtonState(true) or resetSubclass runs.
                reportButtonState(false)
                toggleApply()
                // toggleApply has already flipped isSelected, so this reads the new state. Newly
                // selected raises the hand, otherwise it lowers.
                if (mLinkMicApplyLayout?.isSelected == true) {
                    linkMicViewListener?.onHandUp()
                } else {
                    linkMicViewListener?.onHandDown()
                }
            }
        })
    }

    override fun setRecordMode() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46153).isSupported) {
            return
        }

        mLinkMicApplyLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 46166).isSupported) {
                    return
                }

                // A click here neither toggles the button nor calls linkMicViewListener. It only
                // passes the class_room_compete_mic_aiclass string to n.a.
                n.a(context, R.string.class_room_compete_mic_aiclass)
            }
        })
    }

    override fun resetSubclass() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46154).isSupported) {
            return
        }

        // Returns the button to the unselected, enabled, idle state whatever toggleApply or
        // showLoading left behind. Its look matches toggleApply's deselected branch, so the next
        // click selects again.
        showRequiringState()
        hideLoading()
        applyImageView?.setImageResource(R.drawable.icon_compete_mic_hand_up)
        mLinkMicApplyLayout?.setBackgroundResource(R.drawable.icon_bg_compete_mic_half_apply)
        reportButtonState(true)
        mLinkMicApplyLayout?.isSelected = false
    }

    fun showLoading() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46155).isSupported) {
            return
        }

        // Shows the loader in place of the hand icon. hideLoading reverses this.
        applyImageView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startAnimation()
    }

    fun hideLoading() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46156).isSupported) {
            return
        }

        applyImageView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimation()
    }

    fun toggleApply() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 46157).isSupported) {
            return
        }

        // Toggle the applied state, then update the hand icon and the hands-up animation
        val applied = mLinkMicApplyLayout?.isSelected ?: false
        mLinkMicApplyLayout?.isSelected = !applied
        if (mLinkMicApplyLayout?.isSelected == true) {
            // While selected, the button shows the unapply background and the hand-down icon.
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.icon_bg_compete_mic_half_unapply)
            applyImageView?.setImageResource(R.drawable.icon_compete_mic_hand_down)
            handsUpView?.visibility = View.VISIBLE
            handsUpView?.playAnimation()
            // A listener is added on each selection and removes itself when the animation ends,
            // hiding the Lottie view again. This keeps completed plays from leaving listeners
            // behind.
            handsUpView?.addAnimatorListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 46164).isSupported) {
                                return
                            }

                            handsUpView?.removeAnimatorListener(this)
                            handsUpView?.visibility = View.GONE
                            handsUpView?.cancelAnimation()
                        }
                    }
            )
        } else {
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.icon_bg_compete_mic_half_apply)
            applyImageView?.setImageResource(R.drawable.icon_compete_mic_hand_up)
            // Deselecting hides the hands-up animation and stops it at once instead of waiting for
            // it to finish.
            handsUpView?.visibility = View.GONE
            handsUpView?.cancelAnimation()
        }
    }

    override fun reportButtonState(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 46158).isSupported) {
            return
        }

        // Runs the base reporting first, then copies the flag onto the apply layout's isEnabled,
        // which isApplyEnabled reads back.
        super.reportButtonState(enabled)
        mLinkMicApplyLayout?.isEnabled = enabled
    }

    override fun shouldExpand(): Boolean = true

    override fun expand(extraAnimator: AnimatorListenerAdapter?, updateListener: ValueAnimator.AnimatorUpdateListener?) {
        if (PatchProxy.proxy(arrayOf(extraAnimator, updateListener), this, changeQuickRedirect, false, 46160).isSupported) {
            return
        }

        val linkMicParams = mControlView?.layoutParams as? ConstraintLayout.LayoutParams
        // Used only when the caller passes no update listener. On every animation frame it writes
        // the same top and right margins from setupSubclassViews and reassigns layoutParams so the
        // new margins are laid out.
        val defaultListener = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 46163).isSupported) {
                    return
                }

                linkMicParams?.topMargin = linkMicTopMargin
                linkMicParams?.rightMargin = linkMicRightMargin
                mControlView?.layoutParams = linkMicParams
            }
        }
        super.expand(extraAnimator, updateListener ?: defaultListener)
    }

    /**
     * Fixed item width and padding values that are not read from resources.
     */
    override val itemViewWidth: Int
        get() = 132
    override val itemPadding: Int
        get() = 20

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
