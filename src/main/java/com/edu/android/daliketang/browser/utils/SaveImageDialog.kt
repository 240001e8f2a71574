/*
 * Shows a dialog offering to save an image from a URL. The constructor inflates the layout and
 * wires three click targets: save, which dismisses and then saves the URL given by setUrl, plus
 * cancel and the container, which only dismiss. show and dismiss wrap the base dialog with
 * slideDialog animations on contentLayout, and the base dismissal runs only from the animation's
 * end callback. Each method and listener begins with a Robust PatchProxy check that can replace
 * its body.
 */
package com.edu.android.daliketang.browser.utils

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.browser.R
import com.edu.android.utils.ImageCacheManager
import com.edu.android.widget.slideDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SaveImageDialog(context: Context) : BaseDialog(context, R.style.browser_dialog) {

    /**
     * Null until setUrl is called; it is read when save is clicked, so a setUrl call made before
     * the click changes which image is saved.
     */
    private var url: String? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.browser_dialog, null, false))
        findViewById<TextView>(R.id.saveImage).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3717).isSupported) {
                    return
                }
                // dismiss() here is this class's animated override below.
                dismiss()
                // With a null or empty url the dialog still closes but nothing is saved.
                if (!TextUtils.isEmpty(url)) {
                    ImageCacheManager.getInstance().saveImageFromUrl(context, url!!)
                }
            }
        })

        findViewById<TextView>(R.id.cancel).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3718).isSupported) {
                    return
                }
                dismiss()
            }
        })

        // Clicks on the outer container close the dialog too, just like cancel.
        findViewById<RelativeLayout>(R.id.container).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3719).isSupported) {
                    return
                }
                dismiss()
            }
        })
    }

    fun setUrl(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 3713).isSupported) {
            return
        }
        this.url = url
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3714).isSupported) {
            return
        }
        super.show()

        // The slide is posted to contentLayout's message queue, so it runs after show() returns
        // and the view is attached, rather than inside show().
        findViewById<LinearLayout>(R.id.contentLayout).post(object : Runnable {

            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3721).isSupported) {
                    return
                }
                slideDialog(findViewById<LinearLayout>(R.id.contentLayout), this@SaveImageDialog)
            }
        })
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3715).isSupported) {
            return
        }
        // The base dismissal is deferred to animationEnd, so the window stays up until slideDialog
        // calls back.
        slideDialog(findViewById<LinearLayout>(R.id.contentLayout), this, true, animationEnd = {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3720).isSupported) {
                return@slideDialog
            }
            try {
                callSuperDismiss()
            } catch (e: Exception) {
                // failures of the base dismiss are ignored
            }
        })
    }

    /**
     * Reaches BaseDialog.dismiss directly; calling dismiss() would re-enter the override above and
     * start another slide instead of closing. Its PatchProxy check uses the static form, passing
     * the dialog as the argument and null as the target.
     */
    private fun callSuperDismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 3716).isSupported) {
            return
        }
        super.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
