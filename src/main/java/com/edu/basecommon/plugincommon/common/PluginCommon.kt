/*
 * Checks whether plugins are available through the Morpheus plugin framework and reports progress
 * to a PluginListener. If plugin mode is off or a package is whitelisted, callers are told at once
 * that it is installed. Otherwise the current state is read, a failed state is reset, and a state
 * listener plus a prefetch wait for installation or failure. Companion state is shared by the
 * whole process. init must run once before context() is used, and it also turns on whitelisting of
 * PLUGIN_ORITHMATIC.
 */
package com.edu.basecommon.plugincommon.common

import com.bytedance.common.utility.Logger
import com.bytedance.morpheus.Morpheus
import com.bytedance.morpheus.StateManager
import com.bytedance.morpheus.core.PluginState
import com.bytedance.morpheus.core.StateListener
import java.lang.ref.WeakReference

class PluginCommon {

    companion object {

        private var isInit = false

        @JvmStatic
        var pluginMode = false

        @JvmStatic
        var orithMaticMode = false

        @JvmStatic
        fun requestPlugin(pluginPackage: String, pluginListener: PluginListener?) {
            // When plugin mode is off, every package counts as present, and no Morpheus state is
            // read.
            if (!pluginMode || isWhitePlugin(pluginPackage)) {
                pluginListener?.onPluginInstalled(pluginPackage)
                return
            }

            val state = Morpheus.getState(pluginPackage)
            // status 5: installed
            if (state != null && state.status == 5) {
                pluginListener?.onPluginInstalled(pluginPackage)
                return
            }

            if (state != null) {
                StateManager.getInstance().updateState(state.apply {
                    // a failed state (6 or 7) is reset to 1 before requesting again
                    if (status == 7 || status == 6) {
                        status = 1
                    }
                })
            }

            // Each call that reaches here registers a new listener. Each listener removes itself
            // on the first installed or failed state for this package.
            pluginListener?.onPluginLoadStart(pluginPackage)

            Morpheus.addStateListener(MorpheusPackageListener(pluginPackage, pluginListener))
            Morpheus.prefetch(pluginPackage)
        }

        @JvmStatic
        fun isPluginInstalled(pluginPackage: String): Boolean {
            // This mirrors requestPlugin's shortcut: outside plugin mode, or for whitelisted
            // packages, the answer is always true.
            if (pluginMode && !isWhitePlugin(pluginPackage)) {
                val state = Morpheus.getState(pluginPackage)
                return state != null && state.status == 5
            }
            return true
        }

        private fun isWhitePlugin(pluginPackage: String): Boolean {
            // The orithmatic package is whitelisted only while orithMaticMode is true, which init
            // sets, and the other two packages always are.
            return pluginPackage in listOf(
                    PLUGIN_PACKAGE_GAME,
                    PLUGIN_PACKAGE_VE
            ) || orithMaticMode && pluginPackage == PLUGIN_ORITHMATIC
        }

        @JvmStatic
        var context: PluginContext? = null

        fun init(context: PluginContext) {
            if (isInit) {
                // A second init throws, so this path can set the context only once.
                throw RuntimeException("PluginCommon has inited")
            }
            isInit = true
            orithMaticMode = true
            this.context = context
        }

        fun context(): PluginContext {
            if (isInit) {
                // isInit is set before context is assigned in init, so after init the non-null
                // assertion holds unless context is later set to null.
                return context!!
            } else {
                throw RuntimeException("PluginCommon has not inited")
            }
        }
    }

    interface PluginListener {
        fun onPluginLoadStart(pluginPackage: String)
        fun onPluginInstalled(pluginPackage: String)
        fun onPluginLoadError(pluginPackage: String, exception: Exception?)
    }

    class MorpheusPackageListener(val packageName: String,
                                  pluginListener: PluginListener?) : StateListener {
        /**
         * A weak reference keeps a pending download from holding the listener alive. If the
         * listener is collected, callbacks are skipped, but this object still unregisters itself.
         */
        var weakPluginLinstener: WeakReference<PluginListener> = WeakReference(pluginListener)

        override fun onStateChanged(state: PluginState?) {
            if (state != null && state.packageName == packageName) {
                Logger.d("peive", "MorpheusPackageListener $state")
                if (state.status == 5) {
                    weakPluginLinstener.get()?.onPluginInstalled(state.packageName)
                    Morpheus.removeStateListener(this)
                }
                if (state.status == 6
                        || state.status == 7) {
                    weakPluginLinstener.get()?.onPluginLoadError(packageName, state.exception)
                    Morpheus.removeStateListener(this)
                }
            }
        }
    }
}
