/*
 * Polls the primary URL from ChannelConfig2 for emergent messages and hands each one to a
 * ResponseCallback, tagged with priority 4 and the channel type name "channel_type_poll". It plugs
 * into the base poll loop the same way as the general channels, but it calls pollEmergentMessages
 * without a header map and marks messages with the high channel type. Start and stop both return
 * early while the primary URL is empty, so that URL must be set in ChannelConfig2 before
 * startPriorityPoll is called.
 */
package com.edu.classroom.channel.channel.callback;

import android.text.TextUtils;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.channel.ChannelLogger;
import com.edu.classroom.channel.channel.ChannelConfig2;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.net.PollApiService;
import com.edu.classroom.channel.net.model.PollSchedule;
import com.edu.classroom.channel.timing.Clock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.channel.ChannelType;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public class PriorityPollChannel extends BasePollChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int pollCount;
    private int errorCount;
    private int emptyCount;
    private ResponseCallback responseCallback;
    private PollApiService apiService;

    public PriorityPollChannel(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
        this.apiService = ClassroomConfig2.get().getNetworkExecutor().getService(PollApiService.class);
    }

    @Override
    public void dispatch(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26178).isSupported) {
            return;
        }
        // Sets priority 4 and a channel type name before the callback runs. The general channels
        // set priority 1 and no name.
        message.setPriority(4);
        message.setChannelTypeName("channel_type_poll");
        ChannelLogger.INSTANCE.debug(">>>PriorityPollChannel.onMessageReceived()");
        this.responseCallback.onResponse(message);
    }

    @Override
    public void prepareMessage(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26179).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }

        // High channel type, with the same NTP stamping as the general channels.
        message.setChannelType(ChannelType.ChannelTypeHighHotsoon);
        message.setConnectStartTime(NtpClock.now());
        message.setAlive(!NtpClock.isSynced());
    }

    @Override
    @NotNull
    public Single<com.bytedance.retrofit2.d.g> pull(PollSchedule pollConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollConfig}, this, changeQuickRedirect, false, 26180);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // Same query values as the general request (cursor, message ids, latency, logId and
        // decoder format), sent to pollEmergentMessages with no header map.
        Single<com.bytedance.retrofit2.d.g> response = this.apiService.pollEmergentMessages(this.pollUrl, pollConfig.getCursor(), this.messageIds, Clock.nowMillis(), "audience", this.pollLatency, this.logId, ChannelConfig2.getDecoder().getFormat());
        return response;
    }

    @Override
    public boolean isConnected() {
        // Always true, so non-chat messages reach the cursor check in shouldSkipMessage.
        return true;
    }

    @Override
    public void onMessageAccepted(ClassroomMessage message) {
    }

    public void startPriorityPoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26181).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(ChannelConfig2.getPrimaryUrl())) {
            return;
        }

        ChannelLogger.INSTANCE.debug("PriorityPollChannel.startPriorityPoll()");
        // The URL is read at start time. After that, only a reply's evExtra URL changes what a
        // running poll targets.
        this.pollUrl = ChannelConfig2.getPrimaryUrl();
        this.startPollService();
    }

    public void stopPriorityPoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26182).isSupported) {
            return;
        }

        // Stopping uses the same config URL as its guard, so clearing it in ChannelConfig2 first
        // turns this call into a no-op.
        if (TextUtils.isEmpty(ChannelConfig2.getPrimaryUrl())) {
            return;
        }

        ChannelLogger.INSTANCE.debug("PriorityPollChannel.stopPriorityPoll()");
        this.stopPollService();
    }
}
