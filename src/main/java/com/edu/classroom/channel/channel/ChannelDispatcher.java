/*
 * Runs the switching between the WebSocket channel and priority polling on a main-looper Handler.
 * Each ws message, reported through onWsBounceAlive, cancels the reconnect retry, restarts the
 * timeout after which polling begins and, while polling is active, posts a switch back to ws. The
 * listener receives SwitchPriorityPoll, StopPriorityPoll and SwitchWsChannel events from the
 * handler. ChannelTimer reads and clears the bounceAlive and wsSwitched flags to decide which
 * durations to report. reset clears the flags but leaves queued messages, while
 * cancelPendingMessages drops them.
 */
package com.edu.classroom.channel.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.settings.CoreSettingsManager;
import com.edu.classroom.base.utils.ToastUtils;
import com.edu.classroom.channel.timing.ChannelKeyLog;
import com.edu.classroom.channel.timing.ChannelTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays true until the first ws connect duration after a reset is reported, so that duration
     * is sent once per session.
     */
    private boolean connectPending = true;
    /**
     * Volatile so reads from other threads see the handler's writes; true from a
     * SwitchPriorityPoll until the next switch back to ws or a reset.
     */
    private volatile boolean usingPriorityPoll;
    private ChannelDispatchListener listener;
    /**
     * Set on each ws message and cleared by markWsDisconnected, reset and
     * ChannelTimer.logWsDuration; logWsDuration reports only while it is true.
     */
    private boolean bounceAlive = false;
    /**
     * Set by each poll response; ChannelTimer.logPollDuration reports only while it is true and
     * then clears it.
     */
    private boolean wsSwitched = false;

    /**
     * Messages run one at a time on the main thread, so the state changes in handleMessage never
     * overlap each other.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26100).isSupported) {
                return;
            }
            switch (msg.what) {
                case 100: // message received
                    // A live ws message cancels the pending reconnect retry, pushes the polling
                    // deadline back, and switches back to ws if polling was active.
                    handler.removeMessages(WS_BOUNCE_LOSS);
                    scheduleNextCountDown();
                    updateStatusIfNecessary();
                    break;
                case 400: // wschannel bounce loss, reconnect wschannel
                    // Asks the manager to reconnect ws, then re-arms itself, so the request
                    // repeats every three minutes until a ws message reaches case 100 or all
                    // messages are cancelled.
                    listener.onChannelDispatchEvent(ChannelDispatchEvent.SwitchWsChannel);
                    handler.removeMessages(WS_BOUNCE_LOSS);
                    // retry after 3 min
                    handler.sendEmptyMessageDelayed(WS_BOUNCE_LOSS, 3 * 60 * 1000);
                    break;
                case 800: // switch to priority poll
                    // Timing moves from ws to poll: the poll clock restarts and the ws duration is
                    // reported if bounceAlive was still set.
                    ChannelTimer.getInstance().markPollStart();
                    ChannelTimer.getInstance().logWsDuration();
                    ToastUtils.INSTANCE.showToast(ClassroomConfig2.get().getContext(), "使用短轮询");
                    listener.onChannelDispatchEvent(ChannelDispatchEvent.SwitchPriorityPoll);
                    usingPriorityPoll = true;
                    // Arms the first three-minute reconnect attempt, which case 400 then repeats
                    // while polling lasts.
                    handler.sendEmptyMessageDelayed(WS_BOUNCE_LOSS, 3 * 60 * 1000);
                    break;
                case 1600: // switch to wschannel
                    // 这里只是一个本地时钟，可能不准
                    ChannelTimer.getInstance().logPollDuration();
                    ChannelTimer.getInstance().markWsStart();
                    ChannelTimer.getInstance().markRealtimeStart();

                    usingPriorityPoll = false;
                    ToastUtils.INSTANCE.showToast(ClassroomConfig2.get().getContext(), "使用长连接");
                    // Only polling is stopped, because this case is reached only from a ws message
                    // through updateStatusIfNecessary, so ws is already delivering.
                    listener.onChannelDispatchEvent(ChannelDispatchEvent.StopPriorityPoll);
                    break;
            }
        }
    };

    /**
     * The listener must be non-null, since the handler calls it without a check.
     */
    ChannelDispatcher(ChannelDispatchListener listener) {
        this.listener = listener;
    }

    void onWsBounceAlive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26094).isSupported) {
            return;
        }
        // Checked before bounceAlive is set, so after a reset the first message only sets the flag
        // and the connect duration is reported from the second message on, provided no poll
        // response cleared bounceAlive in between.
        refreshConnectPending();
        bounceAlive = true;
        ChannelKeyLog.log("ChannelDispatcher", "onWsChannelBounceAlive");
        // Posted instead of handled inline, so the timer changes always run on the main thread.
        handler.sendEmptyMessage(WS_BOUNCE_ALIVE);
    }

    void markWsDisconnected() {
        // Called for each poll response; marks that polling delivered data, which ChannelTimer
        // needs before it reports a poll duration.
        bounceAlive = false;
        wsSwitched = true;
    }

    // 800 switch to priority poll
    void scheduleNextCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26095).isSupported) {
            return;
        }
        ChannelKeyLog.log("ChannelDispatcher", "scheduleNextCountDown");
        // Removing first keeps a single pending switch, so each call moves the deadline to the
        // full configured wsChannelTimeout from now.
        handler.removeMessages(SWITCH_TO_PRIORITY_POLL);
        handler.sendEmptyMessageDelayed(SWITCH_TO_PRIORITY_POLL,
                CoreSettingsManager.INSTANCE.getSettings().channelSettings().getWsChannelTimeout());
    }

    void cancelPendingMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26096).isSupported) {
            return;
        }
        // remove all timeout message
        handler.removeCallbacksAndMessages(null);
    }

    private void updateStatusIfNecessary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26097).isSupported) {
            return;
        }
        ChannelKeyLog.log("ChannelDispatcher", "updateStatusIfNecessary " + usingPriorityPoll);
        // switch to wschannel
        if (usingPriorityPoll) {
            handler.sendEmptyMessage(SWITCH_TO_WS_CHANNEL);
        }
    }

    private void refreshConnectPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26098).isSupported) {
            return;
        }
        // Reports at most once per reset: connectPending clears only when ChannelTimer returns
        // true for a positive duration, so a zero or negative reading is retried on the next ws
        // message.
        if (bounceAlive && connectPending) {
            if (ChannelTimer.getInstance().logWsConnectDuration()) {
                connectPending = false;
            }
        }
    }

    void reset() {
        // Queued handler messages are left in place, so a countdown scheduled before reset still
        // fires.
        connectPending = true;
        usingPriorityPoll = false;
        bounceAlive = false;
        wsSwitched = false;
    }

    boolean isUsingPriorityPoll() {
        return usingPriorityPoll;
    }

    private static final int WS_BOUNCE_ALIVE = 100;
    private static final int WS_BOUNCE_LOSS = 400;
    private static final int SWITCH_TO_PRIORITY_POLL = 800;
    private static final int SWITCH_TO_WS_CHANNEL = 1600;

    public boolean isBounceAlive() {
        return bounceAlive;
    }

    public void setBounceAlive(boolean bounceAlive) {
        this.bounceAlive = bounceAlive;
    }

    public boolean isWsSwitched() {
        return wsSwitched;
    }

    public void setWsSwitched(boolean wsSwitched) {
        this.wsSwitched = wsSwitched;
    }
}
