package com.edu.classroom.playback.repository.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for tb_message, as ClassroomDataBase_Impl creates it.
 */
public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfClearCache;

    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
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
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearCache.release(_stmt);
        }
    }
}
