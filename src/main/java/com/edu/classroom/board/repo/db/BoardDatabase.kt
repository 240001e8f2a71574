/*
 * Exposes the board DAO that reads and writes the tb_board table.
 */
package com.edu.classroom.board.repo.db

import com.edu.classroom.board.repo.db.dao.BoardDao

/**
 * desc 画板相关的数据库
 */
interface BoardDatabase {

    val boardDao: BoardDao
}
