/*
 * An immutable bundle of the Android context, app property and monitor that is passed to
 * PluginCommon.init. The Builder collects the two interfaces through setters, and build() refuses
 * to create the bundle until both are set.
 */
package com.edu.basecommon.plugincommon.common

import android.content.Context
import com.edu.basecommon.plugincommon.common.widget.IAppProperty
import com.edu.basecommon.plugincommon.common.widget.IMonitor

class PluginContext(builder: Builder) {

    val context: Context = builder.context

    val property: IAppProperty = builder.property

    val monitor: IMonitor = builder.monitor

    class Builder(val context: Context) {
        internal lateinit var property: IAppProperty
        internal lateinit var monitor: IMonitor

        fun setProperty(property: IAppProperty) {
            this.property = property
        }

        fun setMonitor(monitor: IMonitor) {
            this.monitor = monitor
        }

        fun build(): PluginContext {
            // Reading a lateinit field before it is assigned throws, so each field is checked
            // first to give a clear error message instead.
            if (!::property.isInitialized) {
                throw NullPointerException("property is null")
            }
            if (!::monitor.isInitialized) {
                throw NullPointerException("monitor is null")
            }
            return PluginContext(this)
        }
    }
}
