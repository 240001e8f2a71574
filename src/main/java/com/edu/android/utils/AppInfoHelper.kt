/*
 * Collects app-wide identity values in one singleton: app id, version, server device id, user id,
 * and the application and its context. Some values are computed once when the object initializes.
 * Others are getters that read their source again on every access.
 */
package com.edu.android.utils

import android.app.Application
import android.content.Context
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.config.AppConstants
import com.edu.android.common.config.ServerConfig
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.ss.android.common.applog.AppLog

object AppInfoHelper {
    @JvmStatic
    val isDebugBuild: Boolean
        get() = ServerConfig.isServerOnline()
    /**
     * Evaluated once at object initialization, like appVersion, so any later change to the source
     * value is not picked up.
     */
    val appId: String = AppConstants.appId.toString()
    val serverDeviceId: String
        get() = AppLog.getServerDeviceId()
    val appVersion: String = AppProperties.getInstance().getVersionCode().toString()

    fun getUserId(): String {
        // Returns an empty string rather than null when no AccountDepend is registered or it
        // reports no user id.
        val accountDepend: AccountDepend? = ModuleLocator.getInstance(AccountDepend::class.java)
        return if (accountDepend != null) {
            accountDepend.getUserId() ?: ""
        } else {
            ""
        }
    }

    private const val appName = "daliketang"
    val application: Application
        get() = BaseApplication.getInst()
    val appContext: Context
        get() = BaseApplication.getInst().getApplicationContext()
}
