package com.edu.android.plugingame

import com.tt.xs.miniapp.util.EncryptUtil

/**
 * The game plugin's setup choices.
 */
object PluginGameConfig {

    /**
     * The plugin sets its own public key only when the host set none (the render's NativeManager
     * sets the environment's key), so the host's key stays.
     */
    @JvmStatic
    fun shouldSetPublicKey(): Boolean = !EncryptUtil.hasRsaKey()
}
