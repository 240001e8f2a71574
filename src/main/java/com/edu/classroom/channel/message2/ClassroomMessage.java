/*
 * Carries one classroom channel message. The fields tagged with @SerializedName are filled from
 * the matching JSON keys when Gson parses a message, and the rest hold payload bytes, target and
 * blocked users, channel type, encoding, push type and timing data through their setters.
 * PriorityChannelManager deduplicates on msgId, and ChannelDataMonitor reports msgId, seqId, type,
 * priority, room, queue time and send timestamp, skipping ids of zero or less.
 */
package com.edu.classroom.channel.message2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.channel.ChannelMessage;
import edu.drariza.channel.ChannelType;

import java.util.List;

public class ClassroomMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Identity used to deduplicate across the ws and poll paths; ChannelDataMonitor ignores values
     * of zero or less.
     */
    @SerializedName("msg_id")
    private long msgId;

    /**
     * Has no setter in this class; it is read from the seq_id key.
     */
    @SerializedName("seq_id")
    private long seqId;

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("room_id")
    private long roomId;

    /**
     * Send time in milliseconds, since ChannelDataMonitor subtracts it from
     * System.currentTimeMillis to get the delivery gap and compares it between board messages.
     */
    @SerializedName("send_timestamp")
    private long timestamp;

    /**
     * Raw payload text; toString includes it in full.
     */
    @SerializedName("payload")
    private String payloadJson;

    /**
     * Public, with no accessor, and left out of toString.
     */
    public byte[] payloadBytes;
    private int priority;
    private List<String> targetUsers;
    private List<String> blockedUsers;

    // 通道类型
    private ChannelType channelType = ChannelType.ChannelTypeUnknown;
    // 用户连接开始时间
    private long connectStartTime = -1;

    /**
     * ChannelDataMonitor reports this value as msg_inqueue_stamp.
     */
    private long inQueueTime;

    /**
     * This and the other start times, and lastAliveTime, hold -1 until a setter stores a value.
     */
    private long pollStartTime = -1;

    private long wsStartTime = -1;

    private long lastAliveTime = -1;

    private boolean alive = false;

    private ChannelMessage.EncodingType encodingType = ChannelMessage.EncodingType.EncodingTypeUnknown;

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public long getLastAliveTime() {
        return lastAliveTime;
    }

    public void setLastAliveTime(long lastAliveTime) {
        this.lastAliveTime = lastAliveTime;
    }

    /**
     * Public field with no accessor, outside toString.
     */
    public long receivedTime;

    private boolean ignored;

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public ChannelMessage.EncodingType getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(ChannelMessage.EncodingType encodingType) {
        this.encodingType = encodingType;
    }

    /**
     * Text form of the channel type, used by toString and by the monitor's channel_type field; it
     * is stored apart from channelType, so the two are set independently.
     */
    private String channelTypeName;

    public long getWsStartTime() {
        return wsStartTime;
    }

    public void setWsStartTime(long wsStartTime) {
        this.wsStartTime = wsStartTime;
    }


    public long getPollStartTime() {
        return pollStartTime;
    }

    public void setPollStartTime(long pollStartTime) {
        this.pollStartTime = pollStartTime;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getSeqId() {
        return seqId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public long getInQueueTime() {
        return inQueueTime;
    }

    public void setInQueueTime(long inQueueTime) {
        this.inQueueTime = inQueueTime;
    }

    private ChannelMessage.PushType pushType;

    public ChannelMessage.PushType getPushType() {
        return pushType;
    }

    public void setPushType(ChannelMessage.PushType pushType) {
        this.pushType = pushType;
    }

    public List<String> getTargetUsers() {
        return targetUsers;
    }

    public void setTargetUsers(List<String> targetUsers) {
        this.targetUsers = targetUsers;
    }

    public List<String> getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(List<String> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26089);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints channelTypeName under the label channelType and leaves out payloadBytes, users,
        // timing, encoding and push fields.
        return "ClassroomMessage{" +
                "msgId=" + msgId +
                ", msgType='" + msgType + '\'' +
                ", payloadJson='" + payloadJson + '\'' +
                ", seqId=" + seqId +
                ", roomId=" + roomId +
                ", timestamp=" + timestamp +
                ", priority=" + priority +
                ", channelType=" + channelTypeName +
                '}';
    }
}
