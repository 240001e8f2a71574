/*
 * Runs all WebSocket channel work on one dedicated handler thread. Callers wrap a request in a
 * WsManagerItem and pass it to send; handleMsg re-posts it, and handleItem dispatches it by type.
 * The types cover register, unregister, app-state change, network change, parameter change and
 * send-message. Each channel's ChannelApp config and ChannelConnection live in two maps keyed by
 * channel id, and a connection is created the first time its channel registers. The manager is
 * also every connection's ConnectionCallback: it forwards received data and connection state to
 * the SocketStateListener, and when app-state reporting is enabled it pushes the current
 * IsBackground header to a socket that has just connected.
 */
package com.edu.classroom.wschannel.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.collection.WeakHandler;
import com.edu.classroom.wschannel.ConnectionStateStore;
import com.edu.classroom.wschannel.WsAppState;
import com.edu.classroom.wschannel.WsChannelLog;
import com.edu.classroom.wschannel.listener.ChannelApp;
import com.edu.classroom.wschannel.codec.MessageCodec;
import com.edu.classroom.wschannel.connection.ChannelConnection;
import com.edu.classroom.wschannel.connection.ConnectionCallback;
import com.edu.classroom.wschannel.connection.ConnectionFactory;
import com.edu.classroom.wschannel.model.SocketState;
import com.edu.classroom.wschannel.model.WsChannelMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class WsChannelManager implements WeakHandler.IHandler, ConnectionCallback {

    private final Context appContext;
    /**
     * Started in the constructor; handled items and posted syncs all run on its looper.
     */
    private final HandlerThread handlerThread = new HandlerThread("com/edu/classroom/wschannel");
    private final WeakHandler handler;
    /**
     * Guards creating and removing entries in channelConnections, while the monitor on this guards
     * channelApps.
     */
    private final Object lock = new Object();
    private SocketStateListener listener;
    /**
     * Supplies sequence ids for outgoing messages that arrive without one; the first id handed out
     * is 1 because incrementAndGet runs before use.
     */
    private AtomicLong nextMsgId = new AtomicLong(0);
    /**
     * Both maps are keyed by channel id: channelApps holds the last accepted config and
     * channelConnections the connection created for that channel.
     */
    private Map<Integer, ChannelApp> channelApps = new ConcurrentHashMap<>();
    private Map<Integer, ChannelConnection> channelConnections = new ConcurrentHashMap<>();
    /**
     * Set by onAppStateChanged (appState 1 makes it true) and read when building connect params
     * and the app-state message.
     */
    private boolean isBackground = false;
    public static ChangeQuickRedirect redirect;

    /**
     * Keeps the application context, so connections get it rather than the caller's context. The
     * thread is started before the handler is built because getLooper needs a running thread.
     */
    public WsChannelManager(Context context,
                            SocketStateListener listener) {
        appContext = context.getApplicationContext();
        handlerThread.start();
        handler = new WeakHandler(handlerThread.getLooper(), this);
        this.listener = listener;
    }

    /**
     * Builds the connect parameter map from the ChannelApp getters plus fixed sdk_version and
     * platform values. When app-state reporting is enabled, it appends an is_background pair to
     * the app's extra query string.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> buildParams(ChannelApp app) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{app}, this, redirect, false, 47127);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("app_key", app.getAppKey());
        commonParams.put("fpid", app.getFpid());
        commonParams.put("sdk_version", 2);
        commonParams.put("platform", 0);
        commonParams.put("app_version", app.getAppVersion());
        commonParams.put("aid", app.getAid());
        commonParams.put("device_id", app.getDeviceId());
        commonParams.put("iid", app.getInstallId());
        commonParams.put("channel_id", app.getChannelId());
        commonParams.put("header_extra", app.getHeaderExtra());


        // A null extra is treated as empty so the split and concatenation below work.
        String extra = app.getExtra();
        if (extra == null) {
            extra = "";
        }
        if (WsAppState.getInstance().isAppStateReportEnabled()) {
            String[] params = extra.split("&");
            String wsExtra = "is_background=" + (isBackground() ? "0" : "1");
            // Joins with "&" only when extra already has content. For example, "a=1" becomes
            // "a=1&is_background=…", while an empty extra, which splits to [""], becomes just the
            // pair.
            if (params.length > 0 && !TextUtils.isEmpty(params[0])) {
                extra = extra + "&" + wsExtra;
            } else {
                extra = wsExtra;
            }
        }

        commonParams.put("extra", extra);

        return commonParams;
    }

    private boolean isBackground() {
        return isBackground;
    }


    /**
     * Ignores messages whose obj is not a WsManagerItem. A matching item is posted back to the
     * same handler, so it runs in a later loop turn after anything already queued.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, redirect, false, 47128).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.handleMsg() msg=" + msg);
        if (msg.obj instanceof WsManagerItem) {
            WsManagerItem item = (WsManagerItem) msg.obj;
            post(() -> runItem(item));
        }
    }

    private void runItem(WsManagerItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, redirect, false, 47147).isSupported) {
            return;
        }
        handleItem(item);
    }

    /**
     * Runs on the caller's thread when called directly, unlike send. Any Throwable is caught and
     * logged together with the item's toString, so a failing item does not escape into the handler
     * thread. Types outside 0 to 5 are ignored.
     */
    public void handleItem(WsManagerItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, redirect, false, 47129).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.doHandleWsManagerItem() wsManagerItem=" + item);
        try {
            switch (item.getType()) {
                case 0:
                    //注册ws连接类型
                    registerChannel(item.getChannelApp());
                    break;
                case 1:
                    //注销ws连接类型
                    syncState(item);
                    break;
                case 2:
                    onAppStateChanged(item);
                    break;
                case 3:
                    onNetworkStateChanged(item);
                    break;
                case 4:
                    onParamChange(item.getChannelApp());
                    break;
                case 5:
                    sendMessage(item);
                    break;
            }
        } catch (Throwable t) {
            Bundle params = new Bundle();
            params.putString("wsManagerItem", item.toString());
            WsChannelLog.INSTANCE.error("WsChannelManager.doHandleWsManagerItem error", t, params);
        }

    }


    /**
     * Does nothing when reporting is disabled; otherwise it encodes the app-state message once and
     * sends the same bytes to every given connection.
     */
    private void notifyAppState(Collection<ChannelConnection> cronetWsConnections) {
        if (PatchProxy.proxy(new Object[]{cronetWsConnections}, this, redirect, false, 47130).isSupported) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.sendAppStateChangeEvent()");
        if (!WsAppState.getInstance().isAppStateReportEnabled()) {
            return;
        }
        byte[] bytes = buildMessageBytes();
        for (ChannelConnection cronetConnection : cronetWsConnections) {
            cronetConnection.send(bytes);
        }
    }

    /**
     * Builds a message on channel Integer.MAX_VALUE with an empty payload and an IsBackground
     * header taken from the current flag, then encodes it with the shared MessageCodec.
     */
    private byte[] buildMessageBytes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 47131);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        WsChannelMsg wsChannelMsg = WsChannelMsg.Builder.create(Integer.MAX_VALUE)
                .setMethod(4)
                .setService(9000)
                .setSeqId(1008601L)
                .setPayload(new byte[]{})
                .setPayloadType("pb")
                .setPayloadEncoding("pb")
                .addHeader("IsBackground", isBackground() ? "0" : "1")
                .build();
        return MessageCodec.getInstance().encode(wsChannelMsg);
    }

    /**
     * Handles four cases by channel id. If no app is stored, it stores this one and opens a
     * connection. If a different app is stored, it hands off to onParamChange. If an equal app is
     * stored but there is no connection, it opens one. If an equal app is stored with a
     * connection, it does nothing. Connection work runs after the monitor is released.
     */
    private void registerChannel(@NonNull ChannelApp wsApp) {
        if (PatchProxy.proxy(new Object[]{wsApp}, this, redirect, false, 47132).isSupported) {
            return;
        }
        if (wsApp == null) {
            return;
        }

        WsChannelLog.INSTANCE.debug("WsChannelManager.doRegisterChannel()");
        int serviceId = wsApp.getChannelId();
        boolean doOpenConnection = false;
        boolean needUpdateParam = false;
        synchronized (this) {
            ChannelApp existApp = channelApps.get(serviceId);
            ChannelConnection connection = channelConnections.get(serviceId);
            if ((existApp == null) || !wsApp.equals(existApp)) {
                if (existApp == null) {
                    channelApps.put(serviceId, wsApp);
                    doOpenConnection = true;
                } else {
                    needUpdateParam = true;
                }
            } else if (connection == null) {
                doOpenConnection = true;
            }
        }

        if (doOpenConnection) {
            tryOpenConnection(wsApp);
        } else if (needUpdateParam) {
            onParamChange(wsApp);
        }
    }

    /**
     * Removes the channel's config and connection, then releases the connection outside both
     * locks. An unknown channel id changes nothing.
     */
    private void syncState(WsManagerItem wsManagerItem) {
        if (PatchProxy.proxy(new Object[]{wsManagerItem}, this, redirect, false, 47133).isSupported) {
            return;
        }
        int serviceId = wsManagerItem.getChannelId();
        synchronized (this) {
            channelApps.remove(serviceId);
        }
        ChannelConnection connection = null;
        synchronized (lock) {
            connection = channelConnections.remove(serviceId);
        }
        if (connection == null) {
            return;
        }
        connection.release();
    }


    /**
     * Sets the flag before notifying so the encoded message carries the new value, then passes the
     * raw state to each connection.
     */
    private void onAppStateChanged(WsManagerItem wsManagerItem) {
        if (PatchProxy.proxy(new Object[]{wsManagerItem}, this, redirect, false, 47134).isSupported) {
            return;
        }
        int appState = wsManagerItem.getAppState();
        isBackground = appState == 1;
        notifyAppState(channelConnections.values());
        for (ChannelConnection connection : channelConnections.values()) {
            if (connection != null) {
                connection.onAppStateChanged(appState);
            }
        }
    }

    private void onNetworkStateChanged(WsManagerItem wsManagerItem) {
        if (PatchProxy.proxy(new Object[]{wsManagerItem}, this, redirect, false, 47135).isSupported) {
            return;
        }
        int netStatus = wsManagerItem.getNetworkState();
        for (ChannelConnection connection : channelConnections.values()) {
            if (connection != null) {
                connection.onNetworkStateChanged(netStatus);
            }
        }
    }

    /**
     * Reads the connection before taking the monitor. With no connection it returns without
     * storing, so a changed app reaching here from registerChannel is not kept. If the app differs
     * from the stored one or the socket is down, it stores the app and pushes fresh params and
     * urls. An equal app on a connected socket changes nothing.
     */
    private void onParamChange(@NonNull ChannelApp wsApp) {
        if (PatchProxy.proxy(new Object[]{wsApp}, this, redirect, false, 47136).isSupported) {
            return;
        }
        if (wsApp == null) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.doOnParamChange() wsApp=" + wsApp);
        int serviceId = wsApp.getChannelId();
        ChannelConnection cronetWsConnection = channelConnections.get(serviceId);
        synchronized (this) {
            ChannelApp existApp = channelApps.get(serviceId);
            if (cronetWsConnection == null) {
                return;
            }
            if (!wsApp.equals(existApp) || !cronetWsConnection.isConnected()) {
                channelApps.put(serviceId, wsApp);
            } else {
                return;
            }
        }
        cronetWsConnection.onParameterChange(buildParams(wsApp), wsApp.getUrls());
    }

    /**
     * A seqId of zero or less is replaced from nextMsgId, which changes the caller's message
     * object. If the channel has no connection, the message is dropped without logging.
     */
    private void sendMessage(WsManagerItem wsManagerItem) {
        if (PatchProxy.proxy(new Object[]{wsManagerItem}, this, redirect, false, 47137).isSupported) {
            return;
        }
        WsChannelMsg wsChannelMsg = wsManagerItem.getWsChannelMsg();
        if (wsChannelMsg.getSeqId() <= 0) {
            wsChannelMsg.setSeqId(nextMsgId.incrementAndGet());
        }
        int serviceId = wsChannelMsg.getChannelId();
        ChannelConnection channelConnection = channelConnections.get(serviceId);
        if (channelConnection != null) {
            channelConnection.send(MessageCodec.getInstance().encode(wsChannelMsg));
        }
    }

    /**
     * Looks up, creates, initialises and stores the connection inside one lock, so the check and
     * the put cannot interleave with syncState's removal. An already connected socket is not
     * reconnected; its stored state is replayed to the listener instead. A connect failure is
     * logged, and the connection stays in the map.
     */
    private void tryOpenConnection(ChannelApp wsApp) {
        if (PatchProxy.proxy(new Object[]{wsApp}, this, redirect, false, 47138).isSupported) {
            return;
        }
        if (wsApp == null) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.tryOpenConnection() wsApp=" + wsApp);
        ChannelConnection cronetConnection;
        synchronized (lock) {
            cronetConnection = channelConnections.get(wsApp.getChannelId());

            if (cronetConnection == null) {
                cronetConnection = ConnectionFactory.create(wsApp.getChannelId(), this);
                cronetConnection.init(appContext, cronetConnection);
                channelConnections.put(wsApp.getChannelId(), cronetConnection);
            }
        }
        if (cronetConnection.isConnected()) {
            SocketState connectState = ConnectionStateStore.getState(wsApp.getChannelId());

            if (connectState != null && listener != null) {
                listener.onSocketStateChanged(connectState);
            }
            return;
        }
        try {
            cronetConnection.connect(buildParams(wsApp), wsApp.getUrls());
        } catch (Throwable t) {
            WsChannelLog.INSTANCE.error("WsChannelManager.tryOpenConnection()", t, null);
        }
    }

    /**
     * Queues the runnable on the handler thread's looper.
     */
    private void post(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, redirect, false, 47139).isSupported) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * Queues the item for the handler thread, where handleMsg runs it.
     */
    public void send(WsManagerItem item) {
        // Only obj is set; handleMsg dispatches on obj alone, not on what.
        Message msg = handler.obtainMessage();
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * Forwards the raw bytes with their channel id unchanged, and drops them when there is no
     * listener.
     */
    @Override
    public void onMessage(int channelId, byte[] data) {
        if (PatchProxy.proxy(new Object[]{new Integer(channelId), data}, this, redirect, false, 47142).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }

        listener.onMessageReceived(channelId, data);
    }


    /**
     * Writes the channel id into the caller's JSON object before turning it into a SocketState; a
     * JSONException there is printed and the state is still built. A null connectInfo skips both
     * the listener and the app-state sync.
     */
    @Override
    public void onReceiveConnection(ChannelConnection connection, int channeId, JSONObject connectInfo) {
        if (PatchProxy.proxy(new Object[]{connection, new Integer(channeId), connectInfo}, this, redirect, false, 47143).isSupported) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.onReceiveCronetConnection()");
        if (connectInfo == null) {
            return;
        }
        try {
            connectInfo.put("channel_id", channeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketState connectState = SocketState.fromJson(connectInfo);
        if (listener != null) {
            listener.onSocketStateChanged(connectState);
        }
        trySyncCurrentState(connection);
    }

    /**
     * Posts instead of sending at once, so the message is built on the handler thread, where
     * handled items update isBackground.
     */
    private void trySyncCurrentState(ChannelConnection connection) {
        if (PatchProxy.proxy(new Object[]{connection}, this, redirect, false, 47144).isSupported) {
            return;
        }
        WsChannelLog.INSTANCE.debug("WsChannelManager.trySyncCurrentState()");
        if (!WsAppState.getInstance().isAppStateReportEnabled()) {
            return;
        }
        post(() -> syncCurrentState(connection));
    }

    private void syncCurrentState(ChannelConnection connection) {
        if (PatchProxy.proxy(new Object[]{connection}, this, redirect, false, 47145).isSupported) {
            return;
        }
        connection.send(buildMessageBytes());
    }

}
