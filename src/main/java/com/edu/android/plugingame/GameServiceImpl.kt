/*
 * Implements the IGame mini-game service on top of MiniAppManager, and gameInit is meant to run
 * first. It may install an RSA key, then disables KeyboardHelper and initializes MiniAppManager,
 * once per instance. isSupport checks a device blacklist and then asks the bundle manager, while
 * appendGameParams builds a launch schema through leastGameScheme. Every method first asks
 * PatchProxy about changeQuickRedirect, and when it reports support, the dispatched result
 * replaces the local body.
 */
package com.edu.android.plugingame

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.TextureView
import androidx.annotation.Keep
import com.edu.basecommon.plugincommon.game.GamePlugin
import com.edu.basecommon.plugincommon.game.IGame
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.xs.miniapp.util.EncryptUtil
import com.tt.xs.miniapp.view.keyboard.KeyboardHelper
import com.tt.xs.miniapphost.MiniAppManager
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * desc ：小游戏实现Service
 */
@Keep
class GameServiceImpl() : IGame {

    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy check here; the local bodies run
         * whenever PatchProxy.isSupport returns false.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set before any setup step runs, so a gameInit that throws partway still makes later calls on
     * this instance return early.
     */
    var isInit = false

    override fun gameInit(application: Application) {
        // A dispatched call returns before isInit is read or set, so the whole setup is left to
        // the dispatch.
        if (PatchProxy.isSupport(arrayOf<Any>(application), this, changeQuickRedirect, false, 10146, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(application), this, changeQuickRedirect, false, 10146, arrayOf<Class<*>>(Application::class.java), Void.TYPE)
            return
        }
        if (isInit) {
            return
        }
        isInit = true
        // When PluginGameConfig.shouldSetPublicKey() is false, setRsaKey is not called at all.
        if (PluginGameConfig.shouldSetPublicKey()) {
            // Any exception from setRsaKey is swallowed, so a failure here does not stop the keyboard
            // and MiniAppManager setup below.
            try {
                EncryptUtil.setRsaKey("MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgFxuzs6D5h9FYCLVC1DU9RM36Y5+\nzgp3l5wAWBKy9A1NUYFueeQMOv8k9K1DdNCjgBQ513Ty4NF3EQiUZToCdWXuggzO\nx999PYPx77C/8S6qDPKFj2d715tIgArbKgNEYPsGCueVDyZw4/wIenq/Labuumwm\n9i+NTsyeEhjbb9tLAgMBAAE=");
            } catch (e: Exception) {
            }
        }
        KeyboardHelper.setEnabled(false)
        // Runs last, after the keyboard helper is disabled, with a fresh initializer whose init
        // does nothing.
        MiniAppManager.init(application, DefaultAppbrandInitializer())
    }

    override fun provideGame(contextWrapper: ContextWrapper, textureView: TextureView): GamePlugin? {
        if (PatchProxy.isSupport(arrayOf<Any>(contextWrapper, textureView), this, changeQuickRedirect, false, 10147, arrayOf<Class<*>>(ContextWrapper::class.java, TextureView::class.java), GamePlugin::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(contextWrapper, textureView), this, changeQuickRedirect, false, 10147, arrayOf<Class<*>>(ContextWrapper::class.java, TextureView::class.java), GamePlugin::class.java) as GamePlugin?
        } else {
            // Each call builds a new TextureGameView around the given context and texture view;
            // nothing is cached.
            return TextureGameView(contextWrapper, textureView)
        }
    }

    override fun isSupport(context: Context): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(context), this, changeQuickRedirect, false, 10148, arrayOf<Class<*>>(Context::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(context), this, changeQuickRedirect, false, 10148, arrayOf<Class<*>>(Context::class.java), Boolean::class.javaPrimitiveType) as Boolean
        } else {
            // A device listed in setting_sp's game_device_black_list is refused before the bundle
            // manager is asked; a missing set blocks no device.
            val sharedPreferences = context.getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
            val gameBlackList = sharedPreferences.getStringSet("game_device_black_list", null);
            if (gameBlackList != null) {
                // Entries must be lowercase brand-model: BRAND "Brand" with MODEL "Model X" gives
                // "brand-model x".
                val currentModel = (Build.BRAND + "-" + Build.MODEL).toLowerCase()
                if (gameBlackList.contains(currentModel)) {
                    return false;
                }
            }
            return MiniAppManager.getBundleManager().isSupported(context, 2);
        }
    }


    @Throws(JSONException::class)
    override fun appendGameParams(context: Context, maps: HashMap<String, Any>, appId: String,
                                  version:String?, versionType:String?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(context, maps, appId, version, versionType), this, changeQuickRedirect, false, 10149, arrayOf<Class<*>>(Context::class.java, HashMap::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(context, maps, appId, version, versionType), this, changeQuickRedirect, false, 10149, arrayOf<Class<*>>(Context::class.java, HashMap::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
        } else {
            // When project_mode/game_type is true, the schema always asks for the latest version
            // and the map also gets debug and isTest set to true.
            val gameSp = context.getSharedPreferences("project_mode", Context.MODE_PRIVATE);
            val inHp = gameSp.getBoolean("game_type", false);
            val schema = leastGameScheme(appId, version, versionType, inHp)
            // The caller's map is changed in place, and any existing schema entry is overwritten.
            maps.put("schema", schema)
            if (inHp) {
                maps.put("debug", true)
                maps.put("isTest", true)
            }
        }
    }

    override fun preloadGames(appId: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(appId), this, changeQuickRedirect, false, 10150, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(appId), this, changeQuickRedirect, false, 10150, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        } else {
            GamePreloader.preload(appId);
        }
    }

    /**
     * @method leastGameScheme
     * @description 极简小游戏启动方案
     *
     */
    @Throws(JSONException::class)
    fun leastGameScheme(appId: String,
                        version:String?,
                        versionType:String?,
                        isGameType: Boolean): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(appId, version, versionType, (if (isGameType) 1 else 0).toByte()), this, changeQuickRedirect, false, 10151, arrayOf<Class<*>?>(String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(appId, version, versionType, (if (isGameType) 1 else 0).toByte()), this, changeQuickRedirect, false, 10151, arrayOf<Class<*>?>(String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType), String::class.java) as String
        } else {
            val versionTypeParam: String
            // The token holds only version when one is given; a null version yields an empty JSON
            // object.
            val opt = JSONObject()
            if (version != null) {
                opt.put("version", version);
            }
            val encodeToken = URLEncoder.encode(opt.toString())
            // Any other versionType, including null, maps to current unless isGameType forces
            // latest.
            versionTypeParam = if (versionType == "latest" || isGameType) {
                "latest";
            } else {
                "current";
            }
            return "sslocal://microgame?" + "app_id=" + appId + "&version_type=" + versionTypeParam + "&token=" +
                    encodeToken
        }
    }


}
