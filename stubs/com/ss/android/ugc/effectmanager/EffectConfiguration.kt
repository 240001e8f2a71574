// Stand-in for the effect SDK's configuration (com.ss.android.ugc.effectmanager): what EffectManager.init is given,
// here the app context, the platform's hosts and the app's details the model config forwards (unset ones stay null).
package com.ss.android.ugc.effectmanager

import android.content.Context
import com.ss.android.ugc.effectmanager.link.model.host.Host

class EffectConfiguration @JvmOverloads constructor(
    val context: Context?,
    val hosts: List<Host> = emptyList(),
    val appVersion: String? = null,
    val channel: String? = null,
    val deviceId: String? = null,
    val platform: String? = null,
    val region: String? = null,
    val appLanguage: String? = null,
    val versionCode: String? = null,
    val updateVersion: String? = null,
    val port: Int = 0
)
