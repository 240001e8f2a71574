/*
 * Shows a privacy consent dialog until the user confirms it once, then runs the callbacks that
 * were waiting on that consent. The companion's show decides on each call: it queues the callback
 * if a dialog is already up, builds and shows a new dialog if the "privacy_protection_shown"
 * preference is still false, or otherwise runs the callback at once. Inside the dialog, the two
 * agreement titles become tappable links to web pages, and each link first asks for network
 * permission until this instance has been granted it. The confirm and cancel buttons set the
 * shared cancelled flag before dismissing, and DismissListener reads that flag to decide whether
 * the callbacks run. All of this state lives in the companion, so every instance shares it.
 */
package com.edu.android.daliketang.privacy

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.thirdsdk.ThirdSdkManager
import com.edu.android.common.utils.TeaEventSender
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.util.RestartIntentHelper

/**
 * The constructor is private, so new instances are created only by the companion's show, which
 * also attaches the DismissListener.
 */
class PrivacyPolicyDialog private constructor(
    context: Context,
    private val hostManager: FragmentManager
) : BaseDialog(context, R.style.common_dialog_style) {
    /**
     * Both titles must appear verbatim in the layout's protocol text, because onCreate finds them
     * with indexOf to place the link spans.
     */
    private val privacyPolicyTitle = "《隐私政策》"
    private val userAgreementTitle = "《用户协议》"
    /**
     * Per-instance and starts false for every new dialog; only the right button of the network
     * prompt sets it, and it is not written to preferences. Both link spans read this one field,
     * so granting through either link unlocks both.
     */
    private var permissionGranted: Boolean = false

    /**
     * Lets the link spans show the network prompt on the same FragmentManager that was passed to
     * show.
     */
    fun getHostManager(): FragmentManager = this.hostManager

    fun setPermissionGranted(granted: Boolean) {
        this.permissionGranted = granted
    }

    fun isPermissionGranted(): Boolean = this.permissionGranted

    override fun onCreate(bundle: Bundle?) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // its own body runs; every guard of this shape in the file works the same way.
        if (PatchProxy.proxy(arrayOf(bundle), this, dialogQuickRedirect, false, 15025).isSupported) {
            return
        }
        super.onCreate(bundle)
        setContentView(R.layout.course_privacy_protection_dialog)
        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false)
        TeaEventSender.sendEvent("privacy_policy_popup_show")
        // Captures the dialog under a name because inside the anonymous objects below, this refers
        // to the object rather than the dialog.
        val dialog = this
        // Link span for the privacy policy title.
        val anonymousClass = object : ClickableSpan() {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15045).isSupported) {
                    return
                }
                // Example: on the first tap with no grant, the network prompt appears; pressing
                // its right button records the grant and opens the page, and later taps on either
                // link go straight to the page.
                if (dialog.isPermissionGranted()) {
                    TeaEventSender.sendEvent("enter_privacy_policy", hashMapOf<String, Any>("enter_from" to "popup"))
                    com.bytedance.router.h.a(dialog.getContext(), "//browser/webview").a("url", "https://www.course-app.example/docs/4725/67544/").a("title", "隐私政策").a()
                } else {
                    val commonDialog2 = CommonDialog()
                    // Left button only closes the prompt and leaves the grant false, so the next
                    // tap prompts again.
                    commonDialog2.setDialogType(2).setLeftBtnText("取消").setRightBtnText("开启").setContent("为正常访问示例课堂，需要使用移动数据或WLAN。联网可能会产生流量费用，具体资费标准请咨询当地运营商。").setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                        private var changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun onLeftClick() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15047).isSupported) {
                                return
                            }
                            commonDialog2.dismissAllowingStateLoss()
                        }

                        override fun onRightClick() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15048).isSupported) {
                                return
                            }
                            // The grant is recorded before the page opens, so a return to this
                            // dialog skips the prompt.
                            dialog.setPermissionGranted(true)
                            commonDialog2.dismissAllowingStateLoss()
                            TeaEventSender.sendEvent("enter_privacy_policy", hashMapOf<String, Any>("enter_from" to "popup"))
                            com.bytedance.router.h.a(dialog.getContext(), "//browser/webview").a("url", "https://www.course-app.example/docs/4725/67544/").a("title", "隐私政策").a()
                        }
                    }).setTitle("开启网络权限").show(dialog.getHostManager())
                }
            }

            // Draws the link in the font_color_f5 color with no underline, instead of the default
            // link styling.
            override fun updateDrawState(textPaint: TextPaint) {
                if (PatchProxy.proxy(arrayOf(textPaint), this, changeQuickRedirect, false, 15046).isSupported) {
                    return
                }
                textPaint.color = ContextCompat.getColor(dialog.getContext(), R.color.font_color_f5)
                textPaint.isUnderlineText = false
            }
        }
        val dialog2 = this
        // Link span for the user agreement title; it mirrors the privacy policy span but uses its
        // own event name, page and title.
        val anonymousClass2 = object : ClickableSpan() {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15049).isSupported) {
                    return
                }
                if (dialog2.isPermissionGranted()) {
                    TeaEventSender.sendEvent("enter_user_agreement", hashMapOf<String, Any>("enter_from" to "popup"))
                    com.bytedance.router.h.a(dialog2.getContext(), "//browser/webview").a("url", "https://www.course-app.example/docs/4725/67543/").a("title", "用户协议").a()
                } else {
                    val commonDialog2 = CommonDialog()
                    commonDialog2.setDialogType(2).setLeftBtnText("取消").setRightBtnText("开启").setContent("为正常访问示例课堂，需要使用移动数据或WLAN。联网可能会产生流量费用，具体资费标准请咨询当地运营商。").setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                        private var changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun onLeftClick() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15051).isSupported) {
                                return
                            }
                            commonDialog2.dismissAllowingStateLoss()
                        }

                        override fun onRightClick() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15052).isSupported) {
                                return
                            }
                            dialog2.setPermissionGranted(true)
                            commonDialog2.dismissAllowingStateLoss()
                            TeaEventSender.sendEvent("enter_user_agreement", hashMapOf<String, Any>("enter_from" to "popup"))
                            com.bytedance.router.h.a(dialog2.getContext(), "//browser/webview").a("url", "https://www.course-app.example/docs/4725/67543/").a("title", "用户协议").a()
                        }
                    }).setTitle("开启网络权限").show(dialog2.getHostManager())
                }
            }

            override fun updateDrawState(textPaint: TextPaint) {
                if (PatchProxy.proxy(arrayOf(textPaint), this, changeQuickRedirect, false, 15050).isSupported) {
                    return
                }
                textPaint.color = ContextCompat.getColor(dialog2.getContext(), R.color.font_color_f5)
                textPaint.isUnderlineText = false
            }
        }
        val textView = this.findViewById<TextView>(R.id.protocolTextView)
        // The builder starts from the plain string, so any styling already on the layout text is
        // dropped before the two spans are added.
        val parser = SpannableStringBuilder(textView.text.toString())
        // The end index is start plus the title length: a six-character title found at 10 covers
        // 10 to 16. If a title is missing, indexOf gives -1 and setSpan throws.
        parser.setSpan(anonymousClass2, textView.text.indexOf(this.userAgreementTitle), this.userAgreementTitle.length + textView.text.indexOf(this.userAgreementTitle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Positions come from the original text, which has the same characters as the builder, so
        // the offsets line up.
        parser.setSpan(anonymousClass, textView.text.indexOf(this.privacyPolicyTitle), this.privacyPolicyTitle.length + textView.text.indexOf(this.privacyPolicyTitle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight hides the colored flash that a tapped link would otherwise show.
        textView.setHighlightColor(ContextCompat.getColor(this.getContext(), R.color.transparent))
        textView.text = parser
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val okButton = this.findViewById<TextView>(R.id.okBtnTextView)
        val cancelButton = this.findViewById<TextView>(R.id.cancelBtnTextView)
        okButton.setOnClickListener(object : View.OnClickListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15043).isSupported) {
                    return
                }
                // Cancelled must be set to false before the dismiss below, because DismissListener
                // reads it inside onDismiss to decide whether callbacks run.
                Companion.setCancelled(false)
                val isMainProcess = RestartIntentHelper.isMainProcess(dialog.getContext())
                val processName = RestartIntentHelper.getProcessName(dialog.getContext())
                // Third-party helpers are started only after consent, with the current process
                // name and whether it is the main process.
                ThirdSdkManager.getInstance().initHelpers(BaseApplication.getInstance(), isMainProcess, processName)
                TeaEventSender.sendEvent("privacy_policy_popup_confirm")
                // Once this flag is stored, later show calls skip the dialog and run their
                // callback directly; apply writes it without blocking.
                PreferenceStore.getAppEditor(dialog.getContext()).putBoolean("privacy_protection_shown", true).apply()
                Companion.dismissDialog(dialog)
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15044).isSupported) {
                    return
                }
                // Setting cancelled to true makes onDismiss skip every callback while still
                // clearing the queue; the stored job is handed on to PrivacyDialog instead.
                Companion.setCancelled(true)
                PrivacyDialog.show(dialog.getActivity(), Companion.getFragmentManager(), Companion.getJob())
                Companion.dismissDialog(dialog)
            }
        })
    }

    /**
     * Any exception thrown by dismiss is caught and dropped.
     */
    private fun dismissQuietly() {
        if (PatchProxy.proxy(arrayOf(), this, dialogQuickRedirect, false, 15026).isSupported) {
            return
        }
        try {
            this.dismiss()
        } catch (exception: Exception) {
        }
    }

    /**
     * The empty override keeps the back key from closing the dialog.
     */
    override fun onBackPressed() {
    }

    companion object {
        @JvmField
        var dialogQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Holds the most recent non-null callback given to show; getJob before any such call
         * throws, since a lateinit property is read before it is set.
         */
        private lateinit var mJob: Runnable
        // Callbacks from calls made while the dialog is already showing
        private var pendingCallbacks = ArrayList<Runnable>()
        /**
         * True from the moment show builds a dialog until its onDismiss runs, and while true, new
         * callbacks are queued instead of opening a second dialog.
         */
        private var showing: Boolean = false
        /**
         * Read only in onDismiss; the confirm button sets it to false and the cancel button sets
         * it to true.
         */
        private var cancelled: Boolean = false
        private lateinit var mFragmentManager: FragmentManager
        private lateinit var appContext: Context

        fun setAppContext(context: Context) {
            if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 15035).isSupported) {
                return
            }
            appContext = context
        }

        fun setFragmentManager(manager: FragmentManager) {
            if (PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 15037).isSupported) {
                return
            }
            mFragmentManager = manager
        }

        fun dismissDialog(dialog: PrivacyPolicyDialog) {
            if (PatchProxy.proxy(arrayOf(dialog), null, dialogQuickRedirect, true, 15027).isSupported) {
                return
            }
            dialog.dismissQuietly()
        }

        fun setJob(callback: Runnable) {
            if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 15033).isSupported) {
                return
            }
            mJob = callback
        }

        fun setShowing(isShowing: Boolean) {
            // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(arrayOf<Any>((if (isShowing) 1 else 0).toByte()), this, changeQuickRedirect, false, 15029).isSupported) {
                return
            }
            this.showing = isShowing
        }

        fun isShowing(): Boolean {
            // Like the other getters here, it returns the proxy's result cast to the return type
            // when the call is supported, and the field otherwise.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15028)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                this.showing
            }
        }

        fun setCancelled(isCancelled: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any>((if (isCancelled) 1 else 0).toByte()), this, changeQuickRedirect, false, 15031).isSupported) {
                return
            }
            this.cancelled = isCancelled
        }

        fun isCancelled(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15030)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                this.cancelled
            }
        }

        fun getJob(): Runnable {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15032)
            return if (result.isSupported) {
                result.result as Runnable
            } else {
                mJob
            }
        }

        fun getFragmentManager(): FragmentManager {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15036)
            return if (result.isSupported) {
                result.result as FragmentManager
            } else {
                mFragmentManager
            }
        }

        fun getPendingCallbacks(): ArrayList<Runnable> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15038)
            return if (result.isSupported) {
                result.result as ArrayList<Runnable>
            } else {
                pendingCallbacks
            }
        }

        /**
         * Forgets any open dialog and drops all queued callbacks without running them; the stored
         * job and the preference stay unchanged.
         */
        fun reset() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15040).isSupported) {
                return
            }
            setShowing(false)
            Companion.getPendingCallbacks().clear()
        }

        // Shows the dialog until it has been confirmed once; otherwise runs the callback right away
        fun show(context: Context, fragmentManager: FragmentManager, callback: Runnable?) {
            if (PatchProxy.proxy(arrayOf(context, fragmentManager, callback), this, changeQuickRedirect, false, 15041).isSupported) {
                return
            }
            // The job is replaced by the latest non-null callback even when that callback is only
            // queued below.
            if (callback != null) {
                Companion.setJob(callback)
            }
            Companion.setAppContext(context)
            Companion.setFragmentManager(fragmentManager)
            // Example: show(A) with the preference false builds the dialog with A in its listener;
            // show(B) while it is up queues B; confirming then runs A followed by B. After that,
            // show(C) finds the preference true and runs C at once.
            if (Companion.isShowing()) {
                if (callback != null) {
                    Companion.getPendingCallbacks().add(callback)
                }
            } else if (!PreferenceStore.getAppPrefs(context).getBoolean("privacy_protection_shown", false)) {
                Companion.setShowing(true)
                val dialog = PrivacyPolicyDialog(context, fragmentManager)
                // The listener holds only the callback of the call that created the dialog;
                // callbacks from later calls wait in the pending list.
                dialog.setOnDismissListener(Companion.DismissListener(callback))
                try {
                    // An exception from show is caught and dropped, and showing is left as true.
                    dialog.show()
                } catch (exception: Exception) {
                }
            } else if (callback != null) {
                // Already confirmed, so the callback runs immediately on the caller's thread; a
                // null callback does nothing.
                callback.run()
            }
        }

        /**
         * Runs on every dismissal, whether it came from confirm or cancel, and uses the shared
         * cancelled flag to choose between running callbacks and dropping them.
         */
        class DismissListener(private val callback: Runnable?) : android.content.DialogInterface.OnDismissListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onDismiss(dialogInterface: android.content.DialogInterface) {
                if (PatchProxy.proxy(arrayOf(dialogInterface), this, changeQuickRedirect, false, 15042).isSupported) {
                    return
                }
                // Showing is cleared first, so a show call made from inside a callback does not
                // get added to the list being run.
                Companion.setShowing(false)
                // On confirm, the creating call's callback runs first, then the queued ones in the
                // order they were added.
                if (!Companion.isCancelled()) {
                    callback?.run()
                    val callbacks = Companion.getPendingCallbacks()
                    for (callback in callbacks) {
                        callback.run()
                    }
                }
                // The queue is emptied in both cases, so cancelled callbacks are not kept for a
                // later dialog.
                Companion.getPendingCallbacks().clear()
            }
        }
    }
}
