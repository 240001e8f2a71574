/*
 * Audio link-mic view with one apply button that switches between an apply and a cancel look and
 * reports each switch to linkMicViewListener. setupSubclassViews finds the views and installs the
 * live-mode click handler. setRecordMode swaps that handler for one that only shows a toast, and
 * resetSubclass returns the button to its enabled, unselected state. setupListeners and
 * refreshWidth swap the button with a loading animation and back. Every method first asks
 * PatchProxy whether a Robust patch handles the call and returns at once when it does.
 */
package com.edu.classroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.android.widget.ButtonLoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CompeteMicAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLinkMicView(context, attrs, defStyleAttr) {
    /**
     * Selected means an application is pending; stays null until setupSubclassViews runs.
     */
    private var applyTextView: TextView? = null
    private var loadingView: ButtonLoadingView? = null
    /**
     * When true, live-mode taps only show the muted toast and neither change the selection nor
     * notify the listener.
     */
    var userCameraMute: Boolean = false
    override val layoutId: Int get() {
        return R.layout.compete_mic_audio_view_layout
    }

    override fun setupSubclassViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46089).isSupported) {
            return
        }
        applyTextView = rootView.findViewById<TextView>(R.id.linkmic_apply_tv)
        loadingView = rootView.findViewById<ButtonLoadingView>(R.id.teach_link_loading)
        setLiveMode()
    }

    /**
     * The three minimum sizes are dimension resource ids, not pixel values.
     */
    override val minWidth: Int get() {
        return R.dimen.compete_mic_audio_min_width
    }

    override val minHeight: Int get() {
        return R.dimen.compete_mic_audio_container_live_height
    }

    override val minHeightForPlayback: Int get() {
        return R.dimen.compete_mic_audio_container_playback_height
    }

    /**
     * Plain numbers, unlike the resource ids returned above.
     */
    override val itemPadding: Int get() {
        return 36
    }

    override val itemViewWidth: Int get() {
        return 144
    }

    /**
     * Replaces any earlier click listener on the button. Example: unselected button, tap, the
     * button is disabled, becomes selected, and onApply fires. A later tap after re-enabling
     * deselects it and fires onCancelApply.
     */
    public override fun setLiveMode() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46090).isSupported) {
            return
        }
        applyTextView?.setOnClickListener { view ->
            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 46100).isSupported) {
                return@setOnClickListener
            }
            if (userCameraMute) {
                ToastUtils.showToast(context, R.string.class_room_compete_mic_muted_toast)
            } else {
                // Disables the button before toggling, so further taps are ignored until something
                // calls reportButtonState(true), such as resetSubclass.
                reportButtonState(false)
                toggleApplySelected()
                // Reads the selection after the toggle, so onApply fires only when the button has
                // just become selected.
                if (applyTextView?.isSelected == true) {
                    linkMicViewListener?.onApply()
                } else {
                    linkMicViewListener?.onCancelApply()
                }
            }
        }
    }

    /**
     * Taps in this mode never change the selection or call the listener.
     */
    public override fun setRecordMode() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46091).isSupported) {
            return
        }
        applyTextView?.setOnClickListener { view ->
            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 46101).isSupported) {
                return@setOnClickListener
            }
            ToastUtils.showToast(context, R.string.class_room_compete_mic_aiclass)
        }
    }

    /**
     * Sets isSelected directly instead of toggling, so calling it twice gives the same unselected
     * look as the else branch of toggleApplySelected.
     */
    override fun resetSubclass() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46092).isSupported) {
            return
        }
        showRequiringState()
        refreshWidth()
        reportButtonState(true)
        applyTextView?.isSelected = false
        applyTextView?.setTextColor(resources.getColor(R.color.font_color_f4))
        applyTextView?.setText(R.string.class_room_compete_mic_title)
        mLinkMicApplyLayout?.setBackgroundResource(R.drawable.common_btn_bg_round_20)
    }

    /**
     * Hides the apply text and shows the running loading animation; refreshWidth undoes exactly
     * this.
     */
    fun setupListeners() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46093).isSupported) {
            return
        }
        applyTextView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startAnimation()
    }

    fun refreshWidth() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46094).isSupported) {
            return
        }
        applyTextView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimation()
    }

    /**
     * A missing view counts as unselected. The background goes on the base class's
     * mLinkMicApplyLayout, while the colour and text go on the button.
     */
    fun toggleApplySelected() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46095).isSupported) {
            return
        }
        applyTextView?.isSelected = !(applyTextView?.isSelected ?: false)
        if (applyTextView?.isSelected == true) {
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.common_btn_grey999_bg_round_20)
            applyTextView?.setTextColor(resources.getColor(R.color.classroom_font_color_f0))
            applyTextView?.setText(R.string.class_room_compete_mic_cancel_title)
        } else {
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.common_btn_bg_round_20)
            applyTextView?.setTextColor(resources.getColor(R.color.font_color_f4))
            applyTextView?.setText(R.string.class_room_compete_mic_title)
        }
    }

    /**
     * Calls the base class first, then mirrors the flag onto the button.
     */
    public override fun reportButtonState(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, 46096).isSupported) {
            return
        }
        super.reportButtonState(enable)
        applyTextView?.setEnabled(enable)
    }

    /**
     * Returns the patched result when a patch handles the call; otherwise returns false while
     * applyTextView is still null.
     */
    public fun isApplyEnabled(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46097)
        return if (result.isSupported) {
            result.result as Boolean
        } else applyTextView?.isEnabled() ?: false
    }

    /**
     * Shared by all instances and passed to every PatchProxy.proxy call in this class, including
     * the click lambdas.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
