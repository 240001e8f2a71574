/*
 * Evicts expired templates: it reads every database row whose expire time is before now, deletes
 * the two disk-cache entries tied to each row, then deletes those rows and finishes the action.
 */
package com.bytedance.news.preload.cache

class PreloadTemplateTask(action: PreloadAction, dispatcher: PreloadDispatcher,
                          private val cache: DiskCache) : PreloadJob(action, dispatcher) {
    override fun run() {
        // Other action types return here without being finished by this task.
        if (action !is DbPreloadRequest) {
            return
        }
        action.state = 5

        // Config must be initialized before this runs, or the !! throws.
        val context = Config.getInstance()!!.context
        val dbRecordList = TemplateStorage.from(context).dao.queryExpiredBefore(System.currentTimeMillis())

        if (dbRecordList.isEmpty()) {
            TaskUtils.finish(action)
            return
        }

        // Each row owns two cache entries, one under the key built from id, tag and key and one
        // under its request key.
        dbRecordList.forEach { dbRecord: DbRecord ->
            val templateId = dbRecord.templateId
            val tag = dbRecord.tag
            val key = dbRecord.key
            val requestKey = dbRecord.requestKey
            val builtKey = TemplateKeyBuilder.build(templateId, tag, key)
            cache.delete(PreloadCookie(builtKey))
            cache.delete(PreloadCookie(requestKey))
        }

        // Rows are removed only after their cache entries, so an exception while deleting from the
        // cache leaves the rows for a later run.
        TemplateStorage.from(Config.getInstance()!!.context).dao.deleteTemplates(dbRecordList)

        TaskUtils.finish(action)
    }
}
