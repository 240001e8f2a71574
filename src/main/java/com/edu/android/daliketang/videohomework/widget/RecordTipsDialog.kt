/*
 * Shows a non-cancelable tips dialog that closes through its single close button. Clicks that
 * arrive before ClickIntervalChecker reports its interval elapsed are ignored. onCreateDialog
 * builds a custom Dialog that first shows without focus, copies the hosting activity's system UI
 * visibility, and then takes focus again. It also lays a full-window mask over the content, tinted
 * by the "eye_protection" setting. The back key either goes to the Dialog or is passed to the
 * activity, depending on a flag set through setEnableBackPressed; show and
 * dismissAllowingStateLoss catch exceptions instead of letting them crash the caller.
 */
package com.edu.android.daliketang.videohomework.widget

import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.animateDialog

class RecordTipsDialog : DialogFragment() {

    private var mRootView: View? = null
    /**
     * Read by the dialog's onBackPressed on each press, so calling setEnableBackPressed still
     * takes effect after the dialog is shown.
     */
    private var enableBackPressed = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.dialog_record_tips, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // DialogFragment passes this to its dialog, so outside touches and the Dialog's default
        // back handling will not cancel it.
        isCancelable = false
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("dialogShow", true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity the framework's default dialog is returned, so the focus, back-key and
        // mask behavior below does not apply.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        val dialog = object : Dialog(activity, R.style.common_dialog_style) {
            private var eyeProtectMask: View? = null
            override fun onBackPressed() {
                if (enableBackPressed) {
                    super.onBackPressed()
                } else if (getActivity() != null) {
                    getActivity()!!.onBackPressed()
                }
            }

            override fun show() {
                val win = window
                val activity = getActivity()
                if (win != null && activity != null && activity.window != null) {
                    // 显示时先设为不可获取焦点，同步 Activity 的系统 UI 可见性后再恢复
                    win.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    super.show()
                    // If the activity is finishing, FLAG_NOT_FOCUSABLE is never cleared, so the
                    // dialog stays unfocusable.
                    if (!activity.isFinishing) {
                        val decorView = win.decorView
                        decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
                        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                } else {
                    super.show()
                }
                // The mask is skipped when the window or activity is missing; a null activity
                // window alone still reaches the mask code.
                if (win == null || activity == null) {
                    return
                }
                var eyeProtectColor: Int
                if (PreferenceStore.getSettingPrefs(context)
                        .getBoolean("eye_protection", false)
                ) {
                    eyeProtectColor = R.color.eye_protect_mask_color
                } else {
                    eyeProtectColor = R.color.transparent
                }
                // One mask per show cycle: the first show adds it above the content, later shows
                // only recolor it, and dismiss drops the reference so the next show adds a new
                // one.
                val mask = eyeProtectMask
                if (mask == null) {
                    val maskView = View(context)
                    eyeProtectMask = maskView
                    maskView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            eyeProtectColor
                        )
                    )
                    val lp = WindowManager.LayoutParams()
                    lp.format = PixelFormat.RGBA_8888
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT
                    win.addContentView(maskView, lp)
                } else {
                    mask.setBackgroundColor(ContextCompat.getColor(activity, eyeProtectColor))
                }
            }

            override fun dismiss() {
                super.dismiss()
                eyeProtectMask = null
            }
        }
        // Outside touches are ignored, so the close button stays the way out.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun setEnableBackPressed(enableBackPressed: Boolean) {
        this.enableBackPressed = enableBackPressed
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the entry animation plays again after returning from the
        // background.
        animateDialog(mRootView, dialog)
    }

    private fun initView() {
        requireView().let {
            it.findViewById<TextView>(R.id.closeBtn).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    // Uses the state-loss variant, which this class also wraps in try/catch, so a
                    // tap after state is saved does not throw.
                    dismissAllowingStateLoss()
                }
            })

        }

    }


    fun show(fragmentManager: FragmentManager) {
        try {
            // Shares CommonDialog.TAG as its fragment tag. Any exception, for example showing
            // after state is saved, is swallowed and the dialog simply does not appear.
            show(fragmentManager, CommonDialog.TAG)
        } catch (ex: Exception) {
        }
    }

    fun isShowing(): Boolean {
        // False before the dialog is created and after the fragment releases it.
        return dialog != null && dialog!!.isShowing
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
