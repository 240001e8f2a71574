/*
 * Enumerates cache preload outcomes, each with a readable description value.
 */
package com.edu.android.cocos.render.web.base

enum class Type(val value: String) {
    SUCCESS("预加载下载并解压成功"),
    ALREADYEXISTS("已经存在缓存并校验通过"),
    DOWNLOADFAILED("下载zip包失败"),
    UNZIPFAILED("zip解压阶段失败"),
}
