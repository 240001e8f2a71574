/*
 * Declares string getters for app identity values: channel, version codes, feedback key, app ID,
 * app name, device ID and install ID.
 */
package com.edu.basecommon.plugincommon.common.widget

interface IAppProperty {
    fun channel(): String
    fun mainfestVersionCode(): String
    fun feedbackAppKey(): String
    fun updateVersionCode(): String
    fun appAid(): String
    fun appName(): String
    fun deviceId(): String
    fun installId(): String
}
