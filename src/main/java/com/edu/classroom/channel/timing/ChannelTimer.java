/*
 * Keeps wall-clock start marks for the ws connect, ws session and poll session, and reports
 * elapsed durations to MonitorReporter as channel_monitor_duration events with the room id. It is
 * a singleton whose ws and poll reports depend on flags of the ChannelDispatcher given to
 * setDispatcher, which must be set before either log method runs. Each of those reports clears its
 * flag, so it is sent once per time the flag is set. The start marks hold the class-load time
 * until the mark methods overwrite them.
 */
package com.edu.classroom.channel.timing;

import android.os.SystemClock;

import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.base.sdkmonitor.MonitorReporter;
import com.edu.classroom.channel.channel.ChannelDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";

    private static ChannelTimer instance = new ChannelTimer();
    private static long pollStartTime = Clock.nowMillis();
    private static long wsStartTime = Clock.nowMillis();
    private static long wsConnectStartTime = Clock.nowMillis();
    /**
     * Static, so the value from setRoomId is shared by every report.
     */
    private static String roomId;
    private ChannelDispatcher dispatcher;

    public static ChannelTimer getInstance() {
        return instance;
    }

    public void setDispatcher(ChannelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setRoomId(String roomId) {
        if (PatchProxy.proxy(new Object[]{roomId}, this, changeQuickRedirect, false, 26232).isSupported) {
            return;
        }
        this.roomId = roomId;
        ChannelKeyLog.log(TAG, "roomId : " + this.roomId);
    }

    public void markPollStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26233).isSupported) {
            return;
        }
        pollStartTime = Clock.nowMillis();
    }

    public void logPollDuration() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26234).isSupported) {
            return;
        }
        // Runs only after a poll response set wsSwitched; clearing the flag afterwards keeps one
        // switch from being reported twice.
        if (!dispatcher.isWsSwitched()) {
            return;
        }
        // Example: marked at 10000 and called at 70000 gives 60000 ms.
        long duration = Clock.nowMillis() - pollStartTime;
        ChannelKeyLog.log(TAG, pollStartTime + "logPoll duration : " + duration);
        reportDuration("channel_poll_duration", duration);
        dispatcher.setWsSwitched(false);
    }

    public void markWsStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26235).isSupported) {
            return;
        }
        wsStartTime = Clock.nowMillis();
    }

    public void markRealtimeStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26236).isSupported) {
            return;
        }
        realtimeStart = SystemClock.elapsedRealtime();
    }

    /**
     * -1 until markRealtimeStart runs; elapsedRealtime is used here, so wall-clock changes do not
     * affect this duration.
     */
    static long realtimeStart = -1;

    public void reportWsConnectDuration() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26237).isSupported) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - realtimeStart;
        // Durations longer than ten seconds are dropped.
        if (duration > 10000L){
            return;
        }
        EventMonitor.reportDetailLaunch("wschannel_connect_duration", duration);
    }

    public void logWsDuration() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26238).isSupported) {
            return;
        }
        // Needs a ws message since bounceAlive was last cleared.
        if (!dispatcher.isBounceAlive()) {
            return;
        }
        long duration = Clock.nowMillis() - wsStartTime;
        ChannelKeyLog.log(TAG, wsStartTime + "wschannel duration: " +
                duration);
        reportDuration("channel_wschannel_duration", duration);
        dispatcher.setBounceAlive(false);
    }

    public static void markWsConnectStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26239).isSupported) {
            return;
        }
        wsConnectStartTime = Clock.nowMillis();
    }

    public boolean logWsConnectDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26240);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        long duration = Clock.nowMillis() - wsConnectStartTime;
        // A zero or negative difference, as when start and now fall in the same millisecond or the
        // clock moved back, is logged but not reported, and returning false keeps
        // ChannelDispatcher retrying.
        boolean calculated = duration > 0;
        ChannelKeyLog.log(TAG, wsConnectStartTime + "wschannel connect duration: " + duration);
        if (calculated) {
            reportDuration("channel_wschannel_connect_duration", duration);
        }
        return calculated;
    }

    private void reportDuration(String event, long duration) {
        if (PatchProxy.proxy(new Object[]{event, new Long(duration)}, this, changeQuickRedirect, false, 26243).isSupported) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event", event);
            // If setRoomId was never called, put with a null value leaves room_id out of the
            // event.
            eventData.put("room_id", roomId);
            eventData.put("duration", duration);
            eventData.put("local_time", Clock.nowMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MonitorReporter.INSTANCE.monitorCommonLog("channel_monitor_duration", eventData);
    }
}
