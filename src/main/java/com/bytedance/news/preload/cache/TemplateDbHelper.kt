/*
 * Opens the template SQLite database as a single shared helper, creating its table when the file
 * is first made; the Context from the first getInstance call is kept and later ones are ignored.
 */
package com.bytedance.news.preload.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bytedance.news.preload.cache.TemplateDbSchema.createTableSql
import com.bytedance.news.preload.cache.TemplateDbSchema.databaseName
import com.bytedance.news.preload.cache.TemplateDbSchema.databaseVersion
import com.bytedance.news.preload.cache.TemplateDbSchema.dropTableSql

internal class TemplateDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, databaseName, null, databaseVersion) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTableSql)
    }

    /**
     * Any version change drops the table, so every stored template row is lost rather than
     * migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(dropTableSql)
        // Recreate appropriate tables
        onCreate(db)
    }

    companion object {
        @Volatile
        private var instance: TemplateDbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): TemplateDbHelper {
            // Double-checked locking: the volatile field lets callers skip the lock once the
            // helper exists.
            return instance ?: synchronized(this) {
                instance ?: TemplateDbHelper(context).also {
                    instance = it
                }
            }
        }
    }

}
