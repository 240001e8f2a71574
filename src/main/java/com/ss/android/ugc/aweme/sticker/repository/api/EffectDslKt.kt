/*
 * Builder helpers. buildEffectCategory runs init on a new EffectCategoryModel. icon runs init on a
 * new UrlModel and only then assigns it as the receiver's icon.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

inline fun buildEffectCategory(init: EffectCategoryModel.() -> Unit): EffectCategoryModel {
    return EffectCategoryModel().apply(init)
}

inline fun EffectCategoryModel.icon(init: UrlModel.() -> Unit): UrlModel {
    return UrlModel().apply(init).apply {
        this@icon.icon = this
    }
}
