/*
 * Shows the audio-only apply button used to compete for the mic. The text view acts as a toggle:
 * when selected it shows the cancel title on a grey background, and when unselected it shows the
 * apply title. A click toggles the view, reports onApply or onCancel to the inherited listener,
 * and then disables the button until resetState enables it again. showLoading and hideLoading swap
 * the text view for the loading view, and bindToastClick replaces the toggle behaviour.
 */
package edu.jalbelia.classroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView

/**
 * 竞争连麦布局
 *
 */
class CompeteMicAudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCompeteMicView(context, attrs, defStyleAttr) {

    /**
     * This stays null until initViews runs. Every use goes through ?., so earlier calls do
     * nothing.
     */
    private var applyTextView: TextView? = null
    private var loadingView: ButtonLoadingView? = null

    override fun getLayoutId(): Int = R.layout.classroom_compete_mic_audio_view_layout

    override fun initViews() {
        applyTextView = rootView.findViewById(R.id.linkmic_apply_tv)
        loadingView = rootView.findViewById(R.id.teach_link_loading)
        bindApplyClick()
    }

    /**
     * These three methods return dimension resource ids, not pixel sizes.
     */
    override fun getMinWidth() = R.dimen.compete_mic_audio_min_width

    override fun getMinHeight() = R.dimen.compete_mic_audio_container_live_height

    override fun getMinHeightForPlayback() = R.dimen.compete_mic_audio_container_playback_height

    override fun bindApplyClick() {
        applyTextView?.setOnClickListener {
            toggleSelected()
            // The state is read after toggling, so false means the user has just withdrawn.
            if (applyTextView?.isSelected == false) {
                linkMicViewListener?.onCancel()
            } else {
                linkMicViewListener?.onApply()
            }
            // Disabling the button blocks a second click until resetState or another
            // setApplyEnabled(true) call.
            setApplyEnabled(false)
        }
    }

    override fun bindToastClick() {
        // setOnClickListener replaces the toggle listener. After this, a click only calls m.a with
        // the context and the string, with no toggle and no listener callback.
        applyTextView?.setOnClickListener {
            m.a(context, R.string.classroom_class_room_compete_mic_aiclass)
        }
    }

    /**
     * This sets isSelected to false directly instead of going through toggleSelected, so its
     * styling must match the else branch there.
     */
    override fun resetState() {
        resetLinkMicState()
        hideLoading()
        setApplyEnabled(true)
        applyTextView?.isSelected = false
        applyTextView?.setTextColor(resources.getColor(R.color.classroom_font_color_f4))
        applyTextView?.setText(R.string.classroom_class_room_compete_mic_title)
        mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_common_btn_bg_round_20)
    }

    fun showLoading() {
        applyTextView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startLoading()
    }

    fun hideLoading() {
        applyTextView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stopLoading()
    }

    fun toggleSelected() {
        applyTextView?.apply {
            isSelected = !isSelected
        }
        if (applyTextView?.isSelected == true) {
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_common_btn_grey999_bg_round_20)
            applyTextView?.setTextColor(resources.getColor(R.color.classroom_font_color_f0))
            applyTextView?.setText(R.string.classroom_class_room_compete_mic_cancel_title)
        } else {
            mLinkMicApplyLayout?.setBackgroundResource(R.drawable.classroom_common_btn_bg_round_20)
            applyTextView?.setTextColor(resources.getColor(R.color.classroom_font_color_f4))
            applyTextView?.setText(R.string.classroom_class_room_compete_mic_title)
        }
    }

    /**
     * These are plain numbers, not resource ids like the getMin methods return.
     */
    override fun getItemPadding(): Int {
        return 36
    }

    override fun getItemViewWidth(): Int {
        return 144
    }

    override fun setApplyEnabled(enabled: Boolean) {
        super.setApplyEnabled(enabled)
        applyTextView?.isEnabled = enabled
    }

    /**
     * Reads the text view, which setApplyEnabled keeps in step with the base class. Before
     * initViews it reports false.
     */
    fun isApplyEnabled(): Boolean = applyTextView?.isEnabled ?: false
}
