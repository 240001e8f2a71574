/*
 * Polls a general message URL the same way GeneralPollChannel does and pushes each message to a
 * PushCallback at priority 1. When polling starts, it also records the URL in ChannelConfig2 as
 * the backup URL. pull, prepareMessage and dispatch match the general channel, so messages carry
 * the low channel type and the same NTP stamps. stopGeneralPoll checks the shared backup URL
 * rather than a field of this instance.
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

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class StoredGeneralPollChannel extends BasePollChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int pollCount;
    private int errorCount;
    private int emptyCount;
    private PollApiService apiService;
    private PushCallback dispatcher;

    public StoredGeneralPollChannel(PushCallback callback) {
        this.dispatcher = callback;
        this.apiService = ClassroomConfig2.get().getNetworkExecutor().getService(PollApiService.class);
    }

    @Override
    public void dispatch(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26173).isSupported) {
            return;
        }
        // Priority 1, as on the general channel. The log text also names GeneralPollChannel, so
        // log lines from the two classes look alike.
        message.setPriority(1);
        ChannelLogger.INSTANCE.debug("GeneralPollChannel.onMessageReceived()");
        this.dispatcher.onPush(message);
    }

    @Override
    public void prepareMessage(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26174).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }

        // Low channel type. alive is set while NtpClock has not reported a sync.
        message.setChannelType(ChannelType.ChannelTypeLowHotsoon);
        message.setConnectStartTime(NtpClock.now());
        message.setAlive(!NtpClock.isSynced());
    }

    @Override
    @NotNull
    public Single<com.bytedance.retrofit2.d.g> pull(PollSchedule pollConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollConfig}, this, changeQuickRedirect, false, 26175);
        if (result.isSupported) {
            return (Single) result.result;
        }
        HashMap<String, String> headers = new HashMap<>();
        com.bytedance.frameworks.baselib.network.http.e.a(headers, true);
        // Request identical to GeneralPollChannel's: cursor, message ids, latency and logId from
        // the previous reply, plus the decoder's format.
        Single<com.bytedance.retrofit2.d.g> response = this.apiService.pollGeneralMessages(this.pollUrl,
                pollConfig.getCursor(), this.messageIds, Clock.nowMillis(), "audience", this.pollLatency, this.logId, headers, 1,
                ChannelConfig2.getDecoder().getFormat());
        return response;
    }

    @Override
    public boolean isConnected() {
        // Always true, so non-chat messages go through the cursor check in shouldSkipMessage.
        return true;
    }

    @Override
    public void onMessageAccepted(ClassroomMessage message) {
    }

    public void startGeneralPoll(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26176).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        ChannelLogger.INSTANCE.info("GeneralPollChannel.startGeneralPoll()", null);
        // Stored before polling starts, so stopGeneralPoll later finds a non-empty backup URL and
        // runs.
        ChannelConfig2.setBackupUrl(url);
        this.pollUrl = url;
        this.startPollService();
    }

    public void stopGeneralPoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26177).isSupported) {
            return;
        }

        // The guard reads the shared backup URL. Any other code that set it therefore also enables
        // this stop, and clearing it blocks the stop.
        if (TextUtils.isEmpty(ChannelConfig2.getBackupUrl())) {
            return;
        }

        ChannelLogger.INSTANCE.info("GeneralPollChannel.stopGeneralPoll()", null);
        this.stopPollService();
    }
}
