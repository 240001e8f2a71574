/*
 * One stored board packet, keyed by board, packet and operator, with room_id as a plain column and
 * data as a blob. Equality and hashing are written by hand over the id fields, and each method
 * first calls PatchProxy.proxy, returning its result when isSupported.
 */
package com.edu.classroom.board.repo.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Entity(
    tableName = "tb_board",
    primaryKeys = ["board_id", "packet_id", "operator"]
)
data class BoardEntity(
    @ColumnInfo(name = "room_id")
    val roomId: String,
    @ColumnInfo(name = "board_id")
    val boardId: String,
    @ColumnInfo(name = "packet_id")
    val packetId: Int,
    @ColumnInfo(name = "operator")
    val operator: String,
    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.BLOB)
    val data: ByteArray
) {

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25987)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BoardEntity

        // The data bytes are never compared, so two packets with the same ids but different bytes
        // count as equal.
        if (roomId != other.roomId) return false
        if (boardId != other.boardId) return false
        if (packetId != other.packetId) return false
        if (operator != other.operator) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25988)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // It uses the same fields as equals, in the same order, so equal entities hash alike.
        var result = roomId.hashCode()
        result = 31 * result + boardId.hashCode()
        result = 31 * result + packetId
        result = 31 * result + operator.hashCode()
        return result
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call here; it starts null.
         */
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
