/*
 * Shows a modal privacy consent dialog and decides, when it is dismissed, whether queued work
 * runs. show records the caller's context, fragment manager and job in companion state and queues
 * the job, then onCreate wires a tappable phrase and three buttons that set the shared flags
 * before dismissing. The single DismissListener then reads cancelledFlag and policyOpenedFlag:
 * queued jobs run only when both are false, which the confirm buttons ensure, while the link and
 * the cancel button make it drop them, and every path empties the queue. Most methods first offer
 * the call to PatchProxy.proxy and skip their own body when that reports isSupported.
 */
package com.edu.android.daliketang.privacy

import android.app.Application
import android.content.Context
import android.content.DialogInterface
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
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.thirdsdk.ThirdSdkManager
import com.edu.android.common.utils.TeaEventSender
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.util.k

/**
 * Built only by the companion's show, which attaches DismissListener before showing it.
 */
class PrivacyDialog private constructor(context: Context, private val fragmentManager: FragmentManager) :
    BaseDialog(context, R.style.common_dialog_style) {

    /**
     * Must match a substring of persuadeDesTextView's layout text exactly, because onCreate looks
     * it up there to place the clickable span.
     */
    private val linkText = "点击可查看个人信息保护指引"
    override fun onCreate(savedInstanceState: Bundle?) {
        // If a patch in dialogChangeQuickRedirect handles onCreate, all setup below, including
        // super.onCreate, is skipped.
        if (PatchProxy.proxy(arrayOf(savedInstanceState),
                this,
                dialogChangeQuickRedirect,
                false,
                15004
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.course_privacy_persuade_dialog)
        // Together with the empty onBackPressed, this leaves the link and the buttons as the only
        // user actions that close the dialog.
        setCanceledOnTouchOutside(false)
        // Local span class; context here is the dialog's own context, while getFragmentManager and
        // getJob resolve to the companion's stored values.
        class MyClickableSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                if (PatchProxy.proxy(
                        arrayOf(widget), this, changeQuickRedirect, false, 15023
                    ).isSupported
                ) {
                    return
                }
                // The flag is set before dismissing so DismissListener discards the queued jobs;
                // the stored job is handed to PrivacyPolicyDialog instead, which requires that an
                // earlier show received a non-null job.
                setPolicyOpenedFlag(true)
                dismissSafely(this@PrivacyDialog)
                PrivacyPolicyDialog.show(context, getFragmentManager(), getJob())
            }

            override fun updateDrawState(ds: TextPaint) {
                if (PatchProxy.proxy(
                        arrayOf(ds), this, changeQuickRedirect, false, 15024
                    ).isSupported
                ) {
                    return
                }
                // Colors the phrase with font_color_f5 and removes the default link underline.
                ds.color = ContextCompat.getColor(context, R.color.font_color_f5)
                ds.isUnderlineText = false
            }
        }

        val myClickableSpan = MyClickableSpan()
        // toString drops any styling from the layout text, so the builder starts from plain
        // characters.
        val text = findViewById<TextView>(R.id.persuadeDesTextView).text.toString()
        val spannableString = SpannableStringBuilder(text)
        // Example: if the phrase starts at index 10, the span covers 10 up to 23, since linkText
        // has 13 characters; if the phrase is absent, indexOf gives -1 and setSpan throws on the
        // negative start.
        val startSelection =
            findViewById<TextView>(R.id.persuadeDesTextView).text.indexOf(linkText)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
        spannableString.setSpan(
            myClickableSpan,
            startSelection,
            linkText.length + startSelection,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight hides the background flash when the phrase is tapped.
        findViewById<TextView>(R.id.persuadeDesTextView).highlightColor =
            ContextCompat.getColor(context, R.color.transparent)
        findViewById<TextView>(R.id.persuadeDesTextView).text = spannableString
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        findViewById<TextView>(R.id.persuadeDesTextView).movementMethod =
            LinkMovementMethod.getInstance()


        // Shared by persuadeOkBtnTextView and persuadeOnlyBtnTextView, so both act as the confirm
        // path.
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(
                        arrayOf(view), this, changeQuickRedirect, false, 15022
                    ).isSupported
                ) {
                    return
                }
                // Clearing both flags before dismissing lets DismissListener run the queued jobs;
                // flags left over from an earlier cancel or link tap would otherwise block them.
                setCancelledFlag(false)
                setPolicyOpenedFlag(false)
                // The two values from k are passed unchanged to ThirdSdkManager.initHelpers along
                // with the application instance.
                var sdkFlag: Boolean = k.b(context)
                var sdkTag: String = k.c(context)
                ThirdSdkManager.getInstance().initHelpers(
                    BaseApplication.getInstance() as Application,
                    sdkFlag,
                    sdkTag
                )
                TeaEventSender.sendEvent("privacy_policy_popup_confirm");
                // apply writes the privacy_protection_shown preference asynchronously.
                PreferenceStore.getAppEditor(context).putBoolean("privacy_protection_shown", true).apply()
                dismissSafely(this@PrivacyDialog)
            }
        }
        findViewById<TextView>(R.id.persuadeOkBtnTextView).setOnClickListener(listener)
        findViewById<TextView>(R.id.persuadeOnlyBtnTextView).setOnClickListener(listener)

        findViewById<TextView>(R.id.persuadeCancelBtnTextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(
                        arrayOf(view), this, changeQuickRedirect, false, 15021
                    ).isSupported
                ) {
                    return
                }
                // Setting cancelledFlag before dismissing makes the dismissal drop the queued jobs
                // before ActivityStack.finishAll runs.
                setCancelledFlag(true)
                dismissSafely(this@PrivacyDialog)
                ActivityStack.finishAll()
            }
        })
    }

    /**
     * Swallows any exception thrown by dismiss, so callers never see a failure from closing the
     * dialog.
     */
    private fun dismissDialog() {
        if (PatchProxy.proxy(
                arrayOf(), this, dialogChangeQuickRedirect, false, 15005
            ).isSupported
        ) {
            return
        }
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    override fun onBackPressed() {
    }

    companion object {
        /**
         * Patch hook read by the companion functions, the span and the listeners.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Separate patch hook used only by onCreate, dismissDialog and dismissSafely.
         */
        @JvmField
        var dialogChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Holds the most recent non-null job passed to show; a later show with a null job leaves
         * it unchanged, and reading it before any is set throws.
         */
        private lateinit var mJob: Runnable


        /**
         * Overwritten on every show call.
         */
        lateinit var mContext: Context


        lateinit var mFragmentManager: FragmentManager

        /**
         * Set by the cancel button and cleared only by confirm, so it carries over between
         * dialogs.
         */
        private var cancelledFlag: Boolean = false

        /**
         * Set by the link tap and cleared only by confirm, so it also carries over between
         * dialogs.
         */
        private var policyOpenedFlag: Boolean = false

        /**
         * Holds the non-null jobs from show calls in call order; because the list is shared, one
         * dismissal runs or drops the jobs queued by every dialog shown since the last clear.
         */
        private var pendingJobs: ArrayList<Runnable> = ArrayList<Runnable>()


        /**
         * When a patch handles the call, its result is returned as a Boolean in place of the
         * stored flag; the other getters follow the same pattern.
         */
        fun isCancelledFlag(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(), this@Companion, changeQuickRedirect, false, 15007
            )
            if (result.isSupported) {
                return result.result as Boolean
            }


            return cancelledFlag
        }

        fun setContextValue(context: Context) {
            if (PatchProxy.proxy(
                    arrayOf(context), this@Companion, changeQuickRedirect, false, 15014
                ).isSupported
            ) {
                return
            }
            mContext = context
        }


        fun setFragmentManagerValue(fragmentManager: FragmentManager) {
            if (PatchProxy.proxy(
                    arrayOf(fragmentManager), this@Companion, changeQuickRedirect, false, 15016
                ).isSupported
            ) {
                return
            }
            mFragmentManager = fragmentManager
        }

        fun setJobRunnable(runnable: Runnable) {
            if (PatchProxy.proxy(
                    arrayOf(runnable), this@Companion, changeQuickRedirect, false, 15012
                ).isSupported
            ) {
                return
            }
            mJob = runnable
        }

        fun setCancelledFlag(value: Boolean) {
            // The Boolean reaches the patch as a Byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (value) 1 else 0).toByte()), this@Companion, changeQuickRedirect, false, 15008
                ).isSupported
            ) {
                return
            }
            cancelledFlag = value
        }

        fun isPolicyOpenedFlag(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(), this@Companion, changeQuickRedirect, false, 15009
            )
            if (result.isSupported) {
                return result.result as Boolean
            }


            return policyOpenedFlag
        }

        fun setPolicyOpenedFlag(value: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (value) 1 else 0).toByte()), this@Companion, changeQuickRedirect, false, 15010
                ).isSupported
            ) {
                return
            }
            policyOpenedFlag = value
        }

        /**
         * Returns mJob, so it needs an earlier show call with a non-null job.
         */
        fun getJob(): Runnable {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(), this@Companion, changeQuickRedirect, false, 15011
            )
            if (result.isSupported) {
                return result.result as Runnable
            }

            return mJob
        }


        fun getFragmentManager(): FragmentManager {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(), this@Companion, changeQuickRedirect, false, 15015
            )
            if (result.isSupported) {
                return result.result as FragmentManager
            }

            return mFragmentManager
        }

        /**
         * Returns the live list, not a copy, so callers' add and clear change the shared queue.
         */
        fun getPendingJobs(): ArrayList<Runnable> {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(), this@Companion, changeQuickRedirect, false, 15017
            )
            if (result.isSupported) {
                return result.result as ArrayList<Runnable>
            }


            return pendingJobs
        }

        fun show(context: Context, fragmentManager: FragmentManager, job: Runnable?) {
            if (PatchProxy.proxy(
                    arrayOf(context, fragmentManager, job),
                    this,
                    changeQuickRedirect,
                    false,
                    15019
                ).isSupported
            ) {
                return
            }
            // mJob is only replaced by a non-null job, so a null job keeps whatever an earlier
            // call stored.
            job?.let { setJobRunnable(it) }
            setContextValue(context)
            // Storing the fragment manager here lets the span's link later reopen
            // PrivacyPolicyDialog with it.
            setFragmentManagerValue(fragmentManager)

            job?.let {
                getPendingJobs().add(it)
            }

            val dialog = PrivacyDialog(context, fragmentManager)
            // The listener is attached before showing so any dismissal of this dialog processes
            // the queue.
            dialog.setOnDismissListener(DismissListener)
            // The job was queued above, so if show throws it stays in pendingJobs until some later
            // dismissal runs or drops it.
            try {
                dialog.show()
            } catch (e: Exception) {
            }
        }

        private fun dismissSafely(dialog: PrivacyDialog) {
            // Uses the static form of the proxy call, with null as the target, and the dialog
            // hook.
            if (PatchProxy.proxy(
                    arrayOf(dialog), null, dialogChangeQuickRedirect, true, 15006
                ).isSupported
            ) {
                return
            }
            dialog.dismissDialog()
        }

        private val DismissListener: DialogInterface.OnDismissListener =
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface) {
                    if (PatchProxy.proxy(
                            arrayOf(di), this, changeQuickRedirect, false, 15020
                        ).isSupported
                    ) {
                        return
                    }
                    // Example: after a confirm both flags are false and every queued job runs in
                    // order; after a link tap policyOpenedFlag is true and none run.
                    if (isPolicyOpenedFlag() || isCancelledFlag()) {
                        // 如果打开了详细信息链接或者取消了隐私弹窗，不执行job
                    } else {
                        // 执行所有保存的Job
                        getPendingJobs().forEach {
                            it.run()
                        }
                    }
                    // Cleared on every path, so a job never runs twice and a dropped job is not
                    // retried by a later dialog.
                    getPendingJobs().clear()
                }
            }
    }
}
