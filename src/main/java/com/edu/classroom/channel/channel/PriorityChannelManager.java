/*
 * Runs one classroom message channel over a WebSocket client with priority polling as the
 * fallback, and passes each new message to a ChannelListener. startPriorityChannel stores the two
 * URLs and starts ws when it is available, otherwise polling; ChannelDispatcher timers then raise
 * events that this class turns into starting or stopping the poll task and reconnecting ws.
 * Messages from both paths go through one set of recent ids, so a message delivered by ws and
 * again by polling reaches the listener once while its id is among the 200 kept. Ws messages feed
 * the dispatcher's liveness tracking, and poll responses mark ws as disconnected.
 */
package com.edu.classroom.channel.channel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.m;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.ChannelLogger;
import com.edu.classroom.channel.channel.callback.PriorityPollChannel;
import com.edu.classroom.channel.channel.callback.ResponseCallback;
import com.edu.classroom.channel.channel.observer.ChannelObserver;
import com.edu.classroom.channel.channel.observer.WsServiceChannel;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.timing.ChannelTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;
import java.util.concurrent.ConcurrentSkipListSet;

import org.jetbrains.annotations.NotNull;

public class PriorityChannelManager implements ResponseCallback, ChannelObserver, ChannelDispatchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChannelListener eventListener;
    private ChannelDispatcher dispatcher;
    private WsServiceChannel wsClient;
    private PriorityPollChannel pollTask;
    //避免重复处理消息
    private ConcurrentSkipListSet<Long> recentMessageIds = new ConcurrentSkipListSet<>(new MessageIdComparator());

    /**
     * Registers the new dispatcher with the ChannelTimer singleton, whose duration logging reads
     * its flags; creating another manager replaces that dispatcher.
     */
    public PriorityChannelManager(Application application, ChannelListener eventListener) {
        this.eventListener = eventListener;
        dispatcher = new ChannelDispatcher(this);
        wsClient = new WsServiceChannel(application, this);
        ChannelTimer.getInstance().setDispatcher(dispatcher);
    }

    /**
     * secondaryUrl is the ws address and primaryUrl the poll address, as the start methods read
     * them back.
     */
    public void startPriorityChannel(String secondaryUrl, String primaryUrl) {
        if (PatchProxy.proxy(new Object[]{secondaryUrl, primaryUrl}, this, changeQuickRedirect, false, 26101).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("PriorityChannelManager.startPriorService");
        ChannelConfig2.INSTANCE.setPrimaryUrl(primaryUrl);
        ChannelConfig2.INSTANCE.setSecondaryUrl(secondaryUrl);
        // The room id for duration reports is the text after the first '=' in the ws URL.
        ChannelTimer.getInstance().setRoomId(parseFrontierRoomId());
        // When ws is unavailable polling starts directly and no dispatcher countdown is armed.
        if (isWsChannelAvailable()) {
            startWsChannelService();
        } else {
            startPollService(true);
        }
    }

    public void stopPriorityChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26102).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.info("PriorityChannelManager.stopPriorityChannel", null);
        // Stopping ws first cancels the dispatcher's queued messages, so no pending switch event
        // restarts polling after the poll task stops.
        stopWsChannelService();
        stopPriorPollService();
    }

    private void startWsChannelService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26103).isSupported) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("frontierUrl", ChannelConfig2.INSTANCE.getSecondaryUrl());
        ChannelLogger.INSTANCE.info("PriorityChannelManager.startWsChannelService", extras);

        wsClient.startChannel();
        // Arms the switch to polling, which fires if no ws message arrives within the configured
        // timeout.
        dispatcher.scheduleNextCountDown();
        // Resets the dispatcher flags after scheduling; reset leaves the queued countdown in
        // place.
        clearStatus();
    }

    private void startPollService(boolean shouldClearStatus) {
        if (PatchProxy.proxy(new Object[]{new Byte(shouldClearStatus ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 26104).isSupported) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("shouldClearStatus", String.valueOf(shouldClearStatus));
        extras.putString("pollUrl", ChannelConfig2.INSTANCE.getPrimaryUrl());
        ChannelLogger.INSTANCE.info("PriorityChannelManager.startPollService", extras);

        // Any running poll task is stopped and dropped first, so at most one task polls at a time.
        if (pollTask != null) {
            pollTask.stopPriorityPoll();
            pollTask = null;
        }

        // With a null or empty poll URL nothing polls and pollTask stays null.
        if (TextUtils.isEmpty(ChannelConfig2.INSTANCE.getPrimaryUrl())) {
            ChannelLogger.INSTANCE.info("PriorityChannelManager.startPollService() null", null);
            return;
        }

        pollTask = new PriorityPollChannel(this);
        pollTask.startPriorityPoll();

        // Restarts the poll clock that ChannelTimer.logPollDuration measures from.
        ChannelTimer.getInstance().markPollStart();
    }

    private void stopWsChannelService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26105).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.info("PriorityChannelManager.stopWsChannelService", null);

        dispatcher.cancelPendingMessages();
        // Reports the duration of whichever mode is active; each report also depends on the
        // dispatcher flag that ChannelTimer checks.
        if (dispatcher.isUsingPriorityPoll()) {
            ChannelTimer.getInstance().logPollDuration();
        } else {
            ChannelTimer.getInstance().logWsDuration();
        }

        // Stops the client only when the same ws-enabled flag that isWsChannelAvailable checks
        // returns true.
        if ((Boolean) ClassroomConfig2.get().getChannelConfig().getWsChannelEnabled().invoke()) {
            wsClient.stopChannel();
        }
        clearStatus();
    }

    private void stopPriorPollService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26106).isSupported) {
            return;
        }
        if (pollTask == null) {
            return;
        }
        ChannelLogger.INSTANCE.info("PriorityChannelManager.stopPriorPollService", null);

        // pollTask is kept after stopping; startPollService stops it again before replacing it.
        pollTask.stopPriorityPoll();
    }

    public void reconnectWsChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26107).isSupported) {
            return;
        }
        // Does nothing when ws is unavailable, including when it was never started.
        if (!isWsChannelAvailable()) {
            ChannelLogger.INSTANCE.info("PriorityChannelManager.reconnectWschannel() unavailable", null);
            return;
        }

        wsClient.unregisterChannel();
    }

    private void clearStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26108).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("PriorityChannelManager.clearStatus");
        dispatcher.reset();
    }

    private boolean isWsChannelAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26109);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // True only when m.a returns false for the ws URL and the ws-enabled config returns true.
        return !m.a(ChannelConfig2.INSTANCE.getSecondaryUrl())
                && ((Boolean) ClassroomConfig2.get().getChannelConfig().getWsChannelEnabled().invoke()).booleanValue();
    }

    private String parseFrontierRoomId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26110);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String url = ChannelConfig2.INSTANCE.getSecondaryUrl();
        // Returns "undefined" when m.a is true for the URL; otherwise everything after the first
        // '=': for "k=42" it gives "42", and a URL without '=' makes indexOf return -1, so the
        // whole URL comes back.
        if (m.a(url)) {
            return "undefined";
        } else {
            return url.substring(url.indexOf("=") + 1);
        }
    }

    @Override
    public void onMessage(@NotNull ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26111).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("PriorityChannelManager.onWsChannelMessageReceived");
        // The dispatcher is told before the duplicate check, so a repeated message still counts as
        // ws liveness and restarts the timers.
        dispatcher.onWsBounceAlive();
        if (isDuplicateMessage(message)) {
            ChannelLogger.INSTANCE.debug("PriorityChannelManager.onWsChannelMessageReceived sameMessage");
            return;
        }
        if (eventListener != null) {
            eventListener.onMessage(message);
        }
        // Recorded after forwarding, so a later copy of this id from either path is dropped.
        recordMessageId(message);
    }

    @Override
    public void onStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 26112).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("PriorityChannelManager.onWsChannelConnectStateReceive state=" + state);
        if (eventListener != null) {
            eventListener.onStateChanged(state);
        }
    }

    @Override
    public void onResponse(@NotNull ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26113).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("PriorityChannelManager.onPriorityPollMessageReceived");
        // Each poll response, duplicate or not, marks ws as disconnected for ChannelTimer's poll
        // duration logging.
        dispatcher.markWsDisconnected();
        if (isDuplicateMessage(message)) {
            ChannelLogger.INSTANCE.debug("PriorityChannelManager.onPriorityPollMessageReceived sameMessage");
            return;
        }
        if (eventListener != null) {
            eventListener.onMessage(message);
        }
        recordMessageId(message);
    }

    @Override
    public void onChannelDispatchEvent(@NotNull ChannelDispatchEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 26114).isSupported) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("dispatchEvent", event.toString());
        ChannelLogger.INSTANCE.info("PriorityChannelManager.onChannelDispatchEvent", extras);

        // Events arrive from the dispatcher's handler on the main thread.
        switch (event) {
            case SwitchPriorityPoll:
                startPollService(false);
                break;
            case StopPriorityPoll:
                stopPriorPollService();
                break;
            case SwitchWsChannel:
                reconnectWsChannel();
                break;
        }
    }

    private void recordMessageId(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26115).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        // Checked before adding, so the set never exceeds 200 ids; pollFirst removes the smallest
        // id, not the earliest received. With ids 1 to 200 stored, adding 500 drops 1.
        if (recentMessageIds.size() >= 200) {
            recentMessageIds.pollFirst();
        }
        recentMessageIds.add(message.getMsgId());
    }

    private boolean isDuplicateMessage(ClassroomMessage message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26116);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Linear scan comparing unboxed longs over at most 200 ids.
        for (long messageId : recentMessageIds) {
            if (messageId == message.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders boxed ids by value; equal ids give 0, so the set keeps one entry per id.
     */
    public static class MessageIdComparator implements Comparator<Long> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Long a, Long b) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{a, b}, this, changeQuickRedirect, false, 26117);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            if (a.equals(b)) {
                return 0;
            }
            // Uses the sign of the difference: for 7 and 3, 7 - 3 = 4 gives 1, and for 3 and 7 it
            // gives -1.
            return a - b <= 0 ? -1 : 1;
        }
    }
}
