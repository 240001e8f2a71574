/*
 * Shows the eye protection switch in a settings layout that differs from the half panel. The
 * switch works the same way: it starts from EyeProtectController.isEnabled, turning it off is
 * refused within 2 seconds of the last accepted toggle, and each accepted toggle is reported with
 * EVTrisplitSettingsSwitchType.EyeProtection. The root layout gets a click listener that does
 * nothing, so taps on it are taken and have no effect.
 */
package com.edu.classroom.teach.component.settings.trisplit.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.fragment.ClickControlFragment
import com.edu.classroom.base.utils.LifecycleUtils

class EVTrisplitSettingsFragment : ClickControlFragment() {

    var onSettingSwitchChangeListener: SettingSwitchChangeListener? = null

    private var isEyeSwitchOpen: Boolean? = null

    private var eyeSwitchClickTime = 0L

    /**
     * Setting any click listener makes the root clickable, so taps stop there instead of passing
     * to views below.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    companion object {
        fun newInstance(): EVTrisplitSettingsFragment = EVTrisplitSettingsFragment()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isEyeSwitchOpen?.run { view!!.findViewById<ImageView>(R.id.settingEyeProtectionSwitch).isSelected = this }
        view.findViewById<ImageView>(R.id.settingEyeProtectionSwitch)?.run {
            // The starting state is read from EyeProtectController.
            isSelected = EyeProtectController.isEnabled
        }
        view.findViewById<ImageView>(R.id.settingEyeProtectionSwitch)?.setOnClickListener {
            // Turning the switch off is ignored within 2 seconds of the last toggle
            if (!it.isSelected || SystemClock.uptimeMillis() - eyeSwitchClickTime >= 2000) {
                // For example, after a toggle at 5000 ms an off tap at 6500 ms is dropped and one
                // at 7000 ms is accepted.
                eyeSwitchClickTime = SystemClock.uptimeMillis()
                it.isSelected = !it.isSelected
                isEyeSwitchOpen = it.isSelected
                // When no listener is set, the toggle only changes the switch's look.
                onSettingSwitchChangeListener?.let { listener ->
                    listener.onSwitchChanged(EVTrisplitSettingsSwitchType.EyeProtection, it.isSelected)
                }
            }
        }
        view.findViewById<ConstraintLayout>(R.id.layout_root)?.setOnClickListener(NoOpClickListener)
    }

    private fun handleClose() {
        // The callback returns Unit, so the elvis branch runs only when mOnClose itself is null.
        mOnClose?.invoke() ?: LifecycleUtils.removeFromParent(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SettingSwitchChangeListener {
        fun onSwitchChanged(type: EVTrisplitSettingsSwitchType, isOpen: Boolean)
    }

    /**
     * Close callback set by the host; null means handleClose removes this fragment from its
     * parent.
     */
    var mOnClose: (() -> Unit)? = null
}
