/*
 * Holds the table, column and database names plus the create and drop SQL for the template table.
 */
package com.bytedance.news.preload.cache

object TemplateDbSchema {
    val tableName = "template_db"
    val idColumn = "template_id"

    val requestKeyColumn = "template_request_key"

    val tagColumn = "template_tag"
    val keyColumn = "template_key"
    val expireTimeColumn = "template_expire_time"

    val databaseName = "TemplateTagRelation.db"
    val databaseVersion = 1

    /**
     * Column order here fixes the positions readCursor reads: 1 id, 2 tag, 3 key, 4 expire time, 5
     * request key.
     */
    val createTableSql: String = """
               CREATE TABLE $tableName (
                    _id INTEGER PRIMARY KEY,
                    $idColumn TEXT,
                    $tagColumn TEXT,
                    $keyColumn TEXT,
                    $expireTimeColumn INTEGER NOT NULL,
                    $requestKeyColumn TEXT )
            """.trimIndent()

    val dropTableSql = "DROP TABLE IF EXISTS $tableName"

}
