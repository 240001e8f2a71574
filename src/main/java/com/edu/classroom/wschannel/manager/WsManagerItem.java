/*
 * Carries one request to WsChannelManager. The type fixed at construction picks the handler: 0
 * register, 1 unregister, 2 app state, 3 network state, 4 parameter change and 5 send message.
 * Only the field that handler reads needs to be set.
 */
package com.edu.classroom.wschannel.manager;

import com.edu.classroom.wschannel.listener.ChannelApp;
import com.edu.classroom.wschannel.model.WsChannelMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WsManagerItem {
    private int type;
    /**
     * 注册,上下参数切换参数
     */
    private ChannelApp channelApp;

    public ChannelApp getChannelApp() {
        return channelApp;
    }

    public void setChannelApp(ChannelApp channelApp) {
        this.channelApp = channelApp;
    }

    /**
     * 注销参数
     */
    private int channelId;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 前后台切换参数
     */
    private int appState;

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    /**
     * 网络状态切换参数
     */
    private int networkState;

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    /**
     * The sub-app a channel request is for.
     */
    private int subAppId;

    public void setSubAppId(int subAppId) {
        this.subAppId = subAppId;
    }

    /**
     * 发送消息参数
     */
    private WsChannelMsg wsChannelMsg;

    public WsChannelMsg getWsChannelMsg() {
        return wsChannelMsg;
    }

    /**
     * The type cannot change after construction; a different request needs a new item.
     */
    public WsManagerItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    public static ChangeQuickRedirect redirect;

    /**
     * Used in the manager's debug and error logs. It includes type, appState, networkState and the
     * message when one is present, but not channelApp, channelId or subAppId.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 47148);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("ServerItem type=").append(type)
                .append(";appState=").append(appState)
                .append(";networkState=").append(networkState);

        if (wsChannelMsg != null) {
            msg.append(";wsChannelMsg=").append(wsChannelMsg.toString());
        }

        return msg.toString();
    }
}
