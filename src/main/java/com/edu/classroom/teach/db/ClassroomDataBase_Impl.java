/*
 * Implements the Room database with two tables, tb_playback (keyed by room_id) and tb_message
 * (keyed by id and indexed on room_id). createOpenHelper wires a schema delegate into
 * RoomOpenHelper, which creates, drops or validates tables depending on the stored schema state.
 * The open callback stores the database in mDatabase, starts invalidation tracking on both tables,
 * and runs the registered callbacks. The two DAOs are created lazily once per instance, and
 * clearAllTables empties both tables in one transaction before compacting the file. Every method
 * first offers its call to PatchProxy.
 */
package com.edu.classroom.teach.db;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.edu.classroom.playback.repository.dao.MessageDao;
import com.edu.classroom.playback.repository.dao.MessageDao_Impl;
import com.edu.classroom.playback.repository.dao.PlaybackDao;
import com.edu.classroom.playback.repository.dao.PlaybackDao_Impl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class ClassroomDataBase_Impl extends ClassroomDataBase {
    /**
     * Consulted by each PatchProxy check in the methods below. When isSupport returns true, that
     * method returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getMessageDao publishes a fully built DAO to
     * other threads.
     */
    private volatile MessageDao messageDao;
    /**
     * Volatile for the same double-checked creation in getPlaybackDao.
     */
    private volatile PlaybackDao playbackDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        if (PatchProxy.isSupport(new Object[]{databaseConfiguration}, this, changeQuickRedirect, false, 16679, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class)) {
            return (SupportSQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{databaseConfiguration}, this, changeQuickRedirect, false, 16679, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        }
        // The delegate is built with schema version 3. The first hash string passed after it must
        // equal the hash that createAllTables writes into room_master_table, or opening an
        // existing database fails the identity check.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16684, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16684, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Every column is NOT NULL and room_id is the primary key. validateMigration
                // expects exactly these names, types and nullability.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tb_playback` (`last_access_time` INTEGER NOT NULL, `last_play_position` INTEGER NOT NULL, `message_downloaded` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `xiaoban_id` TEXT NOT NULL, `keshi_id` TEXT NOT NULL, `user_flag` TEXT NOT NULL, `keshi_name` TEXT NOT NULL, `vid` TEXT NOT NULL, `course_ware_id` TEXT NOT NULL, `msg_key` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `link_prefix` TEXT NOT NULL, `record_start_time` INTEGER NOT NULL, PRIMARY KEY(`room_id`))");
                // Only board_id and doodle_operator may be null, which matches the false notNull
                // flags in validateMigration.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tb_message` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `send_timestamp` INTEGER NOT NULL, `room_id` INTEGER NOT NULL, `seq_id` INTEGER NOT NULL, `payload` TEXT NOT NULL, `board_id` TEXT, `packet_id` INTEGER NOT NULL, `doodle_operator` TEXT, `parse_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The index name and column must match the TableInfo.Index built in
                // validateMigration, or validation after a migration throws.
                supportSQLiteDatabase.execSQL("CREATE  INDEX `room_id_index` ON `tb_message` (`room_id`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so recreating the tables
                // overwrites the stored hash rather than adding a second row.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf9e7625191c6349bd1e1e6be17a07ec')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16685, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16685, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Only the two data tables are dropped. room_master_table is left for
                // createAllTables to overwrite.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_playback`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_message`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16686, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16686, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                } else if (ClassroomDataBase_Impl.this.mCallbacks != null) {
                    int size = ClassroomDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ClassroomDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16687, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16687, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // mDatabase is assigned before the tracker is initialised and before any onOpen
                // callback, so code run from those steps sees the open database.
                ClassroomDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                ClassroomDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (ClassroomDataBase_Impl.this.mCallbacks != null) {
                    int size = ClassroomDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ClassroomDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16688, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16688, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Clears FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.isSupport(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16689, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 16689, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Builds the expected tb_playback schema. In each Column, the third argument is
                // the NOT NULL flag and the fourth is the column's position in the primary key,
                // where 0 means not part of the key. So room_id is TEXT, not null, and the first
                // and only key column.
                HashMap hashMap = new HashMap(14);
                hashMap.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", true, 0));
                hashMap.put("last_play_position", new TableInfo.Column("last_play_position", "INTEGER", true, 0));
                hashMap.put("message_downloaded", new TableInfo.Column("message_downloaded", "INTEGER", true, 0));
                hashMap.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 1));
                hashMap.put("xiaoban_id", new TableInfo.Column("xiaoban_id", "TEXT", true, 0));
                hashMap.put("keshi_id", new TableInfo.Column("keshi_id", "TEXT", true, 0));
                hashMap.put("user_flag", new TableInfo.Column("user_flag", "TEXT", true, 0));
                hashMap.put("keshi_name", new TableInfo.Column("keshi_name", "TEXT", true, 0));
                hashMap.put("vid", new TableInfo.Column("vid", "TEXT", true, 0));
                hashMap.put("course_ware_id", new TableInfo.Column("course_ware_id", "TEXT", true, 0));
                hashMap.put("msg_key", new TableInfo.Column("msg_key", "TEXT", true, 0));
                hashMap.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0));
                hashMap.put("link_prefix", new TableInfo.Column("link_prefix", "TEXT", true, 0));
                hashMap.put("record_start_time", new TableInfo.Column("record_start_time", "INTEGER", true, 0));
                TableInfo tableInfo = new TableInfo("tb_playback", hashMap, new HashSet(0), new HashSet(0));
                // TableInfo.read reads the table's actual layout from the open database for
                // comparison.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "tb_playback");
                // Any difference in columns, foreign keys or indices makes equals false. The
                // exception then carries both descriptions and the open is aborted.
                if (!tableInfo.equals(read)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_playback(com.edu.classroom.playback.model.Playback).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(10);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                hashMap2.put("send_timestamp", new TableInfo.Column("send_timestamp", "INTEGER", true, 0));
                hashMap2.put("room_id", new TableInfo.Column("room_id", "INTEGER", true, 0));
                hashMap2.put("seq_id", new TableInfo.Column("seq_id", "INTEGER", true, 0));
                hashMap2.put("payload", new TableInfo.Column("payload", "TEXT", true, 0));
                hashMap2.put("board_id", new TableInfo.Column("board_id", "TEXT", false, 0));
                hashMap2.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 0));
                hashMap2.put("doodle_operator", new TableInfo.Column("doodle_operator", "TEXT", false, 0));
                hashMap2.put("parse_order", new TableInfo.Column("parse_order", "INTEGER", true, 0));
                HashSet<TableInfo.Index> hashSet = new HashSet<>(1);
                // A non-unique index on room_id alone. It must match the CREATE INDEX statement in
                // createAllTables.
                hashSet.add(new TableInfo.Index("room_id_index", false, Arrays.asList(new String[]{"room_id"})));
                TableInfo tableInfo2 = new TableInfo("tb_message", hashMap2, new HashSet(0), hashSet);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "tb_message");
                if (!tableInfo2.equals(read2)) {
                    throw new IllegalStateException("Migration didn't properly handle tb_message(com.edu.classroom.playback.message.Message).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
            }
        }, "bf9e7625191c6349bd1e1e6be17a07ec", "5b013f0fecb6a5d90a7f19625fee29a0");
        // The helper is built from the configuration's context and name, with RoomOpenHelper as
        // the callback that drives create, open and migrate.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16680, new Class[0], InvalidationTracker.class)) {
            return (InvalidationTracker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16680, new Class[0], InvalidationTracker.class);
        }
        // No shadow tables or view mappings are given, so the tracker only watches the two named
        // tables.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tb_playback", "tb_message");
    }

    @Override
    public void clearAllTables() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16681, new Class[0], Void.TYPE);
            return;
        }
        // Refuses to run on the main thread before any writing starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETE statements share one transaction, so the tables are emptied together or,
            // if either fails, neither change is committed.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tb_playback`");
            writableDatabase.execSQL("DELETE FROM `tb_message`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls back unless setTransactionSuccessful was reached.
            super.endTransaction();
            // The full checkpoint moves write-ahead-log pages into the main file before VACUUM
            // rebuilds it.
            Cursor query = writableDatabase.query("PRAGMA wal_checkpoint(FULL)");
            query.close();
            // VACUUM fails inside an open transaction, so it is skipped when a caller still holds
            // one on this connection.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PlaybackDao getPlaybackDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16682, new Class[0], PlaybackDao.class)) {
            return (PlaybackDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16682, new Class[0], PlaybackDao.class);
        } else if (this.playbackDao != null) {
            return this.playbackDao;
        } else {
            synchronized (this) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two DAOs.
                if (this.playbackDao == null) {
                    this.playbackDao = new PlaybackDao_Impl(this);
                }
            }
            return this.playbackDao;
        }
    }

    @Override
    public MessageDao getMessageDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16683, new Class[0], MessageDao.class)) {
            return (MessageDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16683, new Class[0], MessageDao.class);
        } else if (this.messageDao != null) {
            return this.messageDao;
        } else {
            synchronized (this) {
                // The re-check under the lock keeps a single MessageDao_Impl per database
                // instance.
                if (this.messageDao == null) {
                    this.messageDao = new MessageDao_Impl(this);
                }
            }
            return this.messageDao;
        }
    }
}
