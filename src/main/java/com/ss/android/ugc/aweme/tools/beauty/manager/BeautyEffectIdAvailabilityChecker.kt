/*
 * Answers whether an effect id occurs anywhere in the given categories. It scans each category's
 * beauty list, and for collection-type entries it looks in their child lists instead. The first
 * match returns true, and false means no entry matched.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory

internal class BeautyEffectIdAvailabilityChecker(private val availableCategory: List<BeautyCategory>) : Function1<String, Boolean> {
    override fun invoke(effectId: String): Boolean {
        availableCategory.forEach { category ->
                category.beautyList.forEach { beauty ->
                    if (beauty.isCollectionType()) {
                        val childList = beauty.childList
                        if (childList == null) {
                            // This return only leaves the current beauty's lambda. A collection
                            // with a null child list is skipped, and the scan goes on with the
                            // next entry.
                            return@forEach
                        } else {
                            if (childList.any { sub ->
                                    sub.effect.effectId == effectId
                                }) {
                                return true
                            }
                        }
                    } else {
                        // Only non-collection entries compare their own effect id. For
                        // collections, only the children are checked.
                        if (beauty.effect.effectId == effectId) {
                            return true
                        }
                    }
                }
            }
        return false
    }
}
