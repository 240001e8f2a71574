/*
 * Gives downloaded effects fixed local zip and unzip paths, turns an effect's JSON extra into a
 * UlikeBeautyData entry, and passes effect lists and visibility changes to the listener held by
 * BeautyTipsProvider. setEffectPaths has to run before convertEffect, because each converted entry
 * copies the effect's unzipPath.
 */
package com.ss.android.ugc.aweme.tools.beauty.service.impl

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.ss.android.ugc.aweme.beauty.ComposerBeautyExtra
import com.ss.android.ugc.aweme.beauty.UlikeBeautyData
import com.ss.android.ugc.aweme.tools.beauty.tips.BeautyTipsProvider
import com.ss.android.ugc.aweme.tools.beauty.utils.GsonProvider
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.io.File

@Deprecated("")
class BeautyEffectHelper {

    companion object {
        /**
         * This is resolved once, when the companion is first loaded. With no context the parent is
         * null, so the path is just the relative "effect".
         */
        private val effectDir =
            File(BeautyTipsProvider.context?.filesDir, "effect")
    }

    /**
     * 更独立地效果包路径
     */
    internal fun setEffectPaths(effects: List<Effect>?) {
        if (effects.isNullOrEmpty()) {
            return
        }
        // For id "abc" the zip goes to <filesDir>/effect/abc.zip and the contents to
        // <filesDir>/effect/abc.
        effects.forEach { effect ->
            effect.zipPath =
                effectDir.absolutePath + File.separator + effect.id + ".zip"
            effect.unzipPath =
                effectDir.absolutePath + File.separator + effect.id
        }
    }

    internal fun convertEffect(effect: Effect?, datas: ArrayList<UlikeBeautyData>) {
        // A null effect or an empty extra adds nothing to datas.
        if (TextUtils.isEmpty(effect?.extra)) {
            return
        }
        val extra: ComposerBeautyExtra?
        try {
            extra = GsonProvider.gson.fromJson(
                effect?.extra,
                ComposerBeautyExtra::class.java
            )
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is logged and this effect is skipped, leaving datas unchanged.
            e.printStackTrace()
            return
        }
        datas.add(
            UlikeBeautyData(
                extra,
                effect?.unzipPath,
                effect?.effectId
            )
        )
    }

    internal fun notifyEffectsUpdated(effects: List<Effect>?, isClassEffects: Boolean) {
        // An empty list sends no update.
        if (effects != null && effects.isEmpty()) {
            return
        }
        BeautyTipsProvider.listener?.setEffects(effects!!, isClassEffects)
    }

    internal fun notifyStateChanged(showBeauty: Boolean) {
        BeautyTipsProvider.listener?.setBeautyVisible(showBeauty)
    }

}
