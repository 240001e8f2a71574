/*
 * Sends a channel_monitor log event for a filtered message with its ids, type, priority, room,
 * send and local times, queue time and delivery gap. Messages with ids of zero or less are
 * skipped. A board message sent earlier than the previous board message is logged as an error
 * instead of being reported.
 */
package com.edu.classroom.channel.monitor2;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.sdkmonitor.MonitorReporter;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDataMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ClassroomMessage lastBoardMessage;

    public static void reportFilteredMessage(@NonNull ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 26090).isSupported) {
            return;
        }
        // 消息id异常的消息不上报
        if (isInvalidMsgId(message.getMsgId())) {
            return;
        }

        // Example: after a board message sent at 1000, one sent at 900 is logged and not reported
        // but becomes the new reference, so a following one sent at 950 is reported.
        if ("board".equalsIgnoreCase(message.getMsgType())) {
            if (lastBoardMessage != null && lastBoardMessage.getTimestamp() > message.getTimestamp()) {
                Logger.e("monitorNew", "bad board data" + message);
                lastBoardMessage = message;
                return;
            } else {
                lastBoardMessage = message;
            }
        }
        JSONObject eventData = new JSONObject();
        long clientCurTime = System.currentTimeMillis();
        // Device time minus send time in milliseconds; positive for a late message, and shifted by
        // any clock difference between sender and device.
        long gap = clientCurTime - message.getTimestamp();
        try {
            eventData.put("channel_type", message.getChannelTypeName());
            eventData.put("event", "channel_data_filtered");
            eventData.put("room_id", message.getRoomId());
            eventData.put("msg_id", message.getMsgId());
            eventData.put("seq_id", message.getSeqId());
            eventData.put("msg_type", message.getMsgType());
            eventData.put("priority", message.getPriority());
            eventData.put("send_time", message.getTimestamp());
            eventData.put("local_time", clientCurTime);
            eventData.put("msg_inqueue_stamp", message.getInQueueTime());
            eventData.put("gap", gap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MonitorReporter.INSTANCE.monitorCommonLog("channel_monitor", eventData);
        long sendTime = message.getTimestamp();
        long endTime = clientCurTime;
        long cost = (endTime - sendTime) / 1000;
    }

    private static boolean isInvalidMsgId(long msgId) {
        return msgId <= 0;
    }
}
