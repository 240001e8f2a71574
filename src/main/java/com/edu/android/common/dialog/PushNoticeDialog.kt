/*
 * Asks the user to turn on app notifications, at most once per 30 days. The helper checks the
 * permission, compares the last prompt time kept in guide preferences, then logs, records the time
 * and shows the dialog. The private constructor leaves the helper as the only way to build one.
 * The OK button opens notification settings and the close image only dismisses; both log a click.
 */
package com.edu.android.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.utils.NotificationUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PushNoticeDialog private constructor(context: Context) : BaseDialog(context, R.style.common_dialog_style) {

    companion object PushNoticeHelper {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun showPermissionPopup(context: Context, place: String) {
            if (PatchProxy.proxy(arrayOf<Any>(context, place), this, changeQuickRedirect, false, 1153).isSupported) {
                return
            }
            val app = BaseApplication.getInstance()
            if (NotificationUtils.isNotificationEnabled(app)) {
                // 已开启通知权限
                return
            }
            val now = System.currentTimeMillis()
            // 1000*60*60*24 = 86,400,000 still fits in an Int, and the final 30L widens it to
            // Long: 2,592,000,000 ms, or 30 days.
            val oneMonth = 1000 * 60 * 60 * 24 * 30L
            val last = PreferenceStore.getGuidePrefs(context)
                .getLong("common_notify_guide", 0L)
            // With no stored time the default 0 always passes; a prompt exactly 30 days old does
            // not, because the test is strict.
            if (now - last > oneMonth) {
                val params = HashMap<String, Any>()
                params["permission_position"] = place
                TeaEventSender.sendEvent("push_permission_popup_show", params)
                // Stored before the dialog is shown, so the next 30 days are skipped whichever
                // button the user presses.
                PreferenceStore.getGuideEditor(context).putLong("common_notify_guide", now).apply()
                val dialog = PushNoticeDialog(context)
                dialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 1152).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.push_notice_dialog)
        // Called after setContentView, so BaseDialog attaches no tap listener and outside taps
        // leave the dialog open.
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.okBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 1154).isSupported) {
                    return
                }
                TeaEventSender.sendEvent("push_permission_open_click")
                NotificationUtils.openNotificationSettings(BaseApplication.getInstance())
                dismiss()
            }

        })

        findViewById<ImageView>(R.id.closeImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 1155).isSupported) {
                    return
                }
                TeaEventSender.sendEvent("push_permission_popup_close_click")
                dismiss()
            }

        })
    }

    // Back presses do not close the dialog.
    override fun onBackPressed() {}
}
