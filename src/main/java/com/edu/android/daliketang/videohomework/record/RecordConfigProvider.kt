/*
 * Builds a new j on every getConfig call, filled with the app version, user id and server device
 * id from AppInfoHelper.
 */
package com.edu.android.daliketang.videohomework.record

import com.ss.android.ugc.asve.AsveInitializer
import com.edu.android.utils.AppInfoHelper
import com.ss.android.vesdk.j

object RecordConfigProvider : AsveInitializer.AsveListener {
    override fun getConfig(): j {
        return j().apply {
            a = AppInfoHelper.appVersion
            b = AppInfoHelper.getUserId()
            c = AppInfoHelper.serverDeviceId
        }
    }
}
