/*
 * Persists template rows (id, tag, key, expire time, request key) in SQLite through TemplateDao,
 * reached via the instance returned by from(). from() builds the one dao on TemplateDbHelper's
 * shared helper before publishing the instance, so the dao getter finds it set. Writes insert or
 * delete rows and print any error instead of throwing; queries run a parameterized SELECT and pass
 * the cursor to readCursor, which turns each row into a DbRecord. Every dao method is synchronized
 * on that single dao, so calls run one at a time.
 */
package com.bytedance.news.preload.cache

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bytedance.news.preload.cache.TemplateDbSchema.expireTimeColumn
import com.bytedance.news.preload.cache.TemplateDbSchema.idColumn
import com.bytedance.news.preload.cache.TemplateDbSchema.keyColumn
import com.bytedance.news.preload.cache.TemplateDbSchema.requestKeyColumn
import com.bytedance.news.preload.cache.TemplateDbSchema.tableName
import com.bytedance.news.preload.cache.TemplateDbSchema.tagColumn

class TemplateStorage private constructor(context: Context) {
    /**
     * Shared by every instance and assigned in from() before the instance is published.
     */
    val dao: TemplateDao
        get() = Companion.dao!!

    /**
     * Each public method takes helper.writableDatabase and closes it when done, so every call
     * reopens the database.
     */
    class TemplateDao(private val helper: SQLiteOpenHelper) {

        @Synchronized
        fun insertTemplates(templateDatas: List<DbRecord>) {
            val writableDatabase = helper.writableDatabase
            try {
                // insert reports a failed row by returning -1 rather than throwing, so the loop
                // goes on; duplicate records become separate rows because _id is assigned
                // automatically.
                writableDatabase.use { db ->
                    for (templateData in templateDatas) {
                        val values = ContentValues()
                        values.put(requestKeyColumn, templateData.requestKey)
                        values.put(idColumn, templateData.templateId)
                        values.put(tagColumn, templateData.tag)
                        values.put(keyColumn, templateData.key)
                        values.put(expireTimeColumn, templateData.expireTime)
                        db.insert(tableName, null, values)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun deleteTemplates(templateDatas: List<DbRecord>) {
            val writableDatabase = helper.writableDatabase
            // All four values must match; expire time is not compared, so a row with the same
            // request key, id, tag and key is removed whatever its expiry.
            val sql = """
                $requestKeyColumn =? and
                $idColumn =? and
                $tagColumn =? and
                $keyColumn =?
                """.trimIndent()
            try {
                writableDatabase.use { db ->
                    for (templateData in templateDatas) {
                        // Each record is a separate delete with no surrounding transaction, so if
                        // one throws, earlier deletes stay applied and later ones are skipped.
                        db.delete(tableName, sql, arrayOf(templateData.requestKey
                                , templateData.templateId
                                , templateData.tag
                                , templateData.key))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val writableDatabase = helper.writableDatabase
            try {
                // Removes every row with this request key, whatever its id, tag or key.
                writableDatabase.use { db -> db.delete(tableName, "$requestKeyColumn =? ", arrayOf(requestKey)) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun queryByTemplateId(templateId: String): List<DbRecord> {
            val results: MutableList<DbRecord> = ArrayList()
            val db = helper.writableDatabase
            // rawQuery runs outside the try, so an error it throws reaches the caller; only a
            // failure while reading rows returns an empty list, and the queries below follow the
            // same pattern.
            val cursor = db.rawQuery("select * from $tableName where $idColumn  =? ", arrayOf(templateId))
            try {
                readCursor(db, cursor, results)
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return results
        }

        @Synchronized
        fun queryByIdAndTag(templateId: String, templateTag: String): List<DbRecord> {
            val results: MutableList<DbRecord> = ArrayList()
            val db = helper.writableDatabase
            val sql = """
                      select * from $tableName
                        where $idColumn =? and $tagColumn =?
                    """.trimIndent()
            // Both values must match, so a row whose tag is NULL never matches, since comparing
            // NULL with = is not true in SQL.
            val cursor = db.rawQuery(sql, arrayOf(templateId, templateTag))

            try {
                readCursor(db, cursor, results)
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return results
        }

        @Synchronized
        fun queryByIdAndKey(templateId: String, templateKey: String): List<DbRecord> {
            val results: MutableList<DbRecord> = ArrayList()
            val db = helper.writableDatabase
            val sql = """
                       select * from $tableName
                        where $idColumn =? and $keyColumn  =?
                    """.trimIndent()
            val cursor = db.rawQuery(sql, arrayOf(templateId, templateKey))

            try {
                readCursor(db, cursor, results)
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return results
        }

        @Synchronized
        fun queryByIdTagAndKey(templateId: String, templateTag: String, templateKey: String): List<DbRecord> {
            val results: MutableList<DbRecord> = ArrayList()
            val db = helper.writableDatabase
            val sql = """
                   select * from $tableName
                    where $idColumn =? and $tagColumn =?
                    and $keyColumn  =?
                    """.trimIndent()

            val cursor = db.rawQuery(sql, arrayOf(templateId, templateTag, templateKey))

            try {
                readCursor(db, cursor, results)
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return results
        }

        @Synchronized
        fun queryExpiredBefore(expiredBefore: Long): List<DbRecord> {
            val results: MutableList<DbRecord> = ArrayList()
            val db = helper.writableDatabase
            // The bound value is text, but the column's INTEGER affinity makes SQLite compare it
            // as a number; the test is strict, so with expiredBefore 1000 a row expiring at 999 is
            // returned and one at 1000 is not.
            val cursor = db.rawQuery("select * from $tableName where $expireTimeColumn <?", arrayOf(expiredBefore.toString()))
            try {
                readCursor(db, cursor, results)
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return results
        }

        /**
         * Columns are read by position in createTableSql order, skipping _id at 0: a row (7, 'a',
         * 't', 'k', 1000, 'r') becomes DbRecord('r', 'a', 't', 'k', 1000). Cursor and database are
         * both closed when reading ends, even on error.
         */
        private fun readCursor(database: SQLiteDatabase, cursor: Cursor, results: MutableList<DbRecord>) {
            database.use { it ->
                cursor.use {
                    // On an empty result the cursor already counts as after the last row, so the
                    // loop never runs and results stays empty.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val templateId = cursor.getString(1)
                        val tag = cursor.getString(2)
                        val key = cursor.getString(3)
                        val expireTime = cursor.getLong(4)
                        val requestKey = cursor.getString(5)
                        results.add(DbRecord(requestKey, templateId, tag, key, expireTime))
                        cursor.moveToNext()
                    }
                }
            }
        }
    }

    companion object {
        @Volatile
        private var instance: TemplateStorage? = null
        /**
         * Written under the lock before the volatile instance field, so any thread that reads a
         * non-null instance also sees this value.
         */
        private var dao: TemplateDao? = null

        @JvmStatic
        fun from(context: Context): TemplateStorage {
            return instance ?: synchronized(this) {
                instance ?: TemplateStorage(context).also {
                    dao = TemplateDao(TemplateDbHelper.getInstance(context))
                    instance = it
                }
            }
        }
    }
}
