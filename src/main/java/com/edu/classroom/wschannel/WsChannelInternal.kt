/*
 * Runs the websocket channel client behind WsChannelAgent. Outgoing requests become numbered
 * WsManagerItem commands sent through WsChannelManager. Incoming payloads and socket states arrive
 * through the callback overrides, go to MessageProcessor, and processed items are dispatched to
 * per-channel listeners by ChannelDispatcher. A stored ConnectInfo per channel makes a repeated
 * connect send a parameter change instead of a new registration. App foreground and background
 * transitions from AppLifecycleTracker become app-state commands, and the lateinit collaborators
 * exist only after init succeeds in the main process.
 */
package com.edu.classroom.wschannel

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.common.utility.m
import com.edu.classroom.wschannel.dispatch.ChannelDispatcher
import com.edu.classroom.wschannel.dispatch.ListenerRegistry
import com.edu.classroom.wschannel.dispatch.MessageProcessor
import com.edu.classroom.wschannel.dispatch.ProcessedItem
import com.edu.classroom.wschannel.listener.ChannelApp
import com.edu.classroom.wschannel.listener.WsMessageListener
import com.edu.classroom.wschannel.manager.SocketStateListener
import com.edu.classroom.wschannel.manager.WsChannelManager
import com.edu.classroom.wschannel.manager.WsManagerItem
import com.edu.classroom.wschannel.model.SocketState
import com.edu.classroom.wschannel.model.WsAppInfo
import com.edu.classroom.wschannel.utils.NetworkUtils2
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class WsChannelInternal : SocketStateListener, ListenerRegistry, AppLifecycleTracker.AppStateListener {
    // 是否已在主进程完成初始化
    @Volatile
    private var initialized = false
    /**
     * Listeners per channel id. The concurrent map and copy-on-write sets let registration run
     * while a set is being iterated, and a listener added twice is kept once. Emptied sets stay in
     * the map.
     */
    private val listeners = ConcurrentHashMap<Int, CopyOnWriteArraySet<WsMessageListener>>()
    /**
     * Last ConnectInfo per channel id. Its presence decides whether connect registers or
     * reconnects, and disconnectChannel removes it.
     */
    private val connectInfos = ConcurrentHashMap<Int, ConnectInfo>()
    /**
     * Guards the check-then-put on connectInfos in connect and reconnect.
     */
    private val lock = Any()
    private lateinit var channelManager: WsChannelManager
    private lateinit var messageProcessor: MessageProcessor
    private lateinit var channelDispatcher: ChannelDispatcher

    fun init(application: Application) {
        if (initialized) {
            return
        }
        val context = application as Context
        val isMainProcess = NetworkUtils2.isMainProcess(context, NetworkUtils2.getProcessName(context))
        // Outside the main process init returns without setting initialized, so every later call
        // that checks the flag throws.
        if (!isMainProcess) {
            return
        }
        initialized = true
        WsChannelLog.i("WsChannelInternal.init")
        // The manager and processor receive this instance. All three collaborators must exist
        // before syncSocketState, which uses channelDispatcher.
        channelManager = WsChannelManager(context, this)
        messageProcessor = MessageProcessor(this)
        // The dispatcher gets the same map object that registerListener fills.
        channelDispatcher = ChannelDispatcher(listeners)
        val appLifeHelper = AppLifecycleTracker()
        appLifeHelper.setAppStateListener(this)
        application.registerActivityLifecycleCallbacks(appLifeHelper)
        // Pushes the currently stored connection states to listeners right after setup.
        syncSocketState()
    }

    fun registerListener(channelId: Int, listener: WsMessageListener?) {
        // Checked before the null test, so even a null listener throws when init has not run.
        ensureInitialized()
        if (listener == null) {
            return
        }
        val logBundle = Bundle()
        logBundle.putInt("channelId", channelId)
        WsChannelLog.i(">>>WsChannelInternal.registerLister", logBundle)
        // Resolves to the ConcurrentMap overload of getOrPut, which uses putIfAbsent, so racing
        // callers end up with the same stored set.
        val set = listeners.getOrPut(channelId) { CopyOnWriteArraySet<WsMessageListener>() }
        set.add(listener)
    }

    fun unregisterListener(channelId: Int, listener: WsMessageListener?) {
        ensureInitialized()
        if (listener == null) {
            return
        }
        val logBundle = Bundle()
        logBundle.putInt("channelId", channelId)
        WsChannelLog.i(">>>WsChannelInternal.unregisterLister", logBundle)
        // An unknown channel id leaves nothing to remove.
        val set = listeners[channelId] ?: return
        set.remove(listener)
    }

    fun connect(connectInfo: ConnectInfo) {
        ensureInitialized()
        WsChannelLog.d(">>>WsChannelInternal.connect()")
        // The lock makes the containsKey check and the put one step, so two concurrent first
        // connects for a channel cannot both send a registration.
        synchronized(lock) {
            if (connectInfos.containsKey(connectInfo.channelId)) {
                // reconnect takes the same lock again, and JVM monitors are reentrant, so this
                // does not block.
                reconnect(connectInfo)
            } else {
                // Built before storing, so if validation throws, no ConnectInfo is recorded and
                // the next connect is again a first registration.
                val appInfo = buildWsAppInfo(connectInfo)
                connectInfos[connectInfo.channelId] = connectInfo
                sendRegisterApp(appInfo)
            }
        }
    }

    fun disconnect(channelId: Int) {
        WsChannelLog.i(">>>WsChannelInternal.disconnect()")
        // No direct init check here, because disconnectChannel performs it.
        disconnectChannel(channelId)
    }

    fun isConnected(channelId: Int): Boolean {
        ensureInitialized()
        // Refreshes listeners with a snapshot of all stored states, then answers from
        // ConnectionStateStore.
        syncSocketState()
        return ConnectionStateStore.isConnected(channelId)
    }

    fun sendChannelRequest(subAppId: Int) {
        val item = WsManagerItem(3)
        item.setSubAppId(subAppId)
        channelManager.send(item)
    }

    private fun syncSocketState() {
        WsChannelLog.d("WsChannelInternal.syncSocketState()")
        val item = ProcessedItem("edu.drariza.wschannel.syncconnectstate")
        // The ArrayList copy gives the dispatched item a snapshot rather than a live view of the
        // store's values.
        val stateList = ArrayList(ConnectionStateStore.getStates().values)
        item.setStateList(stateList)
        channelDispatcher.dispatch(item)
    }

    private fun sendRegisterApp(appInfo: ChannelApp?) {
        if (appInfo == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("wsApp", appInfo.toString())
        WsChannelLog.i("WsChannelInternal.sendRegisterApp()", bundle)
        val item = WsManagerItem(0)
        item.setChannelApp(appInfo)
        channelManager.send(item)
    }

    private fun disconnectChannel(channelId: Int) {
        ensureInitialized()
        // Local records are cleared before the kind 1 command is sent, so a following connect for
        // this id takes the register path again.
        ConnectionStateStore.onDisconnect(channelId)
        connectInfos.remove(channelId)
        ConnectionStateStore.remove(channelId)
        val item = WsManagerItem(1)
        item.setChannelId(channelId)
        channelManager.send(item)
    }

    private fun sendAppState(appState: Int) {
        // Only values 1 to 3 pass. For example, 2 is sent, while 0 or 4 return silently.
        if ((0 >= appState) or (appState > 3)) {
            return
        }
        val logBundle = Bundle()
        logBundle.putInt("appState", appState)
        WsChannelLog.i("WsChannelInternal.sendAppState()", logBundle)
        val item = WsManagerItem(2)
        item.setAppState(appState)
        channelManager.send(item)
    }

    private fun reconnect(connectInfo: ConnectInfo) {
        val logBundle = Bundle()
        logBundle.putString("wsRequestInfo", connectInfo.toString())
        WsChannelLog.i("WsChannelInternal.reconnect()", logBundle)
        synchronized(lock) {
            val appInfo = buildWsAppInfo(connectInfo)
            // Overwrites the stored info. The kind 4 command then carries the rebuilt app info in
            // place of a new registration.
            connectInfos[connectInfo.channelId] = connectInfo
            sendParameterChange(appInfo)
        }
    }

    private fun sendParameterChange(appInfo: ChannelApp?) {
        if (appInfo == null) {
            return
        }
        WsChannelLog.d("WsChannelInternal.sendParameterChange()")
        val item = WsManagerItem(4)
        item.setChannelApp(appInfo)
        channelManager.send(item)
    }

    private fun ensureInitialized() {
        if (!initialized) {
            throw IllegalStateException("please init WsChannelAgent first")
        }
    }

    /**
     * Builds the [WsAppInfo] for [connectInfo]; throws if a required field is missing.
     */
    private fun buildWsAppInfo(connectInfo: ConnectInfo): WsAppInfo {
        val params = connectInfo.params
        val list = ArrayList<String>()
        // Each params entry becomes key=value, later joined with "&". For example, {a=1, b=2}
        // gives "a=1&b=2", in the map's iteration order.
        for ((key, value) in params) {
            list.add("$key=$value")
        }
        // aid, fpid, appVersion and channelId must be positive. The checks run in this order, so
        // the first failing field decides the exception message.
        if (connectInfo.aid <= 0) {
            throw IllegalArgumentException("aid == 0 ,please set aid first")
        }
        if (m.a(connectInfo.deviceId)) {
            throw IllegalArgumentException(
                    "deviceId is empty ,please set deviceId first"
            )
        }
        if (m.a(connectInfo.installId)) {
            throw IllegalArgumentException(
                    "installId is empty ,please set installId first"
            )
        }
        if (connectInfo.fpid <= 0) {
            throw IllegalArgumentException("fpid <= 0 ,please set fpid first")
        }
        if (m.a(connectInfo.appKey)) {
            throw IllegalArgumentException("appKey is empty,please set appKey first")
        }
        if (connectInfo.appVersion <= 0) {
            throw IllegalArgumentException(
                    "appVersion <= 0 ,please set appVersion first"
            )
        }
        if (connectInfo.channelId <= 0) {
            throw IllegalArgumentException(
                    "channelId <= 0 ,please set channelId first"
            )
        }
        return WsAppInfo.WsAppInfoBuilder()
                .setAppId(connectInfo.aid) //aid
                .setDeviceId(connectInfo.deviceId) //deviceId
                .setInstallId(connectInfo.installId)  //installId
                .setFpid(connectInfo.fpid) //fpid
                .setAppKey(connectInfo.appKey) //appKey
                .setIp(connectInfo.ip)
                .setAppVersion(connectInfo.appVersion) // version
                .setEnv(0)
                .setChannelId(connectInfo.channelId)//channel id
                .setUserId(connectInfo.userId)
                .setExtraParams(TextUtils.join("&", list))//params
                .setHeaders(connectInfo.headers)
                .setUrls(connectInfo.urls)
                .build()
    }

    /**
     * Incoming payloads and socket state changes are passed to MessageProcessor, whose results
     * return through onItemProcessed.
     */
    override fun onMessageReceived(channelId: Int, compressPayload: ByteArray?) {
        messageProcessor.handleMessage(channelId, compressPayload)
    }

    override fun onSocketStateChanged(state: SocketState) {
        messageProcessor.handleSocketState(state)
    }

    override fun onItemProcessed(item: ProcessedItem) {
        channelDispatcher.dispatch(item)
    }

    /**
     * Background maps to app state 2 and foreground to 1, both inside the range sendAppState
     * accepts.
     */
    override fun onAppBackground() {
        sendAppState(2)
    }

    override fun onAppForeground() {
        sendAppState(1)
    }
}
