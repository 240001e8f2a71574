/*
 * Polls the general message URL given to startGeneralPoll and pushes each message to a
 * PushCallback at priority 1. The base class drives the loop: this class builds the request in
 * pull, stamps each message in prepareMessage and forwards it in dispatch. stopGeneralPoll does
 * nothing until a non-empty channel id has been started.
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

public class GeneralPollChannel extends BasePollChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PollApiService apiService;
    /**
     * Used only as the guard for stopGeneralPoll. It stays set after a stop, so a repeated stop
     * call runs stopPollService again.
     */
    private String generalChannelId;
    private PushCallback dispatcher;

    public GeneralPollChannel(PushCallback dispatcher) {
        this.generalChannelId = "";
        this.dispatcher = dispatcher;
        this.apiService = ClassroomConfig2.get().getNetworkExecutor().getService(PollApiService.class);
    }

    @Override
    public void dispatch(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26168).isSupported) {
            return;
        }
        // Priority 1 is set here, after prepareMessage has stamped the message, right before the
        // callback receives it on the poll thread.
        message.setPriority(1);
        ChannelLogger.INSTANCE.debug("GeneralPollChannel.onMessageReceived()");
        this.dispatcher.onPush(message);
    }

    @Override
    public void prepareMessage(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26169).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }

        message.setChannelType(ChannelType.ChannelTypeLowHotsoon);
        message.setConnectStartTime(NtpClock.now());
        // Sets alive while NtpClock has not reported a sync, marking messages whose connect start
        // time was taken before that.
        message.setAlive(!NtpClock.isSynced());
    }

    @Override
    @NotNull
    public Single<com.bytedance.retrofit2.d.g> pull(PollSchedule pollConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollConfig}, this, changeQuickRedirect, false, 26170);
        if (result.isSupported) {
            return (Single) result.result;
        }
        HashMap<String, String> headers = new HashMap<>();
        com.bytedance.frameworks.baselib.network.http.e.a(headers, true);
        // Sends the cursor from the current schedule and the base class's messageIds, pollLatency
        // and logId from the previous reply. It also asks for the decoder's format, so
        // parsePollResponse can read the reply.
        Single<com.bytedance.retrofit2.d.g> response = this.apiService.pollGeneralMessages(this.pollUrl,
                pollConfig.getCursor(), this.messageIds, Clock.nowMillis(), "audience", this.pollLatency, this.logId, headers, 1,
                ChannelConfig2.getDecoder().getFormat());
        return response;
    }

    @Override
    public boolean isConnected() {
        // Always true, so shouldSkipMessage goes on to its cursor check for non-chat messages.
        return true;
    }

    @Override
    public void onMessageAccepted(ClassroomMessage message) {
    }

    public void startGeneralPoll(String generalChannelId) {
        if (PatchProxy.proxy(new Object[]{generalChannelId}, this, changeQuickRedirect, false, 26171).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(generalChannelId)) {
            return;
        }

        ChannelLogger.INSTANCE.info("GeneralPollChannel.startGeneralPoll()", null);
        this.generalChannelId = generalChannelId;
        // The channel id is used directly as the first poll URL. A reply's evExtra URL may replace
        // it later.
        this.pollUrl = generalChannelId;
        this.startPollService();
    }

    public void stopGeneralPoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26172).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(generalChannelId)) {
            return;
        }

        ChannelLogger.INSTANCE.info("GeneralPollChannel.stopGeneralPoll()", null);
        // The base stop cancels the request, resets the schedule and quits the thread.
        this.stopPollService();
    }
}
