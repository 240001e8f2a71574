package com.edu.android.daliketang.teach.init

import android.app.Application
import com.edu.android.common.config.AppConstants
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.teach.game.GameApiProvider
import com.edu.android.daliketang.teach.token.ClassroomTokenProvider
import com.edu.android.utils.GsonHolder
import com.edu.basecommon.plugincommon.common.PLUGIN_PACKAGE_GAME
import com.edu.basecommon.plugincommon.common.PluginCommon
import com.edu.classroom.base.config.CallbackConfig
import com.edu.classroom.core.configure
import com.ss.android.common.applog.AppLog
import io.reactivex.Single

/**
 * Configures the classroom for this app: the signed-in account, the app's ids and version (as the app hands them
 * to its plugins), the classroom token provider and the class game's plugin check, plugin request and room query.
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
            it.configureBusinessConfig {
                gameConfig { configureGame(this) }
            }
        }
    }

    /** Sets the class game's plugin check, plugin request and room query (the tests' classroom config takes them too). */
    internal fun configureGame(game: CallbackConfig.Builder) = with(game) {
        enabledProvider = { PluginCommon.isPluginInstalled(PLUGIN_PACKAGE_GAME) }
        // The game plugin requested (the room's game preload waits on it): true once it is installed.
        asyncEnabledProvider = {
            Single.create { emitter ->
                PluginCommon.requestPlugin(PLUGIN_PACKAGE_GAME, object : PluginCommon.PluginListener {
                    override fun onPluginLoadStart(pluginPackage: String) {}
                    override fun onPluginInstalled(pluginPackage: String) = emitter.onSuccess(true)
                    override fun onPluginLoadError(pluginPackage: String, exception: Exception?) =
                        emitter.onError(exception ?: Exception("$pluginPackage not loaded"))
                })
            }
        }
        // The game's rooms for the group, as the classroom reads them (its room list by collection id).
        fetchTokenFn = { gameId, groupId, gameAppId, bankeId ->
            GameApiProvider().api.getGameInfo(gameId, listOf(groupId), gameAppId, bankeId, groupId)
                .map { info -> GsonHolder.gson.toJson(info) }
        }
    }

    private fun account(): AccountDepend? = ModuleLocator.getInstance(AccountDepend::class.java)
}
