/*
 * Reads and writes tb_message rows through Room. Inserts and deletes run inside explicit
 * transactions that only commit after setTransactionSuccessful. Each query binds its arguments
 * into a pooled RoomSQLiteQuery, and nullable strings go through bindString. The query is then
 * read in queryList, which maps every row to a MessageEntity by column name and returns the query
 * to its pool. The lookups all filter by room and by timestamp: a half-open range, the nearest row
 * at or before or strictly after a time, or pages.
 */
package com.edu.classroom.message.repo.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.message.repo.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for tb_message, as ClassroomPlaybackDatabase_Impl creates it. Each query runs on the
 * calling thread, like the interface's plain (non-Rx) methods ask.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * The database every statement and transaction here runs against.
     */
    private final RoomDatabase __db;
    /**
     * Holds the compiled insert and binds one entity's fields into it per row.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;
    /**
     * Shared statements are compiled once and lent out through acquire/release, so each use must
     * release in a finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByRoomId;

    public MessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE replaces a row that conflicts on a unique constraint instead of
        // failing the batch.
        this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // The bind order in bind() follows this column list.
                return "INSERT OR REPLACE INTO `tb_message` (`msg_id`,`type`,`send_timestamp`,`room_id`,`payload`,`user_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                // msg_id and send_timestamp are bound as plain longs, and the four nullable
                // columns bind SQL NULL when empty.
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                stmt.bindLong(3, value.getSendTimestamp());
                if (value.getRoomId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRoomId());
                }
                if (value.getPayload() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, value.getPayload());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM tb_message";
            }
        };
        this.__preparedStmtOfDeleteByRoomId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "\n            Delete FROM tb_message\n            WHERE room_id = ?\n            ";
            }
        };
    }

    /**
     * The whole list is written in one transaction. It returns one row id per entity in list
     * order, and if any row throws, nothing commits.
     */
    @Override
    public long[] insertMessages(List<MessageEntity> messages) {
        // Room throws here if the call comes from inside a suspending (coroutine) transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long[] _result = this.__insertionAdapterOfMessageEntity.insertAndReturnIdsArray(messages);
            // Without this mark, endTransaction in the finally rolls the inserts back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, in the
        // finally, so it goes back to the pool even when the delete fails.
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

    /**
     * A null roomId binds NULL, and room_id = NULL is never true in SQL, so nothing is deleted.
     */
    @Override
    public void deleteByRoomId(String roomId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRoomId.acquire();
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
            this.__preparedStmtOfDeleteByRoomId.release(_stmt);
        }
    }

    @Override
    public List<MessageEntity> getMessagesInRange(String roomId, String userId, long start, long end) {
        // The time range is half-open: with start 1000 and end 2000, a row at 1000 is returned and
        // one at 2000 is not. Rows match when user_id is empty or equals userId. A null userId
        // matches only the empty ones, and rows with a NULL user_id never match. Results are
        // oldest first.
        final String _sql = "\n        SELECT * FROM tb_message\n        WHERE room_id = ? AND send_timestamp >= ? AND send_timestamp < ?\n            AND (user_id = '' OR user_id = ?)\n        ORDER BY send_timestamp ";
        // The 4 is the number of ? placeholders, matched by the four binds below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        bindString(_statement, 1, roomId);
        _statement.bindLong(2, start);
        _statement.bindLong(3, end);
        bindString(_statement, 4, userId);
        return queryList(_statement);
    }

    @Override
    public MessageEntity findLatestAtOrBefore(String roomId, String type, long timestamp) {
        // The subquery finds the latest timestamp at or before the given one, and the outer query
        // takes rows with exactly that time. With rows at 100, 250 and 400, asking for 300 gives
        // 250. With no such row, MAX is NULL, nothing matches and the result is null.
        final String _sql = "\n            SELECT * FROM tb_message\n            WHERE room_id = ? AND type = ? AND send_timestamp = (\n                SELECT MAX(send_timestamp) FROM tb_message\n                WHERE room_id = ? AND send_timestamp <= ? AND type = ?\n            )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        // roomId and type are bound twice, once for the outer query and once for the subquery, so
        // both must be the same values.
        bindString(_statement, 1, roomId);
        bindString(_statement, 2, type);
        bindString(_statement, 3, roomId);
        _statement.bindLong(4, timestamp);
        bindString(_statement, 5, type);
        return queryFirst(_statement);
    }

    @Override
    public MessageEntity findEarliestAfter(String roomId, String type, long timestamp) {
        // The same shape with MIN and a strict >, so with rows at 100, 250 and 400, asking for 250
        // gives 400, not 250.
        final String _sql = "\n            SELECT * FROM tb_message\n            WHERE room_id = ? AND type = ? AND send_timestamp = (\n                SELECT MIN(send_timestamp) FROM tb_message\n                WHERE room_id = ? AND send_timestamp > ? AND type = ?\n            )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        bindString(_statement, 1, roomId);
        bindString(_statement, 2, type);
        bindString(_statement, 3, roomId);
        _statement.bindLong(4, timestamp);
        bindString(_statement, 5, type);
        return queryFirst(_statement);
    }

    @Override
    public List<MessageEntity> getMessagesPage(String roomId, String type, long timestamp, int limit, int offset) {
        // Pages backwards from timestamp, newest first. With limit 20 and offset 40, it returns
        // the 41st to 60th rows counting back. In SQLite a negative LIMIT means no limit.
        final String _sql = "\n            SELECT * FROM tb_message\n            WHERE room_id = ? AND type = ? AND send_timestamp <= ? \n            ORDER BY send_timestamp DESC\n            LIMIT ? OFFSET ?\n            ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        bindString(_statement, 1, roomId);
        bindString(_statement, 2, type);
        _statement.bindLong(3, timestamp);
        _statement.bindLong(4, (long) limit);
        _statement.bindLong(5, (long) offset);
        return queryList(_statement);
    }

    @Override
    public List<MessageEntity> getMessagesAfter(String roomId, String type, long timestamp, int limit) {
        // Oldest first, strictly after timestamp, so a caller can pass the last row's time to get
        // the next batch without repeating it.
        final String _sql = "\n            SELECT * FROM tb_message\n            WHERE room_id = ? AND type = ? AND send_timestamp > ?\n            ORDER BY send_timestamp\n                LIMIT ?\n            ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        bindString(_statement, 1, roomId);
        bindString(_statement, 2, type);
        _statement.bindLong(3, timestamp);
        _statement.bindLong(4, (long) limit);
        return queryList(_statement);
    }

    /**
     * Binds SQL NULL for a null string, which no = comparison in these queries matches.
     */
    private static void bindString(RoomSQLiteQuery statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Reads every matching row and keeps the first. When several rows share the chosen timestamp,
     * SQL sets no order, so which one comes first is not fixed.
     */
    private MessageEntity queryFirst(RoomSQLiteQuery statement) {
        List<MessageEntity> _list = queryList(statement);
        return _list.isEmpty() ? null : _list.get(0);
    }

    /**
     * Checks the transaction state, runs the query without a cancellation signal, and maps rows by
     * column name. A missing column throws before any row is read.
     */
    private List<MessageEntity> queryList(RoomSQLiteQuery statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            // Pre-sizes the list to the cursor's row count.
            List<MessageEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new MessageEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfType),
                        _cursor.getLong(_cursorIndexOfSendTimestamp), _cursor.getString(_cursorIndexOfRoomId),
                        _cursor.getBlob(_cursorIndexOfPayload), _cursor.getString(_cursorIndexOfUserId)));
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query even when mapping throws. The
            // statement must not be used after release.
            _cursor.close();
            statement.release();
        }
    }
}
