/*
 * Decides whether this device is too old for the current courseware and, if it is, shows a notice
 * that blocks the user. checkAndShow is the entry point. isNotSupported applies the room settings
 * switch, and isLegacyDevice combines the OS level with the courseware's cocos URLs.
 * showNotSupportDialog builds one CommonDialog and shows it. The dialog and a shown flag are
 * instance state, so the notice appears at most once for each checker. Each method first hands its
 * arguments to PatchProxy and returns the patched result if the proxy reports the call as
 * supported.
 */
package com.edu.classroom.courseware.ui

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 设备支持性检查器
 */
class DeviceSupportChecker {

    private var dialog: CommonDialog? = null
    /**
     * This flag is set before the dialog is built. After the first attempt, this instance never
     * shows the dialog again, even if that attempt threw.
     */
    private var notSupportDialogShown = false

    /**
     * 检查并显示不支持提示
     */
    fun checkAndShow(activity: FragmentActivity?) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 29526).isSupported) {
            return
        }
        if (isNotSupported()) {
            showNotSupportDialog(activity)
        }
    }

    /**
     * 检查设备是否不支持
     */
    private fun isNotSupported(): Boolean {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val isSupport = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 29527)
            if (isSupport.isSupported) {
                val result = isSupport.result
                return result as Boolean
            }
        }

        var notSupported = false
        // The device check runs only when this settings switch is on; when it is off, the result
        // is false on any device. The !! throws if roomSettings() returns null.
        if (CoreSettingsManager.settings.roomSettings()!!.roomSupportCheckOpen) {
            notSupported = notSupported || isLegacyDevice()
        }
        return notSupported
    }

    /**
     * 是否为不支持的老旧设备
     */
    private fun isLegacyDevice(): Boolean {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val isSupport = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 29528)
            if (isSupport.isSupported) {
                val result = isSupport.result
                return result as Boolean
            }
        }

        // LOLLIPOP_MR1 is API 22. For example, API 22 with one cocos URL gives true. API 23 gives
        // false. API 21 with no current courseware or an empty URL list also gives false.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                !CoursewareCache.getCurrentCourseware()?.cocos_info?.cocos_urls.isNullOrEmpty()
    }

    /**
     * 显示设备不支持提示弹窗
     */
    private fun showNotSupportDialog(activity: FragmentActivity?) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 29529).isSupported) {
            return
        }

        // A null activity shows nothing and leaves the flag unset, so a later call that passes an
        // activity can still show the dialog.
        activity?.let { act ->
            if (dialog?.isShowing == true || notSupportDialogShown) return

            notSupportDialogShown = true
            ClassroomLogger.i("showNotSupportDialog")

            try {
                if (null == dialog) {
                    dialog = CommonDialog()
                }

                dialog?.run {
                    setTitle("设备系统版本过低，为保证学习体验，请使用Android6.0或iOS11.0及以上设备。")
                    setDialogType(1)
                    setSingleBtnText("我知道了")
                    setEnableBackPressed(false)
                    setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                        override fun onSingleClick() {
                            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 29530).isSupported) {
                                return
                            }
                            super.onSingleClick()
                            ClassroomLogger.i("ClassroomSupportCheckHandlerclick NotSupportDialog")
                            this@DeviceSupportChecker.dialog?.dismissAllowingStateLoss()
                        }
                    })
                }

                // The isAdded check keeps showNow from adding the same dialog instance twice;
                // showNow attaches it at once under this tag.
                if (null != dialog && !dialog!!.isAdded) {
                    dialog?.showNow(act.supportFragmentManager, "room_not_support_dialog")
                }
            } catch (e: Exception) {
                ClassroomLogger.e("ClassroomSupportCheckHandler showNotSupportDialog error", e)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
