/*
 * The filter BeautySourceImpl starts with. In updateBeautyList it lets any non-empty category list
 * through and passes every category extra.
 */
package com.ss.android.ugc.aweme.tools.beauty.data

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyFilterConfig

/**
 * Keeps every category of a non-empty list; no extra is excluded.
 */
class DefaultBeautyFilter : BeautySource.BeautyFilterPredicate {
    /**
     * An empty list is refused, which leaves allCategories empty.
     */
    override fun matchesCategories(config: BeautyFilterConfig, categories: List<BeautyCategory>): Boolean =
        categories.isNotEmpty()

    /**
     * With excludesExtra always false, only the gender test in updateBeautyList can drop a
     * category.
     */
    override fun matchesExtra(config: BeautyFilterConfig, extra: BeautyCategoryExtra): Boolean = true

    override fun excludesExtra(config: BeautyFilterConfig, extra: BeautyCategoryExtra): Boolean = false
}
