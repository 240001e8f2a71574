package com.edu.android.daliketang.teach.init

import android.app.Application
import com.edu.android.common.config.AppConstants
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.teach.token.ClassroomTokenProvider
import com.edu.classroom.core.configure
import com.ss.android.common.applog.AppLog

/**
 * Configures the classroom for this app: the signed-in account, the app's ids and version (as the app hands them
 * to its plugins) and the classroom token provider.
 */
object AppInitializer {
    /** The app's key and product id on the classroom's settings and long-connection services. */
    private const val APP_KEY = "daliketang_android"
    private const val FPID = 1

    fun init(application: Application) {
        configure(application) {
            it.configureAccountInfo {
                setUserIdBlock { account()?.userId ?: "" }
                setUserNameBlock { account()?.userName ?: "" }
                setUserAvatarBlock { account()?.userAvatar ?: "" }
                sid = { account()?.sessionKey ?: "" }
            }
            it.configureAppProperty {
                aid = AppConstants.appId
                appVersion = AppProperties.getInstance().versionCode
                appType = AppProperties.getInstance().updateVersionCode
                appKey = APP_KEY
                fpid = FPID
                channel = AppProperties.getInstance().channel
                deviceId { AppLog.getServerDeviceId() ?: "" }
                installId { AppLog.g() ?: "" }
            }
            it.configureSettings {
                setNtpServers { PreferenceStore.getSettingPrefs(application).getString("ntp_server", "") ?: "" }
            }
            it.configureAuthConfig {
                tokenProvider = ClassroomTokenProvider()
            }
        }
    }

    private fun account(): AccountDepend? = ModuleLocator.getInstance(AccountDepend::class.java)
}
