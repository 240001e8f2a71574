/*
 * Shows a caller-supplied tip in a bottom-styled dialog fragment that the user can dismiss with
 * the close icon, with a tap on the root view outside the content panel, or by the usual cancel
 * paths. onCreate picks the style, onCreateDialog builds the dialog with that style and makes it
 * cancelable, onCreateView inflates the layout, and onViewCreated wires the clicks and fills in
 * the text. Each override first calls PatchProxy.proxy with the shared changeQuickRedirect and
 * skips its own body when the result reports isSupported.
 */
package com.edu.android.daliketang.course.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.daliketang.course.R
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@SuppressLint("AndroidXValidFragment")
class BundleTransferTipDialog(private val tip: String) : BaseDialogFragment() {
    companion object {
        /**
         * Class-wide hook passed to every PatchProxy.proxy call in this class; the anonymous
         * listeners pass their own instance field instead.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this,
                changeQuickRedirect, false, 5632).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(object :
            View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,
                        false, 5640).isSupported) {
                    return
                }
                // Only the close icon is throttled by ClickIntervalChecker, so a rapid second tap
                // is ignored; the root-view listener below dismisses without this check.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // dismissAllowingStateLoss lets the dismissal go through even after the fragment's
                // state has been saved.
                dismissAllowingStateLoss()
            }
        })
        view.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,
                        false, 5641).isSupported) {
                    return
                }
                dismissAllowingStateLoss()
            }
        })
        // Consume clicks on the content so they don't reach the dismissing root view.
        requireView().findViewById<LinearLayout>(R.id.content_ll).setOnClickListener { }
        val textView = requireView().findViewById<TextView>(R.id.detail_tip_tv)
        textView.text = tip
        return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        var proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this,
            changeQuickRedirect, false, 5633)
        // A patched result replaces inflation; otherwise the layout is inflated with attachToRoot
        // false, because the dialog fragment adds the returned view itself.
        return if (proxy.isSupported) proxy.result as View
            else inflater.inflate(R.layout.course_dialog_bundle_transfer_tip, container, false)
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5634).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog, so the share_menu_dialog theme is in place when
        // super.onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.share_menu_dialog)
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var proxy = PatchProxy.proxy(arrayOf(savedInstanceState), this,
        changeQuickRedirect, false, 5635)
        if (proxy.isSupported ) return proxy.result as Dialog
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = dialog?.window?.attributes
        var dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps and back presses are enabled here on the new dialog, and onViewCreated
        // enables them again.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5636).isSupported) return
        super.onResume()
        return
    }

    override  fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5639).isSupported) {
            return
        }
        super.onDestroyView()
        return
    }
}
