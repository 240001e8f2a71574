/*
 * Sends doodle packets for a board to the server and reports the outcome per packet id through a
 * DoodleSelectionListener, with onSelected on success and onDeselected on failure. The Rx chains
 * convert each packet, build the request and deliver results through subscribeInto, and the
 * subscriptions are held in a shared CompositeDisposable. A forced submit that fails with
 * USER_NOT_GRANTED_AUTH switches to per-packet resubmission keyed by seq_id. Resubmitted packets
 * go through a loop that posts another forced submit two seconds after each failure.
 */
package com.edu.classroom.board

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.rx.schedule
import com.edu.classroom.base.rx.subscribeInto
import com.edu.classroom.board.repo.BoardApi
import com.edu.classroom.doodle.listener.DoodleLoadHandler
import com.edu.classroom.doodle.listener.DoodleSelectionListener
import com.edu.classroom.doodle.model.DoodleSendPacketList
import com.edu.classroom.doodle.model.forceMarkEnd
import com.edu.classroom.doodle.model.toPacket
import edu.drariza.board.PassPacketRequest
import edu.drariza.board.SubmitPacketRequest
import edu.drariza.common.ErrNo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BoardPacketSender @Inject constructor(
    private val retrofit: ServiceLocator
) : DoodleLoadHandler {

  /**
   * Created lazily, so the service is looked up on first use.
   */
  private val boardApi: BoardApi by lazy {
    retrofit.getService(BoardApi::class.java)
  }

  private val disposables = CompositeDisposable()

  /**
   * Maps an action seq_id to the highest packetId resubmitted for it; entries are only added or
   * raised, never removed, and live as long as this sender.
   */
  private val seqIdCache: MutableMap<String, Int> by lazy { HashMap<String, Int>() }

  /**
   * Submits the whole list in one SubmitPacketRequest with force_submit set to submit, and logs
   * the start, the success with its duration, and any failure.
   */
  override fun loadWithFlag(
      packetList: DoodleSendPacketList,
      submit: Boolean,
      sendDataResult: DoodleSelectionListener
  ) {

    val logContext = Bundle().apply {
      putString("board_id", packetList.boardId)
      putBoolean("submit", submit)
    }
    BoardLogger.info(
        "submit_packets",
        logContext
    )

    val startTime = System.currentTimeMillis()

    // Ids are taken before the request, so both success and failure report the same ids for the
    // whole batch.
    val packetIdList = packetList.packetList.map { it.packetId }

    // The seed value is ignored; it only starts the chain, so packet conversion runs inside the
    // chain rather than at call time.
    Single.just(0)
        .map {
          packetList.packetList.map { it.toPacket() }
        }
        .flatMap {
          val builder = SubmitPacketRequest.Builder()
            .room_id(packetList.roomId)
            .board_id(packetList.boardId)
            .operator_id(packetList.operator)
            .packet_list(it)
            .page_id(packetList.pageId)
            .force_submit(submit)

          boardApi.submitPacket(builder.build(), NetworkDefaults.getDefaultConfig())
        }
        .schedule()
        .subscribeInto(disposables, {
          sendDataResult.onSelected(packetList.boardId, packetIdList)
          // Measured from before conversion, so the duration covers packet conversion plus the
          // network round trip.
          val duration = System.currentTimeMillis() - startTime
          BoardLogger.info(
              "submit_packets_success",
              Bundle().apply {
                putString("board_id", packetList.boardId)
                putBoolean("submit", submit)
                putLong("duration", duration)
              }
          )
        }, {
          // Only this auth error leads to resubmitting packet by packet; any other error deselects
          // every id in the batch. The failure is logged in both cases.
          if (it is ApiServerException && it.errNo == ErrNo.USER_NOT_GRANTED_AUTH.value) {
            submitIfNewer(packetList, sendDataResult)
          } else {
            sendDataResult.onDeselected(packetList.boardId, packetIdList)
          }
          BoardLogger.error(
              "submit_packets_failed",
              it,
              Bundle().apply {
                putString("board_id", packetList.boardId)
                putBoolean("submit", submit)
              }
          )
        })
  }

  /**
   * 鉴权失败后按 seq_id 逐个 Packet 强制重新提交
   */
  private fun submitIfNewer(
      packetList: DoodleSendPacketList,
      sendDataResult: DoodleSelectionListener
  ) {
    // Each packet is judged and sent on its own, so one batch can produce several separate
    // requests.
    packetList.packetList.forEach { packet ->
      val seqId = packet.actionList.firstOrNull { !it.seq_id.isNullOrEmpty() }?.seq_id ?: run {
        sendDataResult.onDeselected(packetList.boardId, listOf(packet.packetId))
        return@forEach
      }
      // Called on the packet before it is wrapped for resubmission.
      packet.forceMarkEnd()
      // Single-packet batch that keeps the original room, page, board and operator.
      val packetList2 = DoodleSendPacketList(
          packetList.roomId,
          packetList.pageId,
          packetList.boardId,
          packetList.operator,
          listOf(packet)
      )

      // The cache keeps the newest packetId resubmitted per seq_id. With 7 cached,
      // packet 9 is resubmitted and packet 5 is reported as deselected.
      val id = seqIdCache[seqId]
      if (id != null) {
        if (packet.packetId > id) {
          seqIdCache[seqId] = packet.packetId
          submitWithRetry(packetList2, sendDataResult)
        } else {
          sendDataResult.onDeselected(packetList.boardId, listOf(packet.packetId))
        }
      } else {
        // First time this seq_id is seen: record the packet and submit it.
        seqIdCache[seqId] = packet.packetId
        submitWithRetry(packetList2, sendDataResult)
      }
    }
  }

  /**
   * Retries are posted on the main looper.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Always submits with force set to true and wraps the caller's listener, so success passes
   * straight through while each failure schedules another attempt.
   */
  private fun submitWithRetry(
      packetList: DoodleSendPacketList,
      callback: DoodleSelectionListener
  ) {
    loadWithFlag(packetList, true, object : DoodleSelectionListener {
      override fun onSelected(boardId: String, packetIds: List<Int>) {
        callback.onSelected(boardId, packetIds)
      }

      override fun onDeselected(boardId: String, packetIds: List<Int>) {
        // A retry is posted on every failure and none on success, so attempts repeat every two
        // seconds while failures continue, and each failure is also reported to the caller.
        mainHandler.postDelayed({
          submitWithRetry(packetList, callback)
        }, 2000) // 2秒后重试
        callback.onDeselected(boardId, packetIds)
      }
    })
  }

  /**
   * Sends through submitPassPacket with no force flag, no logging and no auth fallback; any error
   * deselects every id in the batch.
   */
  override fun load(
      packetList: DoodleSendPacketList,
      sendDataResult: DoodleSelectionListener
  ) {
    val packetIdList = packetList.packetList.map { it.packetId }

    Single.just(0)
        .map {
          packetList.packetList.map { it.toPacket() }
        }
        .flatMap {
          val builder = PassPacketRequest.Builder()
            .board_id(packetList.boardId)
            .operator_id(packetList.operator)
            .room_id(packetList.roomId)
            .packet_list(it)
            .page_id(packetList.pageId)
          boardApi.submitPassPacket(builder.build(), NetworkDefaults.getDefaultConfig())
        }
        .schedule()
        .subscribeInto(disposables, {
          sendDataResult.onSelected(packetList.boardId, packetIdList)
        }, {
          sendDataResult.onDeselected(packetList.boardId, packetIdList)
        })
  }

  companion object
}
