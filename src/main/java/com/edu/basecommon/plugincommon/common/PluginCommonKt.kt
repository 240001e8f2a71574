/*
 * Package names that PluginCommon checks when deciding which plugins skip Morpheus state checks.
 */
package com.edu.basecommon.plugincommon.common

const val PLUGIN_PACKAGE_VE = "com.edu.android.pluginve"

const val PLUGIN_PACKAGE_GAME = "com.edu.android.plugingame"

const val PLUGIN_ORITHMATIC = "com.edu.android.orithmaticplugin"
