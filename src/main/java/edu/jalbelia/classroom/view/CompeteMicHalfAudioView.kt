/*
 * Builds the half-screen, audio-only variant of the compete-mic panel on top of
 * CompeteMicBaseView, supplying its layout, sizes and the apply button's behaviour. initViews
 * looks up the child views, binds the apply click and converts the control margins to pixels, so
 * it must run before the click or the margin animation is used. A tap on the apply layout goes
 * through toggleApply, which flips the selected state and swaps the icon, background and hands-up
 * animation. The tap then reports apply or cancel to linkMicViewListener and disables the button.
 * resetState, showLoading and hideLoading move the same views between the idle and waiting looks.
 */
package edu.jalbelia.classroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView

class CompeteMicHalfAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CompeteMicBaseView(context, attrs, defStyleAttr) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private var linkMicRoot: ConstraintLayout? = null
    private var applyImageView: ImageView? = null
    private var loadingView: ButtonLoadingView? = null
    private var handsUpAnimation : LottieAnimationView? = null
    /**
     * Pixel values filled by initViews and written into the control view's margins by
     * animateControlMargins; both stay 0 until initViews runs.
     */
    private var topMargin:Int =0
    private var rightMargin:Int = 0
    override fun getLayoutId(): Int = R.layout.classroom_compete_mic_half_audio_view_layout

    override fun getItemPadding(): Int = 20

    override fun getItemViewWidth(): Int = 132
    /**
     * Returns a dimension resource ID, not a pixel size, as do the two min-height getters below.
     */
    override fun getMinWidth(): Int = R.dimen.compete_mic_half_audio_min_width

    override fun isAudioOnly(): Boolean = true

    override fun getMinHeight(): Int = R.dimen.compete_mic_half_audio_container_live_height

    override fun getMinHeightForPlayback(): Int = R.dimen.compete_mic_half_audio_container_playback_height

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33637).isSupported) {
            return
        }
        linkMicRoot = rootView.findViewById(R.id.linkmic_root)
        applyImageView = rootView.findViewById(R.id.linkmic_apply_iv)
        loadingView = rootView.findViewById(R.id.teach_link_loading)
        handsUpAnimation = rootView.findViewById(R.id.lottie_hands_up)
        bindApplyClick()
        // dip2Px scales by screen density, so on a 2.0 density screen 6dp gives 12 and 4dp gives 8
        // pixels; toInt drops any fraction.
        topMargin = DisplayUtils.dip2Px(context, 6f).toInt()
        rightMargin = DisplayUtils.dip2Px(context, 4f).toInt()
    }

    /**
     * 绑定申请连麦的点击事件
     */
    override fun bindApplyClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33638).isSupported) {
            return
        }
        // A view keeps a single click listener, so this one and the one set in bindAiClassClick
        // replace each other, and whichever bind ran last decides what a tap does.
        mLinkMicApplyLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 33651).isSupported) {
                    return
                }
                // toggleApply flips isSelected first, so the check below reads the new state.
                // Newly selected (the hand-down look) applies, otherwise the apply is cancelled.
                toggleApply()
                if (mLinkMicApplyLayout?.isSelected == true){
                    linkMicViewListener?.onApply()
                }else{
                    linkMicViewListener?.onCancelApply()
                }
                // The button stays disabled after every tap, for apply and cancel alike, until
                // something calls setApplyEnabled(true), such as resetState.
                setApplyEnabled(false)
            }
        })
    }

    override fun bindAiClassClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33639).isSupported) {
            return
        }
        // Swaps the apply listener for one that only shows a toast, so in this mode a tap neither
        // toggles the selection nor notifies linkMicViewListener.
        mLinkMicApplyLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 33652).isSupported) {
                    return
                }
                DisplayUtils.showToast(context, R.string.classroom_class_room_compete_mic_aiclass)
            }
        })
    }
    override fun resetState(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33640).isSupported) {
            return
        }
        // Returns the button to the unselected, enabled, hand-up look. Because isSelected is set
        // directly instead of through toggleApply, the hands-up animation is left as it is and no
        // listener callback fires.
        clearLoadingState()
        hideLoading()
        applyImageView?.setImageResource(R.drawable.classroom_icon_compete_mic_hand_up)
        mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_icon_bg_compete_mic_half_apply)
        setApplyEnabled(true)
        mLinkMicApplyLayout?.isSelected = false
    }


    /**
     * 申请中状态的界面变更
     */
    fun showLoading(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33641).isSupported) {
            return
        }
        // The loading indicator takes the hand icon's place; hideLoading swaps both visibilities
        // back and stops it.
        applyImageView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startLoadingAnimation()
    }

    /**
     * 从申请中状态 回到原始状态的界面变更
     */
    fun hideLoading(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33642).isSupported) {
            return
        }
        applyImageView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stop()
    }

    fun toggleApply(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33643).isSupported) {
            return
        }
        // A null or false selection counts as unselected, so the first call selects. If the layout
        // is null, nothing is set and the else branch runs.
        mLinkMicApplyLayout?.isSelected = mLinkMicApplyLayout?.isSelected != true
        if(mLinkMicApplyLayout?.isSelected == true){
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_icon_bg_compete_mic_half_unapply)
            applyImageView?.setImageResource(R.drawable.classroom_icon_compete_mic_hand_down)
            handsUpAnimation?.visibility = View.VISIBLE
            handsUpAnimation?.a()
            // The listener hides the animation when it ends and then removes itself, so it fires
            // once per selection instead of piling up over later plays.
            handsUpAnimation?.addAnimatorListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 33650).isSupported) {
                        return
                    }
                    handsUpAnimation?.removeAnimatorListener(this)
                    handsUpAnimation?.visibility = View.GONE
                    handsUpAnimation?.f()
                }

            })
        }else{
            // Deselecting hides the hands-up animation at once instead of waiting for it to
            // finish.
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_icon_bg_compete_mic_half_apply)
            applyImageView?.setImageResource(R.drawable.classroom_icon_compete_mic_hand_up)
            handsUpAnimation?.visibility = View.GONE
            handsUpAnimation?.f()
        }
    }

    /**
     * 同步申请按钮的可点击状态
     */
    override fun setApplyEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 33644).isSupported) {
            return
        }
        // The base class is updated first. The apply layout's own enabled flag is set after it,
        // and isApplyEnabled reads that flag back.
        super.setApplyEnabled(enabled)
        mLinkMicApplyLayout?.isEnabled = enabled
    }

    fun isApplyEnabled():Boolean{
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33645)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Reports false when the apply layout was never found.
        return mLinkMicApplyLayout?.isEnabled ?: false
    }

    override fun animateControlMargins(adapter: AnimatorListenerAdapter?,
        listener: ValueAnimator.AnimatorUpdateListener?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(adapter,listener), this, changeQuickRedirect, false, 33646).isSupported) {
            return
        }
        // Cast with as?, so the params are null when the control view is missing or is not laid
        // out by a ConstraintLayout. They are read once, before the animation starts.
        val layoutParams = mControlView?.layoutParams as? ConstraintLayout.LayoutParams
        // A listener from the caller is passed through unchanged. Only when it is null does this
        // view add its own, which writes the fixed topMargin and rightMargin from initViews on
        // every frame, so the margins do not follow the animated fraction.
        super.animateControlMargins(adapter, listener ?: object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 33649).isSupported) {
                    return
                }
                layoutParams?.topMargin = topMargin
                layoutParams?.rightMargin = rightMargin
                mControlView?.layoutParams = layoutParams
            }
        })
    }
}
