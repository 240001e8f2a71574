/*
 * Extension helpers that classify a ComposerBeauty by its parentId, categoryExclusive flag and
 * effect type, and gather the beauties that are mutually exclusive with it from a list of
 * BeautyCategory. getExclusiveList sends album items through findBeautyParent to the parent's
 * childList, and category-exclusive items to the whole beautyList of the matching category.
 * flattenBeauties and filterBeauties walk every category and replace entries that pass
 * isCollectionType with their children. Null or empty inputs give empty results rather than
 * errors.
 */
package com.ss.android.ugc.aweme.tools.beauty

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.effectmanager.effect.model.Effect

// 尝试把字符串转换成整数,如果失败则返回-1,不会抛出异常
fun String?.parseIntOrNegative(): Int {
    // Input "12" gives 12, while "abc" or null gives -1; a literal "-1" also gives -1, so callers
    // can't tell it apart from a failed parse.
    return this?.toIntOrNull() ?: -1
}

// 判断是否 美妆合集：有 parentId 即属于合集
fun ComposerBeauty.isAlbum(): Boolean {
    return !parentId.isNullOrEmpty()
}

// 是否 effectType 为 1 的 collect 类型美妆
fun ComposerBeauty.isCollectBeauty(): Boolean {
    return 1 == effect.effectType
}

// 判断是否 美妆分类 的组合 : 互斥组合
fun ComposerBeauty.isCategoryExclusive(): Boolean {
    // Checking isAlbum first means an item with a parentId is never treated as category-exclusive,
    // even when its flag is set.
    return !isAlbum() && categoryExclusive == true
}

// 判断 是否 有互斥项：
//  1. 美妆合集
//  2. 美妆分类 的组合
fun ComposerBeauty.isExclusive(): Boolean {
    // Because isCategoryExclusive already rules out albums, at most one branch of getExclusiveList
    // can apply.
    return isAlbum() || isCategoryExclusive()
}

// 获取所有的互斥组合的美妆
fun ComposerBeauty.getExclusiveList(list: List<BeautyCategory>?): List<ComposerBeauty> {

    if (!isExclusive()) return ArrayList()

    // 获取互斥项的列表
    // 美妆合集
    if (isAlbum()) return getAlbumExclusiveList(list)
    // 美妆分类
    if (isCategoryExclusive()) return getCategoryExclusionList(list)

    return ArrayList()
}

// 获取所有的互斥组合的美妆
fun ComposerBeauty.getAlbumExclusiveList(list: List<BeautyCategory>?): List<ComposerBeauty> {

    val checkBeauties = ArrayList<ComposerBeauty>()

    if (!isAlbum())
        return checkBeauties

    // 拿children
    val albumBeauty: ComposerBeauty? = findBeautyParent(list)
    // The parent is found by this item's own membership in childList, so a non-empty result always
    // contains this item too.
    albumBeauty?.childList?.takeUnless {
        it.isNullOrEmpty()
    }?.let {
        checkBeauties.addAll(it)
    }
    return checkBeauties
}

// 找到父节点
fun ComposerBeauty.findBeautyParent(list: List<BeautyCategory>?): ComposerBeauty? {
    // parentId is only checked for presence; the parent is found by an equality search over the
    // children of collection-type entries, and the first match in category order wins.
    if (list.isNullOrEmpty() || parentId.isNullOrEmpty()) return null

    list.forEach { category ->
        val beauties = category.beautyList
            .filter { it.isCollectionType() }
        beauties.forEach { beauty ->
            beauty.childList?.forEach { child ->
                if (child == this)
                    // This is a non-local return out of the inline forEach lambdas, ending the
                    // whole search.
                    return beauty
            }
        }
    }
    return null
}

// 获取所有的互斥组合的美妆
fun ComposerBeauty.getCategoryExclusionList(list: List<BeautyCategory>?): List<ComposerBeauty> {

    val checkBeauties = ArrayList<ComposerBeauty>()

    if (!isCategoryExclusive() || list.isNullOrEmpty())
        return checkBeauties

    // 拿同一分类下的美妆
    list.firstOrNull { cat -> cat.categoryResponse.id == categoryId }?.apply {
        checkBeauties.addAll(beautyList)
    }
    return checkBeauties
}

// 是否允许更新ComposerNode
fun ComposerBeauty.isCanUpdateComposerNode(): Boolean {
    // All three must hold: a non-empty unzipPath, enable set, and either non-empty beautifyExtra
    // items or an extra that isNone.
    return (!beautifyExtra.items.isNullOrEmpty() || extra.isNone()) && !effect.unzipPath.isNullOrEmpty() && enable
}

fun Effect.isCollectEffect(): Boolean {
    return 1 == effectType
}

// 展开所有分类的美妆，合集类型展开为其子项
fun List<BeautyCategory>?.flattenBeauties(): MutableList<ComposerBeauty> {
    val result = arrayListOf<ComposerBeauty>()
    this?.forEach { category ->
        category.beautyList.forEach { beauty ->
            if (beauty.isCollectionType()) {
                // A collection with a null or empty childList adds nothing, and the collection
                // entry itself is never added.
                beauty.childList?.takeUnless { it.isEmpty() }?.let {
                    result.addAll(it)
                }
            } else {
                result.add(beauty)
            }
        }
    }
    return result
}

fun List<BeautyCategory>?.filterBeauties(predicate: (ComposerBeauty) -> Boolean) =
    flattenBeauties().filter(predicate)

//是否非美妆合集/分类组合的美妆，且 extra 为 none
fun ComposerBeauty.isMakeUpNone() = !isAlbum() && !categoryExclusive && extra.isNone()
