/*
 * Base dialog fragment whose dialog, when shown, takes on the host activity's system UI
 * visibility, lays a full-window scrim over its content, and tells the toast helper when it is
 * shown and dismissed. The scrim is colored by the eye-protection setting, or uses the classroom
 * transparent color when that setting is off. mStatusViewValid records whether the fragment's view
 * exists. It is false from onCreate until onViewCreated, and becomes false again in onDestroyView
 * and onDestroy.
 */
package edu.jalbelia.classroom.base.ui.dialog

import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.ToastManager
import edu.jalbelia.classroom.base.ui.display.eyecare.EyeProtectionHelper

open class BaseDialogFragment : DialogFragment() {

    var mStatusViewValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStatusViewValid = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the attached activity and the theme chosen through setStyle. It throws
        // if the fragment is not attached.
        return object : Dialog(activity!!, theme) {

            private var scrimView: View? = null

            override fun show() {
                val window = window
                val activity = activity
                if (window != null && activity!!.window != null) {
                    // Keep the dialog unfocusable while showing so it inherits the activity's system UI state
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    // Showing while unfocusable adds the window without it taking focus. The
                    // activity's systemUiVisibility is then copied over before focus is allowed,
                    // so the dialog gets focus with those flags already in place.
                    super.show()
                    // If the activity is finishing, the copy is skipped and the dialog stays
                    // unfocusable.
                    if (activity.isFinishing.not()) {
                        window.decorView.systemUiVisibility =
                            activity.window.decorView.systemUiVisibility
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                } else {
                    super.show()
                }
                if (window != null && activity != null) {
                    val scrimColor = if (EyeProtectionHelper.isEyeProtectionEnabled()) {
                        EyeProtectionHelper.getEyeProtectionColor()
                    } else {
                        ContextCompat.getColor(context, R.color.classroom_transparent)
                    }
                    // The scrim is created and added once per show cycle. Later show calls before
                    // a dismiss only recolor it. dismiss drops the reference, so the next show
                    // builds and adds a new view.
                    scrimView.let {
                        if (it == null) {
                            scrimView = View(context).also { view ->
                                view.setBackgroundColor(scrimColor)
                                val params = WindowManager.LayoutParams()
                                // This pixel format has an alpha channel, which a translucent
                                // scrim color needs.
                                params.format = PixelFormat.RGBA_8888
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                                window.addContentView(view, params)
                            }
                        } else {
                            it.setBackgroundColor(scrimColor)
                        }
                    }
                }
                // Reports the fragment's dialog to the toast helper, which is this same dialog
                // once the fragment has assigned it.
                ToastManager.getInstance().helper.onDialogShown(this@BaseDialogFragment.dialog)
            }

            override fun dismiss() {
                super.dismiss()
                scrimView = null
                ToastManager.getInstance().helper.onDialogDismissed(this@BaseDialogFragment.dialog)
            }
        }
    }


    /**
     * From here until onDestroyView, the fragment has a live view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatusViewValid = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mStatusViewValid = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mStatusViewValid = false
    }

}
