/*
 * Implements BoardDao over a Room database, storing and reading tb_board rows of room id, board
 * id, packet id, operator and a data blob. The constructor prepares one insertion adapter and two
 * reusable delete statements on the same database; each write runs in its own transaction. The two
 * reads build a query per call, bind room, board and operator as its first three parameters, and
 * return the data blobs ordered by packet id. Each DAO method first calls PatchProxy.proxy and
 * skips its normal work when that result is marked supported.
 */
package com.edu.classroom.board.repo.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.board.repo.db.entity.BoardEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class BoardDaoImpl implements BoardDao {
    public static ChangeQuickRedirect redirect;
    /**
     * Shared statements are reused across calls; acquire() hands one out and release() must
     * follow, which both delete methods do in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfClearRoom;
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BoardEntity> __insertionAdapterOfBoardEntity;

    public BoardDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR REPLACE means a row that conflicts with an existing one on a uniqueness
        // constraint replaces it instead of aborting the insert.
        this.__insertionAdapterOfBoardEntity = new EntityInsertionAdapter<BoardEntity>(roomDatabase) {
            public static ChangeQuickRedirect redirect;

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_board` (`room_id`,`board_id`,`packet_id`,`operator`,`data`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BoardEntity boardEntity) {
                Object[] args = new Object[]{statement, boardEntity};
                if (!PatchProxy.proxy(args, this, redirect, false, 25986).isSupported) {
                    // Parameter positions 1 to 5 follow the column order in createQuery(); null
                    // strings or data are stored as SQL NULL, while packetId is bound without any
                    // null check.
                    if (boardEntity.getRoomId() == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, boardEntity.getRoomId());
                    }
                    if (boardEntity.getBoardId() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, boardEntity.getBoardId());
                    }
                    statement.bindLong(3, boardEntity.getPacketId());
                    if (boardEntity.getOperator() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, boardEntity.getOperator());
                    }
                    if (boardEntity.getData() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindBlob(5, boardEntity.getData());
                    }
                }
            }
        };
        this.__preparedStmtOfClearRoom = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "\n            Delete FROM tb_board\n            WHERE room_id = ?\n            ";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "Delete FROM tb_board";
            }
        };
    }

    @Override
    public long[] insertAll(List<BoardEntity> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, redirect, false, 25981);
        if (proxy.isSupported) {
            return (long[]) proxy.result;
        }
        // assertNotSuspendingTransaction() is Room's guard against running this blocking call
        // inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row ids in list order, so a list of three entities yields a
            // three-element array and an empty list an empty one.
            long[] ids = this.__insertionAdapterOfBoardEntity.insertAndReturnIdsArray(list);
            // Without this call the endTransaction() in finally rolls the batch back, which is
            // exactly what happens if the insert throws.
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clearRoom(String roomId) {
        if (!PatchProxy.proxy(new Object[]{roomId}, this, redirect, false, 25982).isSupported) {
            this.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = this.__preparedStmtOfClearRoom.acquire();
            // A null roomId binds SQL NULL, and since room_id = NULL is never true the delete then
            // removes no rows.
            if (roomId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, roomId);
            }
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                // Releasing after endTransaction returns the statement to its shared slot whether
                // the delete succeeded or threw.
                this.__preparedStmtOfClearRoom.release(statement);
            }
        }
    }

    @Override
    public void clearAll() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, 25983).isSupported) {
            this.__db.assertNotSuspendingTransaction();
            // Removes every row of tb_board for all rooms, using the same acquire, transaction and
            // release steps as clearRoom().
            SupportSQLiteStatement statement = this.__preparedStmtOfClearAll.acquire();
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                this.__preparedStmtOfClearAll.release(statement);
            }
        }
    }

    @Override
    public List<byte[]> getDataByPacketIds(String roomId, String boardId, String operator, List<Integer> packetIds) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, boardId, operator, packetIds}, this, redirect, false, 25985);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The SQL is assembled per call because the IN list needs one placeholder per packet id;
        // for packetIds [5, 7] it ends in packet_id IN (?,?) and the query carries 2 + 3 = 5
        // parameters.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT data FROM tb_board");
        builder.append("\n");
        builder.append("        WHERE room_id = ");
        builder.append("?");
        builder.append(" AND board_id = ");
        builder.append("?");
        builder.append("\n");
        builder.append("            AND operator = ");
        builder.append("?");
        builder.append(" AND packet_id IN (");
        int size = packetIds.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        builder.append("\n");
        builder.append("        ORDER BY packet_id");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 3);
        // Null room, board or operator values bind SQL NULL and so match no rows, giving an empty
        // list.
        if (roomId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, roomId);
        }
        if (boardId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, boardId);
        }
        if (operator == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, operator);
        }
        // packet ids follow the three fixed parameters
        int i = 4;
        // With packetIds [5, 7], 5 goes to parameter 4 and 7 to parameter 5; a null element binds
        // NULL, which matches nothing in the IN list.
        for (Integer num : packetIds) {
            if (num == null) {
                query.bindNull(i);
            } else {
                query.bindLong(i, num.intValue());
            }
            i++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Rows come back in ascending packet_id order, one blob per matching row; ids absent
            // from the table are simply missing, so the result may be shorter than packetIds.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getBlob(0));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<byte[]> getDataUpToPacket(String roomId, String boardId, String operator, int maxPacketId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, boardId, operator, Integer.valueOf(maxPacketId)}, this, redirect, false, 25984);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT data FROM tb_board\n        WHERE room_id = ? AND  board_id = ?\n            AND operator = ? AND packet_id <= ?\n        ORDER BY packet_id", 4);
        if (roomId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, roomId);
        }
        if (boardId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, boardId);
        }
        if (operator == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, operator);
        }
        // The bound is inclusive: maxPacketId 10 returns blobs for every stored packet id up to
        // and including 10, smallest first, for that room, board and operator.
        query.bindLong(4, maxPacketId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getBlob(0));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
