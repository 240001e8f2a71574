/*
 * Decides whether Gecko features are on by combining the remote courseware setting, the app's
 * enabledProvider callback and a local flag.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object GeckoSwitch {
    /**
     * GeckoUpdater sets this to true at the start of each startUpdate attempt, and UpdateListener
     * sets it to false on failures.
     */
    var enabled = true
    val isEnabled: Boolean
        get() {
            // If a Robust patch handles this getter, its Boolean result is returned instead of the
            // computed one.
            val result = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 23499)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // All three must hold. A missing courseware settings object counts as off, because
            // null == true is false.
            return CoreSettingsManager.settings.coursewareSettings()?.geckoSwitch == true
                    && ClassroomConfig2.get().geckoConfig.enabledProvider.invoke()
                    && enabled
        }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
