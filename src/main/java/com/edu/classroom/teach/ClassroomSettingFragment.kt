/*
 * Shows a classroom settings panel whose one control is an eye-protection switch. onCreateView
 * sets the switch from EyeProtectController.isEnabled. Each accepted tap flips it, remembers the
 * new state in isEyeSwitchOpen and reports it to onSettingSwitchChangeListener. When the view is
 * rebuilt, onViewCreated reapplies the remembered state, and the root view swallows every touch.
 */
package com.edu.classroom.teach

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController

class ClassroomSettingFragment : Fragment() {

    /**
     * Null until the first accepted tap; after that it takes precedence over the controller's
     * value when the view is recreated.
     */
    private var isEyeSwitchOpen: Boolean? = null
    private var eyeSwitchClickTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teach_classroom_setting_fragment, container, false)
        view.findViewById<ImageView>(R.id.settingEyeProtectionSwitch).isSelected = EyeProtectController.isEnabled
        view.findViewById<ImageView>(R.id.settingEyeProtectionSwitch).setOnClickListener { v: View ->
            if (v.isSelected && SystemClock.uptimeMillis() - eyeSwitchClickTime < 2_000) {
                return@setOnClickListener
            }
            eyeSwitchClickTime = SystemClock.uptimeMillis()
            v.isSelected = !v.isSelected
            isEyeSwitchOpen = v.isSelected
            onSettingSwitchChangeListener?.onSettingSwitchChanged(v.isSelected)
        }
        rootView = view
        rootView?.setOnTouchListener(TouchBlocker)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so a remembered state replaces the value just read from
        // EyeProtectController.
        isEyeSwitchOpen?.let {
            val show = it
            requireView().findViewById<ImageView>(R.id.settingEyeProtectionSwitch).isSelected = show
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }

    }

    private var rootView: View? = null
    var onSettingSwitchChangeListener: OnSettingSwitchChangeListener? = null

    interface OnSettingSwitchChangeListener {
        fun onSettingSwitchChanged(isShow: Boolean)
    }
}
