package com.edu.android.daliketang.videohomework.core

import android.content.Context
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.tools.effect.EffectManagerImpl
import com.ss.android.ugc.tools.effect.api.EffectManager

/**
 * Makes the tools' effect service the record and edit screens fetch stickers, filters and beauty
 * effects through.
 */
object ToolsServiceFactory {
    fun create(context: Context): EffectManager = EffectManagerImpl(EffectConfiguration(context))
}
