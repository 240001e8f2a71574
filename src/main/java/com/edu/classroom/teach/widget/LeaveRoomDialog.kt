/*
 * Shows a confirmation dialog with a title and two buttons. The host sets their texts, click
 * actions and back behaviour through the setters. onCreateView inflates the layout and caches the
 * three text views, then onViewCreated runs initView to fill them and attach the click listeners.
 * onCreateDialog supplies a custom Dialog that matches the activity's system UI flags, lays an
 * eye-protection tint over its window and may pass back presses to the activity. Most methods
 * first let Robust's PatchProxy run an installed patch instead of the body.
 */
package com.edu.classroom.teach.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class LeaveRoomDialog : DialogFragment() {

    /**
     * When false, a back press is forwarded to the host activity instead of closing the dialog, as
     * onBackPressed below shows.
     */
    private var enableBackPressed = true

    private var titleTv: TextView? = null
    private var leftBtn: TextView? = null
    private var rightBtn: TextView? = null

    /**
     * Texts are held until initView copies them into the views, so the setters must run before the
     * view is created for the texts to show.
     */
    private var titleText: String? = null
    private var leftBtnText: String? = null
    private var rightBtnText: String? = null
    /**
     * Click actions are read only when a button is clicked, so unlike the texts they can be set or
     * replaced after the dialog is shown.
     */
    private var onLeaveClickCallback: (() -> Unit)? = null

    private var onStayClickCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            44962
        )
        // An installed Robust patch replaces this method, and its result is returned as the view.
        if (result.isSupported) {
            return result.result as View?
        }
        // The three text views are cached for initView, which runs from onViewCreated after this
        // returns.
        val rv: View = inflater.inflate(R.layout.dialog_leave_room, container, false)
        titleTv = rv.findViewById(R.id.tv_title)
        leftBtn = rv.findViewById(R.id.tv_left)
        rightBtn = rv.findViewById(R.id.tv_right)

        return rv
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            44963
        )
        if (result.isSupported) {
            return result.result as Dialog
        }
        // Without an attached activity the default dialog is returned, so none of the custom back,
        // focus or mask handling applies.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog: Dialog =
            object : Dialog(activity, R.style.classroom_common_dialog_style) {
                private var maskView: View? = null
                override fun onBackPressed() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44977).isSupported) {
                        return
                    }
                    // With back enabled the dialog cancels as usual; otherwise it stays open and
                    // the activity's own back handling runs instead.
                    if (enableBackPressed) {
                        super.onBackPressed()
                    } else {
                        this@LeaveRoomDialog.activity?.onBackPressed()
                    }
                }

                override fun show() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44978).isSupported) {
                        return
                    }
                    val window: Window? = this.window
                    val activity: Activity? = this@LeaveRoomDialog.activity
                    if (window != null && activity != null && activity.window != null) {
                        // Stay unfocusable until the activity's system UI flags are copied over
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        )

                        super.show()

                        // If the activity is finishing, the flags are not copied and the window
                        // stays not focusable.
                        if (!activity.isFinishing) {
                            window.decorView.systemUiVisibility =
                                activity.window.decorView.systemUiVisibility
                            // Focus is given back only after the flags match, so touches and key
                            // events then reach the dialog.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        }
                    } else {
                        super.show()
                    }
                    if (window != null && activity != null) {
                        // The tint follows EyeProtectController each time show runs, falling back
                        // to a transparent colour when eye protection is off.
                        val maskColor: Int = if (EyeProtectController.isEnabled) {
                            EyeProtectController.maskColor
                        } else {
                            ContextCompat.getColor(activity, R.color.transparent)
                        }
                        // Full-screen overlay tinted with the eye-protection colour
                        if (maskView == null) {
                            maskView = View(context)
                            maskView?.setBackgroundColor(maskColor)
                            val layoutParams = WindowManager.LayoutParams()
                            layoutParams.format = PixelFormat.RGBA_8888
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                            // Added over the dialog's own content, matching the window in both
                            // dimensions.
                            window.addContentView(maskView, layoutParams)
                        } else {
                            // On a repeated show without dismiss, the existing overlay is only
                            // recoloured, so the eye-protection setting is refreshed without
                            // adding a second view.
                            maskView?.setBackgroundColor(maskColor)
                        }
                    }
                }

                override fun dismiss() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44979).isSupported) {
                        return
                    }
                    super.dismiss()
                    // Dropping the reference means the next show creates and adds a new overlay
                    // view.
                    maskView = null
                }
            }
        // Taps outside the dialog never dismiss it, so closing is left to back handling or to
        // whatever the button callbacks do.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                44964
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44965).isSupported) {
            return
        }
        // Null views are skipped, and a null stored text leaves the view showing empty text.
        titleTv?.text = titleText
        leftBtn?.text = leftBtnText
        rightBtn?.text = rightBtnText

        leftBtn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 44975).isSupported) {
                        return
                    }
                    // The buttons only invoke their callbacks and do not dismiss the dialog, so a
                    // callback must call dismiss itself if the dialog should close.
                    onLeaveClickCallback?.invoke()
                }
            }
        )
        rightBtn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 44976).isSupported) {
                        return
                    }
                    onStayClickCallback?.invoke()
                }
            }
        )
    }

    fun setTitle(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 44966).isSupported) {
            return
        }
        titleText = text
    }

    fun setLeftBtnText(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 44967).isSupported) {
            return
        }
        leftBtnText = text
    }

    fun setRightBtnText(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 44968).isSupported) {
            return
        }
        rightBtnText = text
    }

    /**
     * Has no PatchProxy check, unlike the other setters; the flag is read at every back press, so
     * it can change while the dialog is showing.
     */
    fun setEnableBackPressed(enableBackPressed: Boolean) {
        this.enableBackPressed = enableBackPressed
    }

    fun setLeftBtnClickCallback(callback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 44969).isSupported) {
            return
        }
        onLeaveClickCallback = callback
    }

    fun setRightBtnClickCallback(callback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 44970).isSupported) {
            return
        }
        onStayClickCallback = callback
    }

    fun hideHeadIcon() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44971).isSupported) {
            return
        }
        // requireView throws IllegalStateException unless the view exists, so call this only
        // between onCreateView and onDestroyView.
        val headIconIv: ImageView = requireView().findViewById(R.id.icon_head_iv)
        headIconIv.visibility = View.GONE
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 44974).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {

        /**
         * Set by Robust when a patch is loaded for this class; while it is null, every PatchProxy
         * check here lets the original method body run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
