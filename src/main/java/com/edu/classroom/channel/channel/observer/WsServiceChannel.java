/*
 * Bridges websocket traffic for service 2206 to a ChannelObserver. The constructor initializes the
 * shared WsChannelHelper. startChannel registers this object as the agent listener and opens the
 * secondary url from ChannelConfig2, and stopChannel undoes both steps. Incoming payloads for that
 * service are decoded by the configured decoder, stamped as frontier-channel messages and handed
 * to the observer. Connection events are forwarded to the observer as state values and reported to
 * monitoring.
 */
package com.edu.classroom.channel.channel.observer;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.common.utility.m;
import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.sdkmonitor.MonitorReporter;
import com.edu.classroom.channel.channel.ChannelConfig2;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.timing.ChannelTimer;
import com.edu.classroom.wschannel.event.WsEvent;
import com.edu.classroom.wschannel.listener.WsMessageListener;
import com.edu.classroom.wschannel.model.WsChannelMsg;
import com.edu.classroom.channel.ChannelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.channel.ChannelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WsServiceChannel implements WsMessageListener {

  public static ChangeQuickRedirect patchRedirect;
  private static final String TAG = "c";

  /**
   * Starting at -1 makes the first failure's gap equal to the whole time since boot, so that
   * failure is reported unless the device booted less than a minute ago.
   */
  private long lastConnectFailedTime = -1;
  private int errorCount = 0;
  private int retryCount = 0;
  private int successCount = 0;
  private List<Object> pendingMessages = new ArrayList<>();
  private ChannelObserver listener;

  public WsServiceChannel(Application application, ChannelObserver listener) {
    this.listener = listener;
    WsChannelHelper.getInstance().initWsChannel(application);
  }

  public void startChannel() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26195).isSupported) {
      return;
    }
    // When m.a reports true for the secondary url, no listener is registered and no channel is
    // opened.
    if (m.a(ChannelConfig2.INSTANCE.getSecondaryUrl())) {
      return;
    }
    ChannelLogger.INSTANCE.debug("WsServiceChannel.startWsChannel");
    // Registering before opening lets events raised by the connect reach this object.
    WsChannelHelper.getInstance().registerListener(this);
    WsChannelHelper.getInstance().openWsChannel(ChannelConfig2.INSTANCE.getSecondaryUrl());
    ChannelTimer.getInstance().markWsStart();
    ChannelTimer.getInstance().markRealtimeStart();
  }

  public void stopChannel() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26196).isSupported) {
      return;
    }
    ChannelLogger.INSTANCE.debug("WsServiceChannel.closeWsChannel");
    WsChannelHelper.getInstance().unregisterListener(this);
    WsChannelHelper.getInstance().closeWsChannel();
  }

  @Override
  public void onMessageReceived(WsChannelMsg msg) {
    if (PatchProxy.proxy(new Object[] { msg }, this, patchRedirect, false, 26197).isSupported) {
      return;
    }
    // Only payloads for service 2206 are decoded; any other service's message is dropped here.
    if (msg.getServiceId() != 2206) {
      return;
    }
    ChannelLogger.INSTANCE
        .debug(">>>WsServiceChannel.onReceiveMessage Msg=" + msg);
    ClassroomMessage message = parseMessage(msg.getPayload());
    // A null decode result drops the message without notifying the observer.
    if (message == null) {
      return;
    }
    // The agent's receive time is copied here because the private overload does not set it.
    message.receivedTime = msg.getReceivedTime();
    onMessageReceived(message);
  }

  @Override
  public void onEventReceived(WsEvent connetEvent, JSONObject obj) {
    if (PatchProxy.proxy(new Object[] { connetEvent, obj }, this, patchRedirect, false, 26198)
        .isSupported) {
      return;
    }
    if (connetEvent == null || connetEvent.serviceId != 2206) {
      return;
    }
    ChannelLogger.INSTANCE.debug(
        "WsServiceChannel.onReceiveConnectEvent connetEvent=" + connetEvent.eventType);
    // The observer gets the value of every event type before the switch runs, including types the
    // switch ignores.
    if (null != listener) {
      listener.onStateChanged(connetEvent.eventType.getTypeValue());
    }
    switch (connetEvent.eventType) {
      case CONNECTED:
        MonitorReporter.INSTANCE
            .monitorStatus("channel_type", 0, null);
        ChannelTimer.getInstance().reportWsConnectDuration();
        break;
      case CONNECT_FAILED:
        ChannelTimer.getInstance().markRealtimeStart();
        // Failure reports are throttled to one per minute. With failures at 100000 ms and 130000
        // ms, the second is skipped because 30000 is not over 60000, and a failure at 170001 ms is
        // reported.
        if (SystemClock.elapsedRealtime() - lastConnectFailedTime > 60 * 1000L) {
          Map<String, Object> extra = new HashMap<>();
          extra.put("connect_json", obj);
          EventMonitor.reportServiceStatus(
              "wschannel_connect_failed",
              1, extra);
          lastConnectFailedTime = SystemClock.elapsedRealtime();
        }
        break;
      // Closed events are reported with status 2 under the same event name as failures, on every
      // close and without the one-minute throttle.
      case CONNECT_CLOSED:
        Map<String, Object> extra = new HashMap<>();
        extra.put("connect_json", obj);
        EventMonitor.reportServiceStatus(
            "wschannel_connect_failed",
            2, extra);
      default:
        break;
    }
  }

  /**
   * Stamps the fixed frontier channel name, priority 4 and type, plus the current NTP time, then
   * delivers the message if an observer is set.
   */
  private void onMessageReceived(ClassroomMessage classroomMsg) {
    if (PatchProxy.proxy(new Object[] { classroomMsg }, this, patchRedirect, false, 26199)
        .isSupported) {
      return;
    }
    classroomMsg.setChannelTypeName("channel_type_frontier");
    classroomMsg.setPriority(4);
    classroomMsg.setChannelType(ChannelType.ChannelTypeFrontier);
    classroomMsg.setConnectStartTime(NtpClock.now());
    classroomMsg.setAlive(!NtpClock.isSynced());
    ChannelLogger.INSTANCE
        .debug("WsServiceChannel.onMessageReceived classroomMsg=" + classroomMsg);
    if (null != listener) {
      listener.onMessage(classroomMsg);
    }
  }

  private ClassroomMessage parseMessage(byte[] protoMsg) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { protoMsg }, this, patchRedirect, false, 26201);
    if (result.isSupported) {
      return (ClassroomMessage) result.result;
    }
    // Delegates to whatever decoder ChannelConfig2 holds when the call runs; a null result is
    // handled by the caller.
    return ChannelConfig2.INSTANCE.getDecoder().decode(protoMsg);
  }

  public void unregisterChannel() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26202).isSupported) {
      return;
    }
    WsChannelHelper.getInstance().reconnectWsChannel(ChannelConfig2.INSTANCE.getSecondaryUrl());
  }
}
