/*
 * Room access to tb_board: both reads filter one room, board and operator and return only the data
 * blobs in packet_id order, while writes either store a batch or delete one room's rows or every
 * row.
 */
package com.edu.classroom.board.repo.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.edu.classroom.board.repo.db.entity.BoardEntity

@Dao
interface BoardDao {

  @Query(
  """
        SELECT data FROM tb_board
        WHERE room_id = :roomId AND  board_id = :boardId
            AND operator = :operator AND packet_id <= :maxPacketId
        ORDER BY packet_id"""
  )
  /**
   * The bound is inclusive, so a maxPacketId of 5 yields the stored packets up to and including 5.
   */
  fun getDataUpToPacket(
    roomId: String,
    boardId: String,
    operator: String,
    maxPacketId: Int
  ): List<ByteArray>

  @Query(
  """
        SELECT data FROM tb_board
        WHERE room_id = :roomId AND board_id = :boardId
            AND operator = :operator AND packet_id IN (:packetIds)
        ORDER BY packet_id"""
  )
  fun getDataByPacketIds(
    roomId: String,
    boardId: String,
    operator: String,
    packetIds: List<Int>
  ): List<ByteArray>

  @Query(
  """
            Delete FROM tb_board
            WHERE room_id = :roomId
            """
  )
  fun clearRoom(roomId: String)

  @Query("Delete FROM tb_board")
  fun clearAll()

  /**
   * Conflicts follow the board_id, packet_id and operator key, which leaves out room_id, and a
   * matching row is replaced.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(entities: List<BoardEntity>): LongArray
}
