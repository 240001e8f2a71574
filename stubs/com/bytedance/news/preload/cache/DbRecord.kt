// Stand-in for the preload cache's stored template record (com.bytedance.news.preload.cache.DbRecord), outside code
// that can't be had: one row of the template table (TemplateDbSchema) that TemplateStorage writes and reads.
package com.bytedance.news.preload.cache

data class DbRecord(
    val requestKey: String?,
    val templateId: String?,
    val tag: String?,
    val key: String?,
    val expireTime: Long
)
