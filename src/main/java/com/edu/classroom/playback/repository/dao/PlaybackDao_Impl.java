/*
 * Implements PlaybackDao on a Room database for the tb_playback table. insertPlayback binds a
 * Playback into one INSERT OR REPLACE statement and returns the new row id. clearCache empties the
 * table through one shared DELETE statement, and both run in a transaction on the caller's thread.
 * queryPlayback binds its arguments at once but defers the read: the Maybe it returns runs the
 * query on the subscribing thread each time it is subscribed, and builds at most one Playback from
 * the first row.
 */
package com.edu.classroom.playback.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.playback.model.Playback;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

/**
 * Room DAO for tb_playback, as ClassroomDataBase_Impl creates it.
 */
public final class PlaybackDao_Impl implements PlaybackDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Playback> __insertionAdapterOfPlayback;
    private final SharedSQLiteStatement __preparedStmtOfClearCache;

    public PlaybackDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlayback = new EntityInsertionAdapter<Playback>(__db) {
            @Override
            public String createQuery() {
                // The bind order in bind() follows this column list.
                return "INSERT OR REPLACE INTO `tb_playback` (`last_access_time`,`last_play_position`,`message_downloaded`,`room_id`,`xiaoban_id`,`keshi_id`,`user_flag`,`keshi_name`,`vid`,`course_ware_id`,`msg_key`,`cover_url`,`link_prefix`,`record_start_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Playback value) {
                stmt.bindLong(1, value.getLastAccessTime());
                stmt.bindLong(2, value.getLastPlayPosition());
                // The boolean is stored as an integer, true as 1 and false as 0; queryPlayback
                // reads any non-zero value back as true.
                stmt.bindLong(3, value.getMessageDownloaded() ? 1 : 0);
                bindText(stmt, 4, value.getRoomId());
                bindText(stmt, 5, value.getXiaobanId());
                bindText(stmt, 6, value.getKeshiId());
                bindText(stmt, 7, value.getUserFlag());
                bindText(stmt, 8, value.getKeshiName());
                bindText(stmt, 9, value.getVId());
                bindText(stmt, 10, value.getCourseWareId());
                bindText(stmt, 11, value.getMsgKey());
                bindText(stmt, 12, value.getCoverUrl());
                bindText(stmt, 13, value.getLinkPrefix());
                stmt.bindLong(14, value.getRecordStartTime());
            }

            // Every text column, room_id among them, is bound as SQL NULL when the value is null.
            private void bindText(SupportSQLiteStatement stmt, int index, String text) {
                if (text == null) {
                    stmt.bindNull(index);
                } else {
                    stmt.bindString(index, text);
                }
            }
        };
        // Compiled once and lent out by acquire and release, so each clearCache call reuses the
        // same DELETE.
        this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_playback";
            }
        };
    }

    @Override
    public long insertPlayback(Playback playback) {
        this.__db.assertNotSuspendingTransaction();
        // The row id is read inside the transaction but returned only after
        // setTransactionSuccessful has run; the finally block ends the transaction even when the
        // insert throws, and then nothing is committed.
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfPlayback.insertAndReturnId(playback);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clearCache() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearCache.acquire();
        // The delete commits only if setTransactionSuccessful runs; the finally block ends the
        // transaction and returns the shared statement even on failure.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearCache.release(_stmt);
        }
    }

    @Override
    public Maybe<Playback> queryPlayback(String roomId, String userFlag) {
        // Arguments are bound when queryPlayback is called, not when the Maybe is subscribed, so
        // every subscription repeats the same lookup with the same room and user flag.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_playback WHERE room_id = ? AND user_flag = ?", 2);
        // A null room or user flag binds SQL NULL, which equals nothing in SQL, so the Maybe then
        // completes empty.
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        if (userFlag == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userFlag);
        }
        return Maybe.fromCallable(new Callable<Playback>() {
            @Override
            public Playback call() throws Exception {
                // Maybe.fromCallable runs this body on the thread that subscribes, once per
                // subscription, so the caller picks the scheduler.
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
                    int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_position");
                    int _cursorIndexOfMessageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "message_downloaded");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfXiaobanId = CursorUtil.getColumnIndexOrThrow(_cursor, "xiaoban_id");
                    int _cursorIndexOfKeshiId = CursorUtil.getColumnIndexOrThrow(_cursor, "keshi_id");
                    int _cursorIndexOfUserFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "user_flag");
                    int _cursorIndexOfKeshiName = CursorUtil.getColumnIndexOrThrow(_cursor, "keshi_name");
                    int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
                    int _cursorIndexOfCourseWareId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_ware_id");
                    int _cursorIndexOfMsgKey = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_key");
                    int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
                    int _cursorIndexOfLinkPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "link_prefix");
                    int _cursorIndexOfRecordStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_start_time");
                    // room_id is the primary key: at most one row; none gives null, an empty Maybe.
                    Playback _result = null;
                    if (_cursor.moveToFirst()) {
                        _result = new Playback(_cursor.getString(_cursorIndexOfRoomId), _cursor.getString(_cursorIndexOfXiaobanId),
                                _cursor.getString(_cursorIndexOfKeshiId), _cursor.getString(_cursorIndexOfUserFlag),
                                _cursor.getString(_cursorIndexOfKeshiName), _cursor.getString(_cursorIndexOfVId),
                                _cursor.getString(_cursorIndexOfCourseWareId), _cursor.getString(_cursorIndexOfMsgKey),
                                _cursor.getString(_cursorIndexOfCoverUrl), _cursor.getString(_cursorIndexOfLinkPrefix),
                                _cursor.getLong(_cursorIndexOfRecordStartTime));
                        // These three fields are not constructor arguments, so they are set after
                        // the Playback is built; last_play_position is read as an int although
                        // insertPlayback binds it as a long.
                        _result.setLastAccessTime(_cursor.getLong(_cursorIndexOfLastAccessTime));
                        _result.setLastPlayPosition(_cursor.getInt(_cursorIndexOfLastPlayPosition));
                        _result.setMessageDownloaded(_cursor.getInt(_cursorIndexOfMessageDownloaded) != 0);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is held for as long as the callable is reachable, so repeated
            // subscriptions reuse its bindings; it goes back to Room only when the callable is
            // finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
