/*
 * Presents a platform channel response through the effect manager's own types, wrapping its
 * effects, category responses and panel model when they are read. Every getter reads from the
 * wrapped kChannelResponse if one is given and from the inherited response fields otherwise. Lists
 * are converted once, on the first read whose first element is still a platform type, and the
 * converted list is stored back on both responses. Setters write the value to the wrapped response
 * and the inherited fields alike, and they also set a backing field that the getters do not read.
 * Panel, front and rear effects are wrapped again on every read.
 */
package com.ss.android.ugc.effectmanager.effect.model.template

import androidx.annotation.RestrictTo
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectPanelModel
import com.ss.ugc.effectplatform.model.EffectChannelResponse

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class EffectChannelResponseTemplate(@Transient open val kChannelResponse: EffectChannelResponse? = null) : EffectChannelResponse() {

    open var allCategoryEffects: List<Effect> = ArrayList()
        get() {
            val channelResponse = kChannelResponse
            // The wrapped response is preferred whenever it exists; the inherited list is read
            // only when kChannelResponse is null.
            val allCategoryEffectList = channelResponse?.all_category_effects ?: super.all_category_effects
            return if (allCategoryEffectList.isNotEmpty()) {
                // Only the first element decides. For example, five platform effects fail this
                // check, become five Effect wrappers and are written back, so later reads hit this
                // branch and skip mapping.
                if (allCategoryEffectList[0] is Effect) {
                    allCategoryEffectList as List<Effect>
                } else {
                    // Wrap the platform models once and store the wrapped list back on both responses
                    val converted = allCategoryEffectList.map { Effect(it) }
                    channelResponse?.all_category_effects = converted
                    super.all_category_effects = converted
                    converted
                }
            } else {
                // An empty list is answered with a new empty list and causes no write-back.
                emptyList()
            }
        }
        set(value) {
            // The backing field is set, but the getter ignores it and reads the responses instead.
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.all_category_effects = value
            super.all_category_effects = value
        }

    open var categoryResponseList: List<EffectCategoryResponse> = ArrayList()
        get() {
            val channelResponse = kChannelResponse
            val categoryResponses = channelResponse?.category_responses ?: super.category_responses
            return if (categoryResponses.isNotEmpty()) {
                // A first element already of type EffectCategoryResponse lets the whole list be
                // cast; otherwise each item is wrapped and stored back as above.
                if (categoryResponses[0] is EffectCategoryResponse) {
                    categoryResponses as List<EffectCategoryResponse>
                } else {
                    val converted = categoryResponses.map { EffectCategoryResponse(it) }
                    channelResponse?.category_responses = converted
                    super.category_responses = converted
                    converted
                }
            } else {
                emptyList()
            }
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.category_responses = value
            super.category_responses = value
        }

    open var collections: List<Effect> = ArrayList()
        get() {
            val channelResponse = kChannelResponse
            val collectionList = channelResponse?.collection_list ?: super.collection_list
            return if (collectionList.isNotEmpty()) {
                // The collection list uses the same first-element check and write-back as
                // allCategoryEffects.
                if (collectionList[0] is Effect) {
                    collectionList as List<Effect>
                } else {
                    val converted = collectionList.map { Effect(it) }
                    channelResponse?.collection_list = converted
                    super.collection_list = converted
                    converted
                }
            } else {
                emptyList()
            }
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.collection_list = value
            super.collection_list = value
        }

    open var panelModel: EffectPanelModel = EffectPanelModel()
        get() {
            val channelResponse = kChannelResponse
            // Each read builds a new EffectPanelModel from the stored panel model rather than
            // returning the backing field.
            return EffectPanelModel(channelResponse?.panel_model ?: super.panel_model)
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.panel_model = value
            super.panel_model = value
        }

    open var urlPrefix: List<String> = ArrayList()
        get() {
            val channelResponse = kChannelResponse
            // Prefixes are strings and need no wrapping, so the stored list is returned directly.
            return channelResponse?.url_prefix ?: super.url_prefix
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.url_prefix = value
            super.url_prefix = value
        }

    open var frontEffect: Effect? = null
        get() {
            val channelResponse = kChannelResponse
            // Each read wraps the stored front effect in a new Effect and stores nothing back,
            // unlike the list properties.
            return Effect(channelResponse?.front_effect ?: super.front_effect)
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.front_effect = value
            super.front_effect = value
        }

    open var rearEffect: Effect? = null
        get() {
            val channelResponse = kChannelResponse
            // The rear effect is wrapped on every read in the same way as the front effect.
            return Effect(channelResponse?.rear_effect ?: super.rear_effect)
        }
        set(value) {
            field = value
            val channelResponse = kChannelResponse
            channelResponse?.rear_effect = value
            super.rear_effect = value
        }

}
