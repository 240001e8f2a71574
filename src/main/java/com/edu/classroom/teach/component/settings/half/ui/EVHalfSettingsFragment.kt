/*
 * Shows a half-screen settings panel with one eye protection switch. onViewCreated sets up the
 * switch, makes a tap on the root layout close the page, and makes the inner settings panel
 * consume its touches so taps inside it never reach the root. The switch starts from
 * EyeProtectController.isEnabled, and each accepted toggle is only reported to
 * onSettingSwitchChangeListener with EVHalfSettingsSwitchType.EyeProtection. Closing runs mOnClose
 * when it is set and otherwise removes the fragment through LifecycleUtils.
 */
package com.edu.classroom.teach.component.settings.half.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.fragment.ClickControlFragment
import com.edu.classroom.base.ui.view.clickcontrollayout.ClickControlRelativeLayout
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.teach.component.settings.half.ui.view.EVHalfSettingsItemSwitcher

class EVHalfSettingsFragment : ClickControlFragment() {

    /**
     * When null, an accepted toggle still flips the switch but is reported to no one.
     */
    var onSettingSwitchChangeListener: SettingSwitchChangeListener? = null

    /**
     * Last state chosen on this switch; stays null until the first accepted toggle.
     */
    private var isEyeSwitchOpen: Boolean? = null

    /**
     * Uptime in milliseconds of the last accepted toggle; the turn-off guard measures from this
     * value.
     */
    private var eyeSwitchClickTime = 0L

    // Consumes touches on the settings panel so they don't reach the root and close the page
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    companion object {

        fun newInstance(): EVHalfSettingsFragment = EVHalfSettingsFragment()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ev_half_settings_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEyeProtectionView()
        // A tap anywhere outside the settings panel lands on the root and closes the page.
        requireView().findViewById<ClickControlRelativeLayout>(R.id.layout_root)?.setOnClickListener {
            handleClose()
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_settings)
            ?.setOnTouchListener(ConsumeTouchListener)
    }

    private fun initEyeProtectionView() {
        requireView().findViewById<EVHalfSettingsItemSwitcher>(R.id.ev_half_settings_eye_protection).run {
            val switcherIv =
                findViewById<ImageView>(R.id.ev_half_settings_item_switcher).apply {
                    isSelected = isEyeSwitchOpen ?: false
                }
            switcherIv.run {
                // The starting state is read from EyeProtectController. Clicks here only report
                // changes through the listener.
                isSelected = EyeProtectController.isEnabled
                setOnClickListener {
                    // Turning the switch off is ignored within 2 seconds of the last toggle
                    if (!isSelected || SystemClock.uptimeMillis() - eyeSwitchClickTime >= 2000) {
                        // For example, if the switch was turned on at 5000 ms, an off tap at 6500
                        // ms is dropped (1500 < 2000) and one at 7000 ms is accepted; turning the
                        // switch on is never delayed.
                        eyeSwitchClickTime = SystemClock.uptimeMillis()
                        isSelected = !isSelected
                        isEyeSwitchOpen = isSelected
                        // The reported value is the new state after the flip above.
                        onSettingSwitchChangeListener?.run {
                            onSwitchChanged(EVHalfSettingsSwitchType.EyeProtection, isSelected)
                        }
                    }
                }
            }
        }
    }

    private fun handleClose() {
        // Read into a local so the null check and the call use the same callback.
        val onClose = mOnClose
        if (onClose != null) {
            onClose.invoke()
        } else {
            LifecycleUtils.removeFromParent(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SettingSwitchChangeListener {
        fun onSwitchChanged(type: EVHalfSettingsSwitchType, isOpen: Boolean)
    }

    /**
     * Close callback set by the host; when it is null, handleClose removes this fragment from its
     * parent instead.
     */
    var mOnClose: (() -> Unit)? = null
}
