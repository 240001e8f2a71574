/*
 * Declares an annotation whose companion holds the integer link kinds: unknown, WeChat, QQ and
 * URL.
 */
package com.edu.android.mycourse.api.model

annotation class LinkType {
    companion object {
        /** 未知类型 */
        const val UNKNOWN = 0
        /** 微信 */
        const val WE_CHAT = 1
        /** QQ */
        const val QQ = 2
        /** URL */
        const val URL = 3
    }
}
