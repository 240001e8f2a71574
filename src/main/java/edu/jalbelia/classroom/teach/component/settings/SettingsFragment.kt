/*
 * Shows a settings panel with an eye protection switch, and closes when the area around the panel
 * is tapped. Clicks on the switch flip its selected state and report the new state to
 * onSettingSwitchChangeListener. The fragment itself never calls EyeProtectionHelper to apply the
 * change; it only reads it when the view is built. A touch listener on the inner panel takes its
 * touches, so only the surrounding root area triggers closing.
 */
package edu.jalbelia.classroom.teach.component.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.eye.protection.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.fragment.ClickControlFragment
import edu.jalbelia.classroom.base.ui.view.clickcontrollayout.ClickControlRelativeLayout
import edu.jalbelia.classroom.base.utils.FragmentUtils

class SettingsFragment : ClickControlFragment() {

    /**
     * Uptime in ms of the last accepted toggle, used to throttle switching off; starts at 0.
     */
    private var eyeSwitchClickTime = 0L
    var onSettingSwitchChangeListener: OnSettingSwitchChangeListener? = null
    /**
     * Stays null until the user toggles, then holds the last state set by a click.
     */
    private var isEyeSwitchOpen: Boolean? = null

    /**
     * Called once per accepted toggle with the switch's new selected state.
     */
    interface OnSettingSwitchChangeListener {
        fun onSwitchChanged(positive: Boolean)
    }

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isEyeSwitchOpen?.let {
            requireView().findViewById<ImageView>(R.id.settingEyeProtectionSwitch)
                .isSelected = it
        }

        view.findViewById<ImageView>(R.id.settingEyeProtectionSwitch)?.apply {
            // This runs after the restore above, so the helper's current value is what the switch
            // shows.
            isSelected = EyeProtectionHelper.isEnabled()

            setOnClickListener {
                // Only switching off is throttled: switched on at uptime 10000, a tap at 11500 is
                // ignored (1500 < 2000), while a tap at 12000 goes through.
                if (this.isSelected) {
                    val isValidClick =
                        (SystemClock.uptimeMillis() - eyeSwitchClickTime) >= 2000
                    if (isValidClick.not()) {
                        return@setOnClickListener
                    }
                }
                eyeSwitchClickTime = SystemClock.uptimeMillis()
                this.isSelected = !this.isSelected
                isEyeSwitchOpen = this.isSelected
                // The listener is the one that acts on the new state, since this block changes
                // only the view.
                onSettingSwitchChangeListener?.onSwitchChanged(this.isSelected)

            }
        }
        view.findViewById<ClickControlRelativeLayout>(R.id.layout_root)?.apply {
            setOnClickListener {
                handleClose()
            }
        }
        // Consume touches on the settings panel so they don't reach the root's close click
        view.findViewById<ConstraintLayout>(R.id.layout_settings)?.setOnTouchListener { _, _ -> true }
    }


    var mOnClose: (() -> Unit)? = null

    private fun handleClose() {
        // invoke() returns Unit, which is never null, so FragmentUtils.close runs only when
        // mOnClose is unset.
        mOnClose?.invoke() ?: FragmentUtils.close(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
