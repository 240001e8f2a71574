// Stand-in for the recorder tools SDK's sticker checks (com.ss.android.ugc.aweme.sticker.utils), outside code that
// can't be had: what kind of sticker an effect is, read from the effect's types and tags as the effect platform
// sends them (a type or tag named after the kind), and from its children (a parent sticker holds child stickers).
// Called members only.
package com.ss.android.ugc.aweme.sticker.utils

import com.ss.android.ugc.effectmanager.effect.model.Effect

object StickerUtils {
    const val TYPE_AR = "AR"
    const val TYPE_GAME = "Game2D"
    const val TYPE_LEGACY_GAME = "legacy_game"
    const val TYPE_MUSIC = "music"
    const val TYPE_GREEN_SCREEN = "green_screen"
    const val TYPE_MULTI = "multi_sticker"
    const val TYPE_SAVE_PHOTO = "save_photo"
    const val TYPE_SLOW_MOTION = "slow_motion"
    const val TAG_HIDDEN = "hidden"
    const val TAG_DISABLE_CLICK = "disable_click"
    const val TAG_BLOCKED = "blocked"
    const val TAG_ONLINE_ONLY = "online_only"
    const val TAG_NOTICE = "notice"
    const val TAG_SKIP_NOTICE = "skip_notice"
    const val TAG_DYNAMIC = "dynamic"
    const val TAG_STANDALONE = "standalone"
    const val TAG_EXPANDABLE = "expandable"
    const val TAG_VARIANT = "variant"
    const val TAG_NO_PRE_DOWNLOAD = "no_pre_download"

    internal fun has(effect: Effect?, name: String): Boolean =
        effect != null && (effect.types.contains(name) || effect.tags.contains(name))

    @JvmStatic
    fun isParentSticker(effect: Effect?): Boolean = effect != null && effect.children.isNotEmpty()

    @JvmStatic
    fun isParentEffect(effect: Effect?): Boolean = isParentSticker(effect)

    @JvmStatic
    fun isMultiEffect(effect: Effect?): Boolean = has(effect, TYPE_MULTI)

    @JvmStatic
    fun isMusicEffect(effect: Effect?): Boolean = has(effect, TYPE_MUSIC) || (effect != null && effect.music.isNotEmpty())

    @JvmStatic
    fun isGreenScreen(effect: Effect?): Boolean = has(effect, TYPE_GREEN_SCREEN)

    @JvmStatic
    fun isHidden(effect: Effect?): Boolean = has(effect, TAG_HIDDEN)

    @JvmStatic
    fun isClickDisabled(effect: Effect?): Boolean = has(effect, TAG_DISABLE_CLICK)

    @JvmStatic
    fun isDynamicSticker(effect: Effect?): Boolean = has(effect, TAG_DYNAMIC)

    @JvmStatic
    fun isStandalone(effect: Effect?): Boolean = has(effect, TAG_STANDALONE)

    @JvmStatic
    fun isExpandable(effect: Effect?): Boolean = has(effect, TAG_EXPANDABLE) || isParentSticker(effect)

    /** A sticker is selectable unless it is hidden or its clicks are off. */
    @JvmStatic
    fun isSelectable(effect: Effect?): Boolean = effect != null && !isHidden(effect) && !isClickDisabled(effect)

    /** A sticker with a file to fetch needs a download; a parent sticker only groups its children. */
    @JvmStatic
    fun needsDownload(effect: Effect?): Boolean = effect != null && !isParentSticker(effect)

    @JvmStatic
    fun canPreDownload(effect: Effect?): Boolean = needsDownload(effect) && !has(effect, TAG_NO_PRE_DOWNLOAD)

    /** The value of a key in an effect's extra JSON; null if the extra is missing, not JSON or lacks the key. */
    @JvmStatic
    fun extractExtraValue(extra: String?, key: String): String? = try {
        extra?.let { org.json.JSONObject(it).optString(key, "").ifEmpty { null } }
    } catch (e: org.json.JSONException) {
        null
    }
}

fun Effect.isArSticker(): Boolean = StickerUtils.has(this, StickerUtils.TYPE_AR)

fun Effect.isMusicEffect(): Boolean = StickerUtils.isMusicEffect(this)

fun Effect?.isSavePhotoSticker(): Boolean = StickerUtils.has(this, StickerUtils.TYPE_SAVE_PHOTO)

fun Effect.isSlowMotionEffect(): Boolean = StickerUtils.has(this, StickerUtils.TYPE_SLOW_MOTION)

fun Effect.isBlocked(): Boolean = StickerUtils.has(this, StickerUtils.TAG_BLOCKED)

fun Effect.isOnlineOnly(): Boolean = StickerUtils.has(this, StickerUtils.TAG_ONLINE_ONLY)

fun Effect.hasNotice(): Boolean = StickerUtils.has(this, StickerUtils.TAG_NOTICE)

fun Effect.isSkipped(): Boolean = StickerUtils.has(this, StickerUtils.TAG_SKIP_NOTICE)

val Effect.isGameEffect: Boolean
    get() = StickerUtils.has(this, StickerUtils.TYPE_GAME)

fun Effect?.isLegacyGameSticker(): Boolean = StickerUtils.has(this, StickerUtils.TYPE_LEGACY_GAME)

val Effect.isVariant: Boolean
    get() = StickerUtils.has(this, StickerUtils.TAG_VARIANT)
