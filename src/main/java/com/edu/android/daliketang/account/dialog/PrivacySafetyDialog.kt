/*
 * Shows a modal privacy notice with an auto-scrolling image carousel and page dots. Closing it is
 * possible only through its confirm button. Confirming records a flag in app preferences, which
 * isPrivacySafetyShown reads back. The static entry point finds an Activity to host the dialog. On
 * dismiss it opens a route for the requested page, if one is pending.
 */
package com.edu.android.daliketang.account.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.edu.android.autoscrollviewpager.AutoScrollViewPager
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.interceptor.ClassroomNameInterceptor
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.activity.RouteOpener
import com.edu.android.viewpagerindicator.CirclePageIndicator

/**
 * 隐私安全提示弹窗
 */
class PrivacySafetyDialog private constructor(context: Context) : BaseDialog(context, R.style.common_dialog_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_privacy_safety_dialog)
        // Together with the empty onBackPressed, this leaves the confirm button as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false)
        TeaEventSender.sendEvent("privacy_protection_show")
        findViewById<TextView>(R.id.okBtnTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TeaEventSender.sendEvent("privacy_protection_confirm")
                // The stored flag is the one isPrivacySafetyShown reads, with false as its
                // default.
                PreferenceStore
                    .getAppEditor(context)
                    .putBoolean("privacy_safety_shown", true)
                    .apply()
                dismiss()
            }
        })
    }

    override fun onStart() {
        findViewById<AutoScrollViewPager>(R.id.scrollViewPager).apply {
            // Pages advance every 3000 ms.
            interval = 3000
            isCycle = false
        }
        val adapter = PrivacySafetyAdapter()
        findViewById<AutoScrollViewPager>(R.id.scrollViewPager).adapter = adapter
        findViewById<AutoScrollViewPager>(R.id.scrollViewPager).start()
        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(findViewById<AutoScrollViewPager>(R.id.scrollViewPager))
        // The items are set after the adapter is attached to the pager. A three-entry list makes
        // the adapter report an endless page count.
        adapter.setItems(listOf(R.drawable.account_pic_2, R.drawable.account_pic_3, R.drawable.account_pic_1))
        findViewById<CirclePageIndicator>(R.id.indicator).apply {
            setVisibility(View.VISIBLE)
            // Three matches the number of images passed above, so the dots cover one full cycle.
            setPageCount(3)
        }
        findViewById<AutoScrollViewPager>(R.id.scrollViewPager).start()
    }

    override fun onBackPressed() {
        // ignore
    }

    companion object {
        fun isPrivacySafetyShown(context: Context): Boolean {
            return PreferenceStore
                .getAppPrefs(context)
                .getBoolean("privacy_safety_shown", false)
        }

        fun showPrivacySafetyDialog(context: Context, toPage: String) {
            var activity: Context? = null
            // For a non-Activity context, the loop overwrites on each match. The result is the
            // last non-SchemeActivity in the stack's iteration order.
            if (context !is Activity) {
                for (ac in ActivityStack.getActivities()) {
                    if (ac !is SchemeActivity) {
                        activity = ac
                    }
                }
            } else {
                activity = context
            }
            // With no usable Activity, neither the dialog nor the pending route is opened.
            if (activity == null) {
                return
            }
            PrivacySafetyDialog(activity).apply {
                // The listener gets the caller's original context, not the Activity chosen to host
                // the dialog.
                setOnDismissListener(PrivacySafetyDismissListener(toPage, context))
                show()
            }
        }
    }

    private class PrivacySafetyDismissListener(private val toPage: String, private val context: Context) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            // An empty toPage skips route handling entirely.
            if (!TextUtils.isEmpty(toPage)) {
                ClassroomNameInterceptor.getInstance().getRoute(toPage)?.let {
                    // The route is removed before it is opened, so a later dismiss with the same
                    // toPage finds nothing to open.
                    ClassroomNameInterceptor.getInstance().removeRoute(toPage)
                    RouteOpener.openRoute(context, it)
                }
            }
        }
    }
}
