package com.ss.ugc.effectplatform.task

/** A util class for biz key. be like: biz_1, biz_2 etc*/
object BizKeyUtils {

    /**
     * No validation: a negative id yields a key such as "biz_-1".
     */
    fun buildBizKey(bizId: Int): String {
        return "biz_$bizId"
    }
}
