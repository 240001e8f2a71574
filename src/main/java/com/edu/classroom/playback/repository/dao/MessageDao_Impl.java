/*
 * Implements MessageDao on a Room database for the tb_message table. Inserts go through an
 * insertion adapter that binds each Message to one INSERT OR REPLACE statement. Clearing the table
 * reuses one shared DELETE statement, and both run inside a transaction. The two range queries
 * bind their arguments into a pooled query and hand it to one reader that turns rows into Message
 * objects. The message type is written and read as a string through one MessageTypeConverts
 * instance, and every call runs on the caller's thread.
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

import com.edu.classroom.playback.message.Message;
import com.edu.classroom.playback.message.MessageTypeConverts;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for tb_message, as ClassroomDataBase_Impl creates it.
 */
public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfClearCache;
    private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;
    /**
     * One converter serves both directions, so a type stored by insertMessages reads back through
     * the same mapping; queryMessagesOfType must be given the stored string form of a type.
     */
    private final MessageTypeConverts __messageTypeConverts = new MessageTypeConverts();

    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds ten values in the order of the column list, slot 1 for id through slot 10 for
        // parse_order; changing either side alone would put values in the wrong columns.
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_message` (`id`,`type`,`send_timestamp`,`room_id`,`seq_id`,`payload`,`board_id`,`packet_id`,`doodle_operator`,`parse_order`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, __messageTypeConverts.fromMessageTypeToString(value.getType()));
                stmt.bindLong(3, value.getSendTimestamp());
                stmt.bindLong(4, value.getRoomId());
                stmt.bindLong(5, value.getSeqId());
                stmt.bindString(6, value.getPayload());
                bindText(stmt, 7, value.getBoardId());
                stmt.bindLong(8, value.getPacketId());
                bindText(stmt, 9, value.getDoodleOperator());
                stmt.bindLong(10, value.getParseOrder());
            }

            // The nullable board_id and doodle_operator columns get SQL NULL for a null value.
            private void bindText(SupportSQLiteStatement stmt, int index, String text) {
                if (text == null) {
                    stmt.bindNull(index);
                } else {
                    stmt.bindString(index, text);
                }
            }
        };
        // The DELETE is compiled once and lent out by acquire and taken back by release, so
        // clearCache does not rebuild it on each call.
        this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_message";
            }
        };
    }

    @Override
    public void clearCache() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearCache.acquire();
        // The delete commits only if setTransactionSuccessful is reached; the finally block ends
        // the transaction and returns the statement even when the delete throws.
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
    public void insertMessages(List<Message> messages) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so a failure part way stores none of it;
        // an empty list writes nothing, and a message whose key is already stored replaces that
        // row.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMessage.insert(messages);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Message> queryMessages(long roomId, long start, long end) {
        // The window excludes start and includes end: with start 1000 and end 2000 a message sent
        // at 1000 is left out and one at 2000 is returned, so back-to-back windows (0, 1000] and
        // (1000, 2000] return each message once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_message WHERE room_id = ? AND send_timestamp > ? AND send_timestamp <= ? ORDER BY send_timestamp, parse_order", 3);
        _statement.bindLong(1, roomId);
        _statement.bindLong(2, start);
        _statement.bindLong(3, end);
        return query(_statement);
    }

    @Override
    public List<Message> queryMessagesOfType(long roomId, String type, long start, long end) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_message WHERE room_id = ? AND type = ? AND send_timestamp > ? AND send_timestamp <= ? ORDER BY send_timestamp, parse_order", 4);
        _statement.bindLong(1, roomId);
        // A null type binds SQL NULL, and type = NULL matches no row, so the result is then an
        // empty list.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        _statement.bindLong(3, start);
        _statement.bindLong(4, end);
        return query(_statement);
    }

    /**
     * Column indices are looked up once by name and throw if a column is missing. Rows keep the
     * query's send_timestamp, parse_order order, and no rows give an empty list rather than null.
     * The finally block closes the cursor and returns the statement to Room's pool for both
     * callers.
     */
    private List<Message> query(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfSeqId = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_id");
            int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
            int _cursorIndexOfBoardId = CursorUtil.getColumnIndexOrThrow(_cursor, "board_id");
            int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
            int _cursorIndexOfDoodleOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "doodle_operator");
            int _cursorIndexOfParseOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "parse_order");
            List<Message> _result = new ArrayList<Message>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Message(_cursor.getLong(_cursorIndexOfId),
                        __messageTypeConverts.fromStringToMessageType(_cursor.getString(_cursorIndexOfType)),
                        _cursor.getLong(_cursorIndexOfSendTimestamp), _cursor.getLong(_cursorIndexOfRoomId),
                        _cursor.getLong(_cursorIndexOfSeqId), _cursor.getString(_cursorIndexOfPayload),
                        _cursor.isNull(_cursorIndexOfBoardId) ? null : _cursor.getString(_cursorIndexOfBoardId),
                        _cursor.getInt(_cursorIndexOfPacketId),
                        _cursor.isNull(_cursorIndexOfDoodleOperator) ? null : _cursor.getString(_cursorIndexOfDoodleOperator),
                        _cursor.getInt(_cursorIndexOfParseOrder)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
