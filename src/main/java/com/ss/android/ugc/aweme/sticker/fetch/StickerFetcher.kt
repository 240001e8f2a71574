/*
 * Declares a paged sticker list source: fetch takes an id, tags, SDK extras, a cursor and a count
 * and answers through a callback. Both members do nothing unless overridden.
 */
package com.ss.android.ugc.aweme.sticker.fetch

import com.ss.android.ugc.aweme.sticker.EffectSdkExtra
import kotlin.Unit

/**
 *
 * 贴纸数据源接口
 */
interface StickerFetcher {
    /**
     * 获取贴纸列表
     * @param effectSdkExtra sdk 参数
     */
    fun fetch(
        id: String,
        tags: List<String>,
        effectSdkExtra: EffectSdkExtra,
        cursor: Int,
        count: Int,
        callback: (success: String?, error: String?, data: String?, errorCode: Int) -> Unit
    ) {}

    fun cancel() {}
}
