/*
 * Turns a local beauty source into a list holding exactly one category, so that locally bundled
 * beauty items can be shown as a category. buildCategories fills in a placeholder response and an
 * all-gender extra when the source has none. It then converts each LocalBeauty through
 * toComposerBeauty into a ComposerBeauty that carries a single slider item.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.beauty.ComposerBeautyExtra
import com.ss.android.ugc.aweme.beauty.ComposerBeautyExtraBeautify
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyLocalSource
import com.ss.android.ugc.aweme.tools.beauty.api.local.LocalBeauty
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

class BeautyCategoryMapper {
    fun buildCategories(localSource: BeautyLocalSource): List<BeautyCategory> {
        val categories = mutableListOf<BeautyCategory>()
        val localCategoryResponse = localSource.categoryResponse
        // When the source has no response, a placeholder with a fixed id and an empty name is
        // used, so the category is never built without a response.
        val categoryResponse = if (localCategoryResponse != null) {
            localCategoryResponse
        } else {
            EffectCategoryResponse().apply {
                id = "-10000"
                name = ""
            }
        }

        val localExtra = localSource.extra
        val extra = if (localExtra != null) {
            localExtra
        } else {
            BeautyCategoryExtra(gender = BeautyCategoryGender.ALL.flag)
        }

        // This stays empty when beautyList is null or empty, but the category below is still added
        // with no beauties.
        val beauties = mutableListOf<ComposerBeauty>()
        (localSource.beautyList?.takeIf { it.isNotEmpty() })?.forEach { beauty ->
            beauties.add(toComposerBeauty(beauty))
        }
        // Exactly one category is added on every call, so callers always get a list of size one.
        categories.add(
            BeautyCategory(
                categoryResponse,
                extra,
                beauties,
                true
            )
        )

        return categories
    }

    private fun toComposerBeauty(localBeauty: LocalBeauty): ComposerBeauty {
        val effect = Effect().apply {
            effectId = localBeauty.effectId
            resourceId = localBeauty.resourceId
            name = localBeauty.name
            unzipPath = localBeauty.unzipPath
        }
        // The slider is one-directional, ranges from min to max, and starts at the local default
        // value. It reuses the beauty's name and tag.
        val item = ComposerBeautyExtraBeautify.ItemsBean().apply {
            isDoubleDirection = false
            min = localBeauty.min
            max = localBeauty.max
            value = localBeauty.default
            tag = localBeauty.tag
            name = localBeauty.name
        }
        val extraBeautify = ComposerBeautyExtraBeautify().apply {
            items = mutableListOf(item)
        }
        // resetValue is fixed at 16 whatever the local default is, and the icon comes from the
        // local resource id rather than from the effect.
        return ComposerBeauty(
            effect = effect,
            ComposerBeautyExtra(),
            extraBeautify = extraBeautify,
            isUseExternalIcon = true,
            externalIconRes = localBeauty.iconResId,
            resetValue = 16,
            composerExtra = BeautyCategoryExtra()
        )
    }
}
