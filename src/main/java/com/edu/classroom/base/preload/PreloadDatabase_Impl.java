/*
 * Provides the Room database for the single table tb_preload_playback, which holds one preloaded
 * playback record per room_id. createOpenHelper gives Room a delegate that creates, drops,
 * validates and opens the schema at version 2. The delegate's onOpen stores the opened database
 * and starts the invalidation tracker, which createInvalidationTracker builds for that one table.
 * clearAllTables empties the table off the main thread, and getPreloadDao lazily builds one shared
 * PreloadPlaybackDaoImpl over this database. Every method except onPostMigrate first calls
 * PatchProxy.proxy; when the result reports isSupported, the method returns that result instead of
 * running its own body.
 */
package com.edu.classroom.base.preload;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PreloadDatabase_Impl extends PreloadDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached DAO. It is volatile so that the unlocked null check in getPreloadDao sees a fully
     * built instance that another thread published.
     */
    private volatile PreloadDao preloadDao;

    /**
     * Wraps the schema delegate in a RoomOpenHelper and passes it as the callback of a helper
     * built by the configured factory under the configured database name, so SQLite open events
     * reach the delegate.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 23875);
        if (proxy.isSupported) {
            return (SupportSQLiteOpenHelper) proxy.result;
        }
        // The delegate's version is 2. The first trailing string is the identity hash that Room
        // checks against room_master_table and must equal the value that createAllTables writes;
        // otherwise Room treats the stored schema as different.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23880).isSupported) {
                    return;
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_preload_playback` (`room_id` TEXT NOT NULL, `teacher_id` TEXT NOT NULL, `teacher_vid` TEXT NOT NULL, `duration` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `play_auth_token` TEXT NOT NULL, PRIMARY KEY(`room_id`))");
                // When opening, Room reads identity_hash from row id 42 of this table to decide
                // whether the schema on disk matches this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b068d9a8b6d024e16d7c84394e021b8a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23881).isSupported) {
                    return;
                }
                // Room calls this when it rebuilds the schema destructively. After the drop, each
                // registered callback is notified through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `tb_preload_playback`");
                if (PreloadDatabase_Impl.this.mCallbacks != null) {
                    int size = PreloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        List list = PreloadDatabase_Impl.this.mCallbacks;
                        Object obj = list.get(i);
                        ((RoomDatabase.Callback) obj).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23882).isSupported) {
                    return;
                }
                if (PreloadDatabase_Impl.this.mCallbacks != null) {
                    int size = PreloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        List list = PreloadDatabase_Impl.this.mCallbacks;
                        Object obj = list.get(i);
                        ((RoomDatabase.Callback) obj).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23883).isSupported) {
                    return;
                }
                // The database must be stored and the invalidation tracker initialized before the
                // callbacks run, so a callback that queries or observes tables finds both ready.
                PreloadDatabase_Impl.this.mDatabase = db;
                PreloadDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (PreloadDatabase_Impl.this.mCallbacks != null) {
                    int size = PreloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        List list = PreloadDatabase_Impl.this.mCallbacks;
                        Object obj = list.get(i);
                        ((RoomDatabase.Callback) obj).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23884).isSupported) {
                    return;
                }
                // Runs before any migration step and removes any FTS synchronization triggers
                // present in the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                PatchProxyResult validateProxy = PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 23885);
                if (validateProxy.isSupported) {
                    return (RoomOpenHelper.ValidationResult) validateProxy.result;
                }
                // Expected shape of tb_preload_playback: each Column gives a name, SQL type,
                // not-null flag and primary-key position, so room_id is key position 1 and the
                // other five columns are 0. No foreign keys or indices are expected.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 1, null, 1));
                columns.put("teacher_id", new TableInfo.Column("teacher_id", "TEXT", true, 0, null, 1));
                columns.put("teacher_vid", new TableInfo.Column("teacher_vid", "TEXT", true, 0, null, 1));
                columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                columns.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                columns.put("play_auth_token", new TableInfo.Column("play_auth_token", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("tb_preload_playback", columns, foreignKeys, indices);
                // TableInfo.read inspects the actual table. Any difference in columns, types,
                // nullability, key, foreign keys or indices makes equals false, and the invalid
                // result carries both descriptions so Room can report the mismatch and refuse to
                // open.
                TableInfo found = TableInfo.read(db, "tb_preload_playback");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "tb_preload_playback(com.edu.classroom.base.preload.PreloadPlaybackEntity).\n Expected:\n"
                            + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "b068d9a8b6d024e16d7c84394e021b8a", "4e46198b901ad42df5d2d5c3ae71afde");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper create = config.sqliteOpenHelperFactory.create(builder.build());
        return create;
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23876);
        if (proxy.isSupported) {
            return (InvalidationTracker) proxy.result;
        }
        // No shadow-table mappings or views are declared, so the tracker watches only
        // tb_preload_playback and notifies its observers when writes to that table are committed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "tb_preload_playback");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23877).isSupported) {
            return;
        }
        // Refuses to run on the main thread because the delete, checkpoint and VACUUM below are
        // blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tb_preload_playback`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the delete throws and commits only when
            // setTransactionSuccessful was reached. The FULL WAL checkpoint then copies logged
            // pages into the main file before space is reclaimed.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer transaction; in that case endTransaction above ended only a nested level.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.edu.classroom.base.preload.PreloadDatabase
    public PreloadDao getPreloadDao() {
        PreloadDao preloadDao;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23878);
        if (proxy.isSupported) {
            return (PreloadDao) proxy.result;
        }
        // Fast path without locking: once the DAO is set, every call returns it here.
        if (this.preloadDao != null) {
            return this.preloadDao;
        }
        // The second check inside the lock ensures that two racing threads build only one DAO. The
        // value is copied into a local while the lock is still held.
        synchronized (this) {
            if (this.preloadDao == null) {
                this.preloadDao = new PreloadPlaybackDaoImpl(this);
            }
            preloadDao = this.preloadDao;
        }
        return preloadDao;
    }
}
