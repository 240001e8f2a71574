/*
 * Sets up the plugin framework. init starts Mira with preloading on, gives Morpheus a HostAdapter
 * that supplies the application, an ABI string and a network POST, and can attach a listener that
 * logs plugin state changes. initMorpheus separately starts plugin pre-download through
 * MiraMorpheusHelper. Each method first asks PatchProxy whether a patch handles the call and
 * returns early if so.
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.mira.Mira
import com.bytedance.mira.MiraConfig
import com.bytedance.morpheus.HostAdapter
import com.bytedance.morpheus.Morpheus
import com.bytedance.morpheus.core.PluginState
import com.bytedance.morpheus.core.StateListener
import com.bytedance.morpheus.mira.MiraMorpheusHelper
import com.bytedance.platform.godzilla.common.Logger
import com.edu.android.common.flavor.AppProperties
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PluginInitializer {
    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null

        fun init(app: Application, withStateListener: Boolean) {
            // The Boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(arrayOf<Any?>(app, (if (withStateListener) 1 else 0).toByte()), this, redirect, false, 2091).isSupported) {
                return
            }
            // Mira is initialized before Morpheus gets its adapter; withStateListener only decides
            // whether the listener is added, so false leaves plugin state changes unlogged.
            Mira.init(app, MiraConfig.Builder().setPreload(true).build())
            Morpheus.init(PluginConfigProvider(app))

            if (withStateListener) {
                Morpheus.addStateListener(PluginStateListener())
            }
        }

        fun initMorpheus() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 2092).isSupported) {
                return
            }
            MiraMorpheusHelper.startPreDownload()
        }

        private class PluginConfigProvider(private val app: Application) : HostAdapter {
            companion object {
                @JvmField
                var redirect: ChangeQuickRedirect? = null
            }

            override fun getApplication(): Application {
                return app
            }

            /**
             * Returns the cid from AppProperties unless a patch supplies the value.
             */
            override fun getHostAbi(): String {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 2095)
                if (result.isSupported) {
                    return result.result as String
                }
                return AppProperties.getInstance().cid
            }

            /**
             * Performs the plugin config request: the local plugin info bytes are POSTed to
             * pluginConfigServerUrl with the GZIP compression type and the given content type,
             * maxLength is passed straight through, and the response string goes back to Morpheus.
             */
            override fun transform(maxLength: Int, pluginConfigServerUrl: String, localPluginInfoBytes: ByteArray, contentType: String): String {
                val result = PatchProxy.proxy(arrayOf<Any?>(maxLength, pluginConfigServerUrl, localPluginInfoBytes, contentType), this, redirect, false, 2094)
                if (result.isSupported) {
                    return result.result as String
                }
                return com.ss.android.common.util.NetworkUtils.executePost(maxLength, pluginConfigServerUrl, localPluginInfoBytes, NetworkUtils.CompressType.GZIP, contentType)
            }
        }

        private class PluginStateListener : StateListener {
            companion object {
                @JvmField
                var redirect: ChangeQuickRedirect? = null
            }

            override fun onStateChanged(state: PluginState?) {
                if (PatchProxy.proxy(arrayOf<Any?>(state), this, redirect, false, 2096).isSupported) {
                    return
                }
                // A null state is ignored; otherwise the status and package name are logged only
                // while Logger.isDebug() is true.
                if (state != null) {
                    if (Logger.isDebug()) {
                        Logger.log("mira/state", "MorpheusState  state = " + state.status + "; packageName " + state.packageName + " ")
                    }

                    state.status
                }
            }
        }
    }
}
