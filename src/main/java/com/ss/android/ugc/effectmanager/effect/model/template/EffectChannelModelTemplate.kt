/*
 * Presents a platform channel model through the types the effect manager uses, converting its
 * lists into Effect and EffectCategoryModel wrappers when they are read. Each accessor reads from
 * the wrapped kChannelModel when one is given and falls back to the fields this object inherits
 * otherwise. A converted list is written back to both places, so the next read finds wrapped items
 * and returns the list as it is. Setters keep the wrapped model and the inherited fields in step.
 */
package com.ss.android.ugc.effectmanager.effect.model.template

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.model.EffectPanelModel
import com.ss.ugc.effectplatform.model.EffectChannelModel

/**
 * kChannelModel is marked transient and is excluded from serialization; when it is null, every
 * accessor works only on the inherited fields.
 */
open class EffectChannelModelTemplate(@Transient open val kChannelModel: EffectChannelModel? = null) : EffectChannelModel() {

    open var effects: List<Effect>
        get() {
            val channelModel = kChannelModel
            // The wrapped model's list wins whenever kChannelModel is not null; the inherited list
            // is used only without a wrapped model.
            val effectList = channelModel?.effect_list ?: super.effect_list
            return if (effectList.isNotEmpty()) {
                // The type check looks at the first element alone. For example, three platform
                // effects fail it, are mapped into three Effect wrappers and are stored back, so a
                // second read passes the check and returns that same list.
                if (effectList[0] is Effect) {
                    effectList as List<Effect>
                } else {
                    // Wrap the platform models once and store the wrapped list back on both models
                    val converted = effectList.map { Effect(it) }
                    channelModel?.effect_list = converted
                    super.effect_list = converted
                    converted
                }
            } else {
                // An empty source returns a new empty list and writes nothing back.
                emptyList()
            }
        }
        set(value) {
            val channelModel = kChannelModel
            // Both targets get the value, so a later read gives the same list whichever source it
            // picks.
            channelModel?.effect_list = value
            super.effect_list = value
        }

    open var category: List<EffectCategoryModel>
        get() {
            val channelModel = kChannelModel
            val categoryList = channelModel?.category_list ?: super.category_list
            return if (categoryList.isNotEmpty()) {
                // Same rule as effects: a first element already of type EffectCategoryModel means
                // the whole list is cast and returned without mapping.
                if (categoryList[0] is EffectCategoryModel) {
                    categoryList as List<EffectCategoryModel>
                } else {
                    val converted = categoryList.map { EffectCategoryModel(it) }
                    channelModel?.category_list = converted
                    super.category_list = converted
                    converted
                }
            } else {
                emptyList()
            }
        }
        set(value) {
            val channelModel = kChannelModel
            channelModel?.category_list = value
            super.category_list = value
        }

    open var panel: EffectPanelModel
        get() {
            val channelModel = kChannelModel
            // The panel is not cached, and each read constructs a new EffectPanelModel around the
            // stored panel model.
            return EffectPanelModel(channelModel?.panel_model ?: super.panel_model)
        }
        set(value) {
            val channelModel = kChannelModel
            channelModel?.panel_model = value
            super.panel_model = value
        }

    open var collection: List<Effect>
        get() {
            val channelModel = kChannelModel
            val collectionList = channelModel?.collection_list ?: super.collection_list
            return if (collectionList.isNotEmpty()) {
                // Collections follow the same first-element check and write-back as effects.
                if (collectionList[0] is Effect) {
                    collectionList as List<Effect>
                } else {
                    val converted = collectionList.map { Effect(it) }
                    channelModel?.collection_list = converted
                    super.collection_list = converted
                    converted
                }
            } else {
                emptyList()
            }
        }
        set(value) {
            val channelModel = kChannelModel
            channelModel?.collection_list = value
            super.collection_list = value
        }

    open var urlPrefix: List<String> = ArrayList()
        get() {
            val channelModel = kChannelModel
            // URL prefixes are plain strings, so they need no conversion and are returned directly
            // from the wrapped model or the inherited field.
            return channelModel?.url_prefix ?: super.url_prefix
        }
        set(value) {
            field = value
            val channelModel = kChannelModel
            channelModel?.url_prefix = value
            super.url_prefix = value
        }

}
