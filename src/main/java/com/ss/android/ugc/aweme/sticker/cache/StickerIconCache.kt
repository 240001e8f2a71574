/*
 * Builds a one-time dynamic icon URL for an effect and tracks effect ids registered under two
 * types. A per-effect shown flag is kept in the Keva repo, so getDynamicIconUrl returns null for
 * an effect once markShown has been called for its id. Type 1 keeps an index-to-id map and type 2
 * keeps a plain list of ids, both in memory only.
 */
package com.ss.android.ugc.aweme.sticker.cache

import com.bytedance.keva.Keva
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect

object StickerIconCache {

    private val iconRepo = Keva.getRepo("dynamic_sticker_icon_repo")

    private val iconById = HashMap<Int, String>()
    private val pendingEffectIds = mutableListOf<String>()

    /**
     *
     * 首先从 effect 的 extra 字段中获取动态图标的 name，然后拼接成完整的 url
     */
    fun getDynamicIconUrl(effect: Effect): String? {
        val iconName = StickerUtils.extractExtraValue(effect.extra, "dynamic_icon")
        // Returns null when the extra has no dynamic_icon value, when the effect was already
        // marked shown, or when there is no file URL to borrow a prefix from.
        if (iconName.isNullOrEmpty() || isShown(effect.id) || effect.fileUrl.urlList.isEmpty()) {
            return null
        }
        // Keeps everything before the last slash of the first file URL, so a/b/file.zip gives a/b
        // and the result is a/b/iconName; a URL with no slash gives an empty prefix and null.
        val prefix = effect.fileUrl.urlList[0].substringBeforeLast('/', "")
        return if (prefix.isEmpty()) {
            null
        } else {
            "$prefix/$iconName"
        }
    }

    /**
     * Type 1 overwrites any id already stored at that index, type 2 appends even if the id is
     * already listed, and other types are ignored.
     */
    fun register(type: Int, effectId: String, index: Int) {
        if (type == 1) {
            iconById[index] = effectId
        } else if (type == 2) {
            pendingEffectIds.add(effectId)
        }
    }

    fun unregister(type: Int, effectId: String, index: Int) {
        if (type == 1) {
            iconById.remove(index)
        } else if (type == 2) {
            // Removes only the first matching id, so an id registered twice stays registered after
            // one call.
            pendingEffectIds.remove(effectId)
        }
    }

    fun isRegistered(type: Int, effectId: String, index: Int): Boolean {
        return when (type) {
            1 -> iconById.containsKey(index)
            2 -> pendingEffectIds.contains(effectId)
            else -> false
        }
    }

    fun markShown(effectId: String) {
        iconRepo.storeBoolean(effectId, true)
    }

    private fun isShown(effectId: String?): Boolean {
        return iconRepo.getBoolean(effectId, false)
    }
}
