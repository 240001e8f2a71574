// Stand-in for the effect SDK's configuration (com.ss.android.ugc.effectmanager): what EffectManager.init is given,
// here the app context and the platform's hosts.
package com.ss.android.ugc.effectmanager

import android.content.Context
import com.ss.android.ugc.effectmanager.link.model.host.Host

class EffectConfiguration(val context: Context?, val hosts: List<Host> = emptyList())
