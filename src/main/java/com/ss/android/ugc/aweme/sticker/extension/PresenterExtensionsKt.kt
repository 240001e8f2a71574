/*
 * Extension helpers on StickerPresenter2 that answer panel questions from its managerConfig,
 * panelState and repository. They tell which effect is current or pending, which tab holds
 * favorites or is the first remote one, and which sticker in a list still needs pre-downloading.
 * Both search helpers filter through judgeNeedPreDownload, and getPinIndex reuses the
 * first-remote-category lookup.
 */
package com.ss.android.ugc.aweme.sticker.extension

import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.categoryList
import com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite.isFavorite
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect

val StickerPresenter2.currentChildPosition: Int
    get() {
        // Falls back to 0 when the multi-sticker live data has no value yet.
        return managerConfig.multiStickerLiveData.value?.position ?: 0
    }

fun StickerPresenter2.getPinIndex(): Int {
    return findFirstRemoteCategoryIndex()
}

fun StickerPresenter2.isCurrentChildEffect(effect: Effect?): Boolean {
    return managerConfig.isStickerChecked(effect)
}

fun StickerPresenter2.isCurrentUseEffect(effect: Effect?): Boolean {
    if (effect == null) return false

    // Matches by effect id first; only on the livestreaming panel is a matching resource id also
    // accepted.
    return when {
        effect.effectId == currentEffect?.effectId -> true
        panelState.panel == "livestreaming" -> {
            effect.resourceId == currentEffect?.resourceId
        }
        else -> false
    }
}

fun StickerPresenter2.isCurrentUseChildEffect(effect: Effect?): Boolean {
    if (effect == null) return false

    // Same rule as isCurrentUseEffect, but checked against pendingEffect instead of currentEffect.
    return when {
        effect.effectId == pendingEffect?.effectId -> true
        panelState.panel == "livestreaming" -> {
            effect.resourceId == pendingEffect?.resourceId
        }
        else -> false
    }
}

/**
 * 获取收藏表情所在的页签
 */
fun StickerPresenter2.findFavoriteTabIndex(): Int {
    // -1 means no favorite tab, both when favorites are disabled and when no category qualifies.
    if (!panelState.isFavoriteEnable) {
        return -1
    }

    repository.getCategoryRepository().categoryList().forEachIndexed { index, category ->
        if (isFavorite(category)) {
            return index
        }
    }
    return -1
}

/**
 * 查找首个远程表情面板
 */
fun StickerPresenter2.findFirstRemoteCategoryIndex(): Int {
    // Keys present in the local category store count as local; any other category key is treated
    // as remote.
    val localCategoryKeys = repository.getEffectCategoryStore().getCategoryMap().map { it.key }

    return repository.getCategoryRepository().categoryList()
        .indexOfFirst { !localCategoryKeys.contains(it.key) }
        .let { it.takeIf { it >= 0 } ?: 0 }
}

/**
 * 获取首个未下载特效，以[startIndex]为起点，[startIndex] -> len 进行查找
 */
fun StickerPresenter2.findFirstNotDownload(stickers: List<Effect>, startIndex: Int): Effect? {
    // Returns null when startIndex is past the last index. For size 5, startIndex 4 checks only
    // the last item. A negative startIndex is clamped to 0.
    val start = if (stickers.size - 1 < startIndex) {
        return null
    } else if (startIndex < 0) 0 else startIndex

    return stickers.subList(start, stickers.size).find { judgeNeedPreDownload(it) }
}

/**
 * 获取首个未下载特效，非[startIndex]为起点，[startIndex] ++ -> len 进行查找
 */
fun StickerPresenter2.findChildFirstNotDownload(stickers: List<Effect>, startIndex: Int): Effect? {
    // Search begins one past startIndex: for startIndex 2 on a list of 5, only indices 3 and 4 are
    // checked; a startIndex above the size returns null.
    val start = when {
        stickers.size < startIndex -> return null
        startIndex < 0 -> 0
        else -> startIndex
    } + 1

    return stickers.drop(start).find { judgeNeedPreDownload(it) }
}

/**
 * 判断是否需要预下载 条件（未下载 && 可预下载）
 */
fun StickerPresenter2.judgeNeedPreDownload(effect: Effect): Boolean {
    // An effect qualifies only if StickerUtils allows pre-download and the download API reports it
    // as not yet downloaded.
    return StickerUtils.canPreDownload(effect) && !repository.getDownloadApi().isEffectDownloaded(effect)
}
