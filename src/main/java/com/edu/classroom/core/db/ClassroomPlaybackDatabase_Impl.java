/*
 * Implements ClassroomPlaybackDatabase with Room for three tables: tb_playback_info, tb_message
 * and tb_board. createOpenHelper wraps a RoomOpenHelper delegate at schema version 1 that creates,
 * drops, validates and opens those tables and forwards events to registered callbacks.
 * createInvalidationTracker lists the same tables for change notification. Each DAO getter builds
 * one implementation bound to this database on first use, under the lock on this. clearAllTables
 * empties everything in one transaction, then checkpoints and vacuums. Table names recur in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * so a table change must be made in each.
 */
package com.edu.classroom.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.edu.classroom.board.repo.db.dao.BoardDao;
import com.edu.classroom.board.repo.db.dao.BoardDaoImpl;
import com.edu.classroom.message.repo.db.dao.MessageDao;
import com.edu.classroom.message.repo.db.dao.MessageDaoImpl;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDaoImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ClassroomPlaybackDatabase_Impl extends ClassroomPlaybackDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each DAO field is volatile, so the unlocked fast-path read in its getter sees an instance
     * fully built inside the synchronized block.
     */
    private volatile BoardDao boardDao;
    private volatile MessageDao messageDao;
    /**
     * Backs playbackInfoDao() and holds a PlaybackInfoDaoImpl once created.
     */
    private volatile PlaybackInfoDao messageQueueDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27310);
        if (proxy.isSupported) {
            return (InvalidationTracker) proxy.result;
        }
        // There are no shadow tables or view-to-table mappings, so both maps are empty and only
        // the three named tables are observed. Queries on a table missing from this list would get
        // no change notifications.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "tb_playback_info", "tb_message", "tb_board");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        Object[] objArr = new Object[0];
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27311).isSupported) {
            return;
        }
        // assertNotMainThread throws on the main thread unless the database configuration allows
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // all of them back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tb_playback_info`");
            writableDatabase.execSQL("DELETE FROM `tb_message`");
            writableDatabase.execSQL("DELETE FROM `tb_board`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs whether or not the deletes succeeded. A FULL checkpoint moves logged pages
            // into the main file before VACUUM, and the cursor is closed at once because only the
            // side effect is wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while the connection is
            // still in one, for example when clearAllTables is called inside an outer transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        Object[] objArr = {databaseConfiguration};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27309);
        if (proxy.isSupported) {
            return (SupportSQLiteOpenHelper) proxy.result;
        }
        // The delegate's argument 1 is the schema version Room compares with the file. The first
        // hash string must match the one createAllTables writes into room_master_table, and the
        // second is the legacy hash Room also accepts.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            // The anonymous delegate has its own changeQuickRedirect, separate from the outer
            // class's field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 27316).isSupported) {
                    return;
                }
                // IF NOT EXISTS keeps a rerun harmless on a file that already holds the tables.
                // Composite keys allow one playback row per room and user pair, and one board row
                // per board, packet and operator triple.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tb_playback_info` (`last_access_time` INTEGER NOT NULL, `last_play_position` INTEGER NOT NULL, `room_message_downloaded` INTEGER NOT NULL, `self_message_downloaded` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `room_message_url` TEXT NOT NULL, `self_message_url` TEXT NOT NULL, PRIMARY KEY(`room_id`, `user_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tb_message` (`msg_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `send_timestamp` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `payload` BLOB NOT NULL, `user_id` TEXT, PRIMARY KEY(`msg_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tb_board` (`room_id` TEXT NOT NULL, `board_id` TEXT NOT NULL, `packet_id` INTEGER NOT NULL, `operator` TEXT NOT NULL, `data` BLOB NOT NULL, PRIMARY KEY(`board_id`, `packet_id`, `operator`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row in room_master_table, and Room reads this
                // hash on open to confirm the file matches this schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65443898602868a20d17140d1e5f075f')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr2 = {supportSQLiteDatabase};
                if (PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 27317).isSupported) {
                    return;
                }
                // After the drops, every registered callback gets onDestructiveMigration. With a
                // null callback list, nothing is notified.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_playback_info`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_message`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_board`");
                if (ClassroomPlaybackDatabase_Impl.this.mCallbacks != null) {
                    int size = ClassroomPlaybackDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ClassroomPlaybackDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr2 = {supportSQLiteDatabase};
                if (PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 27318).isSupported) {
                    return;
                }
                // RoomOpenHelper calls this after createAllTables on a new file, and callbacks are
                // told in registration order.
                if (ClassroomPlaybackDatabase_Impl.this.mCallbacks != null) {
                    int size = ClassroomPlaybackDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ClassroomPlaybackDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr2 = {supportSQLiteDatabase};
                if (PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 27319).isSupported) {
                    return;
                }
                // mDatabase is assigned and the invalidation tracker is set up on this connection
                // before any callback's onOpen runs, so callbacks see a database with change
                // tracking already active.
                ClassroomPlaybackDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                ClassroomPlaybackDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (ClassroomPlaybackDatabase_Impl.this.mCallbacks != null) {
                    int size = ClassroomPlaybackDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ClassroomPlaybackDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, changeQuickRedirect, false, 27320).isSupported) {
                    return;
                }
                // Removes FTS sync triggers before a migration. onPostMigrate below recreates
                // none, since createAllTables defines no FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                Object[] objArr2 = {supportSQLiteDatabase};
                PatchProxyResult proxy2 = PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 27321);
                if (proxy2.isSupported) {
                    return (RoomOpenHelper.ValidationResult) proxy2.result;
                }
                // The first five TableInfo.Column arguments are name, type, notNull, primary key
                // position and default value. Position 0 means the column is outside the key,
                // while 1 and 2 give room_id then user_id, matching PRIMARY KEY(room_id, user_id).
                // The map capacity 8 equals the column count.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(8);
                hashMap.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", true, 0, null, 1));
                hashMap.put("last_play_position", new TableInfo.Column("last_play_position", "INTEGER", true, 0, null, 1));
                hashMap.put("room_message_downloaded", new TableInfo.Column("room_message_downloaded", "INTEGER", true, 0, null, 1));
                hashMap.put("self_message_downloaded", new TableInfo.Column("self_message_downloaded", "INTEGER", true, 0, null, 1));
                hashMap.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 1, null, 1));
                hashMap.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                hashMap.put("room_message_url", new TableInfo.Column("room_message_url", "TEXT", true, 0, null, 1));
                hashMap.put("self_message_url", new TableInfo.Column("self_message_url", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("tb_playback_info", hashMap, hashSet, hashSet2);
                // TableInfo.read inspects the table actually in the file. equals compares columns,
                // foreign keys and indices, so any drift in type, nullability or key order fails
                // validation.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "tb_playback_info");
                if (!tableInfo.equals(read)) {
                    // Validation stops at the first mismatched table and returns an invalid result
                    // whose message carries both the expected and the found description.
                    return new RoomOpenHelper.ValidationResult(false, "tb_playback_info(com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(6);
                hashMap2.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap2.put("send_timestamp", new TableInfo.Column("send_timestamp", "INTEGER", true, 0, null, 1));
                hashMap2.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 0, null, 1));
                hashMap2.put("payload", new TableInfo.Column("payload", "BLOB", true, 0, null, 1));
                // user_id is the only nullable column in the whole schema, matching the CREATE
                // TABLE clause that leaves out NOT NULL.
                hashMap2.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
                TableInfo tableInfo2 = new TableInfo("tb_message", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "tb_message");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_message(com.edu.classroom.message.repo.db.entity.MessageEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(5);
                hashMap3.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 0, null, 1));
                // board_id, packet_id and operator take key positions 1, 2 and 3, in the same
                // order as PRIMARY KEY(board_id, packet_id, operator). room_id is stored but is
                // not part of the key.
                hashMap3.put("board_id", new TableInfo.Column("board_id", "TEXT", true, 1, null, 1));
                hashMap3.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 2, null, 1));
                hashMap3.put("operator", new TableInfo.Column("operator", "TEXT", true, 3, null, 1));
                hashMap3.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
                TableInfo tableInfo3 = new TableInfo("tb_board", hashMap3, hashSet5, hashSet6);
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "tb_board");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_board(com.edu.classroom.board.repo.db.entiry.BoardEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                // Reached only when all three tables match their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "65443898602868a20d17140d1e5f075f", "706d62051c6fbaeb019af3d69b7ea376");
        // The platform helper gets the configured file name and RoomOpenHelper as its callback, so
        // its create, upgrade and open events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // com.edu.classroom.core.db.ClassroomPlaybackDatabase
    public BoardDao getBoardDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27312);
        if (proxy.isSupported) {
            return (BoardDao) proxy.result;
        }
        // Fast path: one volatile read and no lock once the DAO exists.
        BoardDao boardDao = this.boardDao;
        if (boardDao != null) {
            return boardDao;
        }
        // Locking on this and re-checking the field means two threads racing here still create a
        // single BoardDaoImpl.
        synchronized (this) {
            if (this.boardDao == null) {
                this.boardDao = new BoardDaoImpl(this);
            }
            return this.boardDao;
        }
    }

    @Override // com.edu.classroom.core.db.ClassroomPlaybackDatabase
    public MessageDao messageDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27313);
        if (proxy.isSupported) {
            return (MessageDao) proxy.result;
        }
        MessageDao messageDao = this.messageDao;
        if (messageDao != null) {
            return messageDao;
        }
        // Same double-checked pattern. The monitor is shared with the other DAO getters, so first
        // creations of different DAOs are serialized.
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDaoImpl(this);
            }
            return this.messageDao;
        }
    }

    @Override // com.edu.classroom.core.db.ClassroomPlaybackDatabase
    public PlaybackInfoDao playbackInfoDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27314);
        if (proxy.isSupported) {
            return (PlaybackInfoDao) proxy.result;
        }
        PlaybackInfoDao playbackInfoDao = this.messageQueueDao;
        if (playbackInfoDao != null) {
            return playbackInfoDao;
        }
        // Same pattern, but the new PlaybackInfoDaoImpl is stored in messageQueueDao.
        synchronized (this) {
            if (this.messageQueueDao == null) {
                this.messageQueueDao = new PlaybackInfoDaoImpl(this);
            }
            return this.messageQueueDao;
        }
    }
}
