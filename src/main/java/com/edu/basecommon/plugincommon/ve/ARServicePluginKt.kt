/*
 * Holds the fully qualified class name that ARServicePlugin.inject instantiates by reflection.
 */
@file:JvmName("ARServicePluginKt")

package com.edu.basecommon.plugincommon.ve

const val AR_PLUGIN_IMPL: String = "com.edu.android.pluginve.ARService";
