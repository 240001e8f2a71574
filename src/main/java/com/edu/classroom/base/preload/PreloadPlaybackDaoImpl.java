/*
 * Implements the playback DAO over Room. insert writes a PreloadPlayback through an insertion
 * adapter inside a transaction. findByRoomId returns a Maybe that runs a primary-key lookup each
 * time it is subscribed. The adapter maps the entity's six properties to statement parameters in
 * the column order of its INSERT statement, and the lookup reads them back by column name into a
 * new PreloadPlayback. bindPlayback, insert, findByRoomId, finalize and queryPlayback first ask
 * PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.edu.classroom.base.preload;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public final class PreloadPlaybackDaoImpl implements PreloadDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PreloadPlayback> insertionAdapter;

    public PreloadPlaybackDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE on the room_id primary key makes insertion an upsert. Inserting a
        // second playback with room_id "r1" deletes the stored "r1" row and writes the new one, so
        // at most one row exists per room.
        this.insertionAdapter = new EntityInsertionAdapter<PreloadPlayback>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PreloadPlayback preloadPlayback) {
                bindPlayback(supportSQLiteStatement, preloadPlayback);
            }

            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_preload_playback` (`room_id`,`teacher_id`,`teacher_vid`,`duration`,`start_time`,`play_auth_token`) VALUES (?,?,?,?,?,?)";
            }

            // Parameter indices are 1-based and follow the column list in createQuery: 1 room_id,
            // 2 teacher_id, 3 teacher_vid, 4 duration, 5 start_time, 6 play_auth_token. A null
            // string binds SQL NULL, which the table's NOT NULL columns reject, so that insert
            // fails.
            public void bindPlayback(SupportSQLiteStatement stmt, PreloadPlayback value) {
                if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 23888).isSupported) {
                    return;
                }
                if (value.getRoomId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRoomId());
                }
                if (value.getTeacherId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTeacherId());
                }
                if (value.getTeacherVid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTeacherVid());
                }
                // duration and start_time are bound as SQLite integers with no null branch.
                stmt.bindLong(4, value.getDuration());
                stmt.bindLong(5, value.getStartTime());
                if (value.getPlayAuthToken() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlayAuthToken());
                }
            }
        };
    }

    @Override // com.edu.classroom.base.preload.PreloadDao
    public void insert(PreloadPlayback playback) {
        if (PatchProxy.proxy(new Object[]{playback}, this, changeQuickRedirect, false, 23886).isSupported) {
            return;
        }
        // Room forbids this blocking call inside a suspending transaction. If insert throws before
        // setTransactionSuccessful, endTransaction rolls the write back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(playback);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.edu.classroom.base.preload.PreloadDao
    public Maybe<PreloadPlayback> findByRoomId(final String roomId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId}, this, changeQuickRedirect, false, 23887);
        if (proxy.isSupported) {
            return (Maybe) proxy.result;
        }
        // The query is taken from Room's shared pool and bound when findByRoomId is called, but it
        // runs only when the Maybe is subscribed. A null roomId binds NULL, and "room_id = NULL"
        // matches no row, so the Maybe then completes empty.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * FROM tb_preload_playback\n        WHERE room_id = ? ", 1);
        if (roomId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, roomId);
        }
        return Maybe.fromCallable(new Callable<PreloadPlayback>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23890).isSupported) {
                    return;
                }
                // The pooled query goes back to Room only when this callable is garbage collected,
                // so every subscription until then reuses the same bound statement.
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public PreloadPlayback call() throws Exception {
                return queryPlayback();
            }

            public PreloadPlayback queryPlayback() throws Exception {
                PreloadPlayback preloadPlayback;
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23889);
                if (proxy2.isSupported) {
                    return (PreloadPlayback) proxy2.result;
                }
                // Runs on the subscribing thread with no cancellation signal. Column indices are
                // looked up by name, and the lookup throws if the result lacks any expected
                // column.
                Cursor query = DBUtil.query(PreloadPlaybackDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "room_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "teacher_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "teacher_vid");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "duration");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "play_auth_token");
                    // room_id is the primary key, so at most one row matches. Returning null when
                    // none does makes Maybe.fromCallable complete without a value.
                    if (query.moveToFirst()) {
                        preloadPlayback = new PreloadPlayback(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.getString(columnIndexOrThrow6));
                    } else {
                        preloadPlayback = null;
                    }
                    return preloadPlayback;
                } finally {
                    // Closing in finally frees the cursor even when reading a column throws.
                    query.close();
                }
            }
        });
    }
}
