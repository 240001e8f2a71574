/*
 * Provides the SQLite-backed implementation of PlaybackInfoDao for the tb_playback_info table,
 * where each row holds one room and user's playback state: last access time, last play position,
 * two downloaded flags and two message URLs. The constructor builds reusable insert, update and
 * delete statements over the shared RoomDatabase, and the DAO methods run them inside
 * transactions. Writes and single-row reads are returned as RxJava Completable or Maybe values
 * whose database work is deferred until subscription, while the deletes and
 * getRoomIdsAccessedBefore run at once on the calling thread. Every method first calls
 * PatchProxy.proxy and, when the result reports isSupported, returns that result instead of
 * running its own body.
 */
package com.edu.classroom.message.repo.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaybackInfoDaoImpl implements PlaybackInfoDao {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; each anonymous inner
     * class declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Database that every adapter, shared statement and query in this class is built on or run
     * against.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter that writes all eight columns of a PlaybackInfoEntity.
     */
    private final EntityInsertionAdapter<PlaybackInfoEntity> __insertionAdapterOfPlaybackInfoEntity;
    /**
     * Update adapter that touches only the key columns and last_play_position, for saving a play
     * position without rewriting the rest of the row.
     */
    private final EntityDeletionOrUpdateAdapter<LastPlayRecord> __updateAdapterOfLastPlayRecord;
    /**
     * Full-row update adapter; it is built here but no method in this class calls it.
     */
    private final EntityDeletionOrUpdateAdapter<PlaybackInfoEntity> __updateAdapterOfPlaybackInfoEntity;
    /**
     * Shared statements are acquired, used and released by one caller at a time, so deleteRoom and
     * deleteAll reuse one compiled statement each.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByRoom;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PlaybackInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaybackInfoEntity = new EntityInsertionAdapter<PlaybackInfoEntity>(__db) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String createQuery() {
                // Placeholder order here fixes the bind indexes used in bind below. INSERT OR
                // REPLACE means a new row that conflicts on a unique constraint replaces the
                // stored row rather than failing.
                return "INSERT OR REPLACE INTO `tb_playback_info` (`last_access_time`,`last_play_position`,`room_message_downloaded`,`self_message_downloaded`,`room_id`,`user_id`,`room_message_url`,`self_message_url`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaybackInfoEntity value) {
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, patchRedirect, false, 34860).isSupported) {
                    stmt.bindLong(1, value.getLastAccessTime());
                    stmt.bindLong(2, (long) value.getLastPlayPosition());
                    // Booleans are stored as integers, 1 for true and 0 for false; getPlaybackInfo
                    // reads any non-zero value back as true.
                    int i = value.getRoomMessageDownloaded() ? 1 : 0;
                    stmt.bindLong(3, (long) i);
                    stmt.bindLong(4, value.getSelfMessageDownloaded() ? 1 : 0);
                    // Nullable strings must be bound with bindNull, because bindString does not
                    // take a null value.
                    if (value.getRoomId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getRoomId());
                    }
                    if (value.getUserId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getUserId());
                    }
                    if (value.getRoomMessageUrl() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getRoomMessageUrl());
                    }
                    if (value.getSelfMessageUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.getSelfMessageUrl());
                    }
                }
            }
        };
        this.__updateAdapterOfLastPlayRecord = new EntityDeletionOrUpdateAdapter<LastPlayRecord>(__db) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String createQuery() {
                // Writing room_id and user_id back to the same values they are matched on leaves
                // them unchanged, so only last_play_position changes. OR ABORT stops this
                // statement if it breaks a constraint.
                return "UPDATE OR ABORT `tb_playback_info` SET `room_id` = ?,`user_id` = ?,`last_play_position` = ? WHERE `room_id` = ? AND `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastPlayRecord value) {
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, patchRedirect, false, 34863).isSupported) {
                    // Indexes 1 and 2 fill the SET clause and indexes 4 and 5 fill the WHERE
                    // clause with the same two values. A null key binds NULL, and in SQL `room_id
                    // = NULL` is never true, so no row is updated.
                    if (value.getRoom_id() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getRoom_id());
                    }
                    if (value.getUser_id() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getUser_id());
                    }
                    // The play position is widened to a long because SQLite binds all integers as
                    // 64-bit values.
                    stmt.bindLong(3, (long) value.getLast_play_position());
                    if (value.getRoom_id() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getRoom_id());
                    }
                    if (value.getUser_id() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getUser_id());
                    }
                }
            }
        };
        this.__updateAdapterOfPlaybackInfoEntity = new EntityDeletionOrUpdateAdapter<PlaybackInfoEntity>(__db) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String createQuery() {
                // Ten placeholders: eight for the SET list in column order, then two for the WHERE
                // key, which bind fills at indexes 9 and 10.
                return "UPDATE OR ABORT `tb_playback_info` SET `last_access_time` = ?,`last_play_position` = ?,`room_message_downloaded` = ?,`self_message_downloaded` = ?,`room_id` = ?,`user_id` = ?,`room_message_url` = ?,`self_message_url` = ? WHERE `room_id` = ? AND `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaybackInfoEntity value) {
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, patchRedirect, false, 34864).isSupported) {
                    stmt.bindLong(1, value.getLastAccessTime());
                    stmt.bindLong(2, (long) value.getLastPlayPosition());
                    int i = value.getRoomMessageDownloaded() ? 1 : 0;
                    stmt.bindLong(3, (long) i);
                    stmt.bindLong(4, value.getSelfMessageDownloaded() ? 1 : 0);
                    if (value.getRoomId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getRoomId());
                    }
                    if (value.getUserId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getUserId());
                    }
                    if (value.getRoomMessageUrl() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getRoomMessageUrl());
                    }
                    if (value.getSelfMessageUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.getSelfMessageUrl());
                    }
                    if (value.getRoomId() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getRoomId());
                    }
                    if (value.getUserId() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.getUserId());
                    }
                }
            }
        };
        this.__preparedStmtOfDeleteByRoom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Newlines and spaces in this text are whitespace that SQLite ignores; the only
                // parameter is the room id.
                return "\n            Delete FROM tb_playback_info\n            WHERE room_id = ?\n            ";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause this removes every row in the table.
                return "Delete FROM tb_playback_info";
            }
        };
    }

    @Override
    public Completable insertPlaybackInfo(final PlaybackInfoEntity record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, patchRedirect, false, 34851);
        if (result.isSupported) {
            return (Completable) result.result;
        }
        return Completable.fromCallable(new Callable<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Void call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34865);
                if (callResult.isSupported) {
                    return (Void) callResult.result;
                }
                // The insert runs inside a transaction; endTransaction in finally rolls it back
                // unless setTransactionSuccessful was reached, so a failed insert leaves no
                // partial change and the exception reaches the subscriber.
                PlaybackInfoDaoImpl.this.__db.beginTransaction();
                try {
                    PlaybackInfoDaoImpl.this.__insertionAdapterOfPlaybackInfoEntity.insert(record);
                    PlaybackInfoDaoImpl.this.__db.setTransactionSuccessful();
                } finally {
                    PlaybackInfoDaoImpl.this.__db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable updateLastPlayRecord(final LastPlayRecord record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, patchRedirect, false, 34852);
        if (result.isSupported) {
            return (Completable) result.result;
        }
        return Completable.fromCallable(new Callable<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Void call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34866);
                if (callResult.isSupported) {
                    return (Void) callResult.result;
                }
                PlaybackInfoDaoImpl.this.__db.beginTransaction();
                try {
                    // handle returns the number of updated rows, which is ignored here, so a
                    // record with no matching row still completes normally without inserting
                    // anything.
                    PlaybackInfoDaoImpl.this.__updateAdapterOfLastPlayRecord.handle(record);
                    PlaybackInfoDaoImpl.this.__db.setTransactionSuccessful();
                } finally {
                    PlaybackInfoDaoImpl.this.__db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public void deleteRoom(String roomId) {
        if (!PatchProxy.proxy(new Object[]{roomId}, this, patchRedirect, false, 34854).isSupported) {
            // Fails fast when called on a thread where the database is in the middle of a
            // suspending transaction.
            this.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRoom.acquire();
            if (roomId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, roomId);
            }
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                // The shared statement is released in finally even when the delete throws, so the
                // next acquire can reuse it.
                this.__preparedStmtOfDeleteByRoom.release(_stmt);
            }
        }
    }

    @Override
    public void deleteAll() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34855).isSupported) {
            this.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                this.__preparedStmtOfDeleteAll.release(_stmt);
            }
        }
    }

    @Override
    public Maybe<PlaybackInfoEntity> getPlaybackInfo(String roomId, String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, userId}, this, patchRedirect, false, 34856);
        if (result.isSupported) {
            return (Maybe) result.result;
        }
        final String str = "\n        SELECT * FROM tb_playback_info\n        WHERE room_id = ? AND user_id = ? ";
        // The query is acquired with two argument slots, which must match the two placeholders in
        // the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(str, 2);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        return Maybe.fromCallable(new Callable<PlaybackInfoEntity>() {
            public static ChangeQuickRedirect patchRedirect;

            // The query is released only when this callable is garbage collected rather than after
            // call, so the same bound statement can run again on every subscription.
            @Override
            public void finalize() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34868).isSupported) {
                    _statement.release();
                }
            }

            @Override
            public PlaybackInfoEntity call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34867);
                if (callResult.isSupported) {
                    return (PlaybackInfoEntity) callResult.result;
                }
                PlaybackInfoEntity _result = null;
                // The two false/null arguments give a plain, uncancellable query that is not
                // wrapped in an extra copy of the cursor.
                Cursor _cursor2 = DBUtil.query(PlaybackInfoDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before reading the row; a missing
                    // column throws instead of reading the wrong one.
                    int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor2, "last_access_time");
                    int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor2, "last_play_position");
                    int _cursorIndexOfRoomMessageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor2, "room_message_downloaded");
                    int _cursorIndexOfSelfMessageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor2, "self_message_downloaded");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor2, "room_id");
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor2, "user_id");
                    int _cursorIndexOfRoomMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor2, "room_message_url");
                    int _cursorIndexOfSelfMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor2, "self_message_url");
                    // Only the first row is read; if the cursor is empty, _result stays null and
                    // Maybe.fromCallable completes without a value.
                    if (_cursor2.moveToFirst()) {
                        boolean z;
                        // The constructor takes the four string columns in the order room id, user
                        // id, room message URL, self message URL; the numeric and flag columns are
                        // set afterwards through setters.
                        PlaybackInfoEntity _result2 = new PlaybackInfoEntity(_cursor2.getString(_cursorIndexOfRoomId), _cursor2.getString(_cursorIndexOfUserId), _cursor2.getString(_cursorIndexOfRoomMessageUrl), _cursor2.getString(_cursorIndexOfSelfMessageUrl));
                        _result2.setLastAccessTime(_cursor2.getLong(_cursorIndexOfLastAccessTime));
                        _result2.setLastPlayPosition(_cursor2.getInt(_cursorIndexOfLastPlayPosition));
                        // Any non-zero stored value counts as true, so 1 becomes true and 0
                        // becomes false.
                        if (_cursor2.getInt(_cursorIndexOfRoomMessageDownloaded) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        _result2.setRoomMessageDownloaded(z);
                        if (_cursor2.getInt(_cursorIndexOfSelfMessageDownloaded) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        _result2.setSelfMessageDownloaded(z);
                        _result = _result2;
                    }
                } finally {
                    // The cursor is closed in finally, so a bad column or read error does not
                    // leave it open.
                    _cursor2.close();
                }
                return _result;
            }
        });
    }

    @Override
    public Maybe<Integer> getLastPlayPositionOf(String roomId, String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, userId}, this, patchRedirect, false, 34858);
        if (result.isSupported) {
            return (Maybe) result.result;
        }
        final String str = "\n        SELECT last_play_position\n        FROM tb_playback_info\n        WHERE room_id = ? AND user_id = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(str, 2);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        return Maybe.fromCallable(new Callable<Integer>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void finalize() {
                // As in getPlaybackInfo, the query lives as long as this callable so repeated
                // subscriptions can reuse it.
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34862).isSupported) {
                    _statement.release();
                }
            }

            @Override
            public Integer call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34861);
                if (callResult.isSupported) {
                    return (Integer) callResult.result;
                }
                Integer _result = null;
                Cursor _cursor2 = DBUtil.query(PlaybackInfoDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column 0 is the single selected column. A missing row and a stored NULL both
                    // leave _result null, so in both cases the Maybe completes empty rather than
                    // giving 0.
                    if (_cursor2.moveToFirst() && !_cursor2.isNull(0)) {
                        _result = Integer.valueOf(_cursor2.getInt(0));
                    }
                    return _result;
                } finally {
                    _cursor2.close();
                }
            }
        });
    }

    @Override
    public List<String> getRoomIdsAccessedBefore(long lastAccessTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lastAccessTime)}, this, patchRedirect, false, 34859);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The `> 0` condition leaves out rows whose access time is 0 or negative, which a bare
        // `<=` test would always include.
        String _sql = "\n        SELECT room_id\n        FROM tb_playback_info\n        WHERE last_access_time <= ? AND last_access_time > 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, lastAccessTime);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<String> _result;
        try {
            // The list is sized from the cursor's row count. It holds one entry per matching row,
            // so a room id appears once for each user row it has, and a NULL room_id is added as
            // null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
        } finally {
            _cursor.close();
            // Unlike the Maybe queries, this one-shot query is released right after use, because
            // nothing can run it again.
            _statement.release();
        }
        return _result;
    }
}
