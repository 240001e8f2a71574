/*
 * Wraps the WsChannelAgent singleton for the single service id 2206, which every agent call here
 * passes. Callers initialize the agent with an Application, register a message listener and then
 * open the channel with a frontier url. buildWsRequest turns that url into a ConnectInfo: the part
 * before the query string becomes the endpoint, and the value after the first '=' becomes the
 * group id. The remaining fields come from ClassroomConfig2 and the current authorization token.
 * Each method first asks the Robust PatchProxy whether a patch handles the call, and if so it
 * returns without running its own body.
 */
package com.edu.classroom.channel.channel.observer;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.edu.classroom.base.appproperty.AppConfig2;
import com.edu.classroom.base.authorization.AuthorizationManager;
import com.edu.classroom.base.authorization.Token;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.ChannelLogger;
import com.edu.classroom.channel.timing.ChannelTimer;
import com.edu.classroom.wschannel.ConnectInfo;
import com.edu.classroom.wschannel.WsChannelAgent;
import com.edu.classroom.wschannel.listener.WsMessageListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class WsChannelHelper {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * Created eagerly. The class has no instance fields, so all connection state lives in
   * WsChannelAgent.
   */
  private final static WsChannelHelper instance = new WsChannelHelper();

  public static WsChannelHelper getInstance() {
    return instance;
  }

  /**
   * WsServiceChannel calls this from its constructor, so the agent is initialized before that
   * instance can register a listener or open a connection.
   */
  void initWsChannel(Application application) {
    if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 26183).isSupported) {
      return;
    }
    ChannelLogger.INSTANCE.info("WsChannelHelper.initWsChannel", null);
    WsChannelAgent.INSTANCE.init(application);
  }

  void openWsChannel(String frontierUrl) {
    if (PatchProxy.proxy(new Object[]{frontierUrl}, this, patchRedirect, false, 26184).isSupported) {
      return;
    }
    // The connect start is marked before the url is checked, so a rejected url still leaves a
    // start mark with no connect after it.
    ChannelTimer.markWsConnectStart();
    ConnectInfo connectInfo = buildWsRequest(frontierUrl);
    // A null result means buildWsRequest rejected the url and already logged it, so no connection
    // is attempted.
    if (connectInfo == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("frontierUrl", frontierUrl);
    ChannelLogger.INSTANCE.info("WsChannelHelper.openWsChannel", bundle);
    WsChannelAgent.INSTANCE.connect(connectInfo);
  }

  void closeWsChannel() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26185).isSupported) {
      return;
    }
    ChannelLogger.INSTANCE.info("WsChannelHelper.closeWsChannel", null);
    // Disconnects service 2206, the same id used when connecting and registering.
    WsChannelAgent.INSTANCE.disconnect(2206);
  }

  void registerListener(WsMessageListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 26186).isSupported) {
      return;
    }
    // A null listener is ignored rather than passed to the agent.
    if (listener == null) {
      return;
    }
    ChannelLogger.INSTANCE.debug("WsChannelHelper.registerLister");
    WsChannelAgent.INSTANCE.registerListener(2206, listener);
  }

  void unregisterListener(WsMessageListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 26187).isSupported) {
      return;
    }
    if (listener == null) {
      return;
    }
    ChannelLogger.INSTANCE.debug("WsChannelHelper.unregisterLister");
    WsChannelAgent.INSTANCE.unregisterListener(2206, listener);
  }

  void reconnectWsChannel(String frontierUrl) {
    if (PatchProxy.proxy(new Object[]{frontierUrl}, this, patchRedirect, false, 26188).isSupported) {
      return;
    }
    // When m.a reports true for the url, the url is logged as an error and nothing else happens.
    if (m.a(frontierUrl)) {
      Bundle bundle = new Bundle();
      bundle.putString("frontierUrl", frontierUrl);
      ChannelLogger.INSTANCE.error("WsChannelHelper.reconnectWsChannel null", null, bundle);
      return;
    }
    // An already connected channel is left alone, so repeated calls made while connected issue no
    // new connect.
    if (WsChannelAgent.INSTANCE.isConnected(2206)) {
      ChannelLogger.INSTANCE.debug("WsChannelHelper.reconnectWsChannel active");
      return;
    }
    ChannelLogger.INSTANCE.error("WsChannelHelper.reconnectWsChannel inactive", null, null);
    // Unlike openWsChannel, this path marks no ChannelTimer start and does not log the url before
    // connecting.
    ConnectInfo connectInfo = buildWsRequest(frontierUrl);
    if (connectInfo == null) {
      return;
    }
    WsChannelAgent.INSTANCE.connect(connectInfo);
  }

  private ConnectInfo buildWsRequest(@NonNull String frontierUrl) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{frontierUrl}, this, patchRedirect, false, 26189);
    if (result.isSupported) {
      return (ConnectInfo) result.result;
    }

    List<String> urlList = new ArrayList<>();
    if (frontierUrl.indexOf('?') <= -1 || frontierUrl.indexOf('=') <= -1) {
      Bundle bundle = new Bundle();
      bundle.putString("frontierUrl", frontierUrl);
      ChannelLogger.INSTANCE
          .error("WsChannelHelper.buildWsRequest invalid url", null, bundle);
      return null;
    }
    // Only the part before the query string is used as the connection url
    urlList.add(frontierUrl.substring(0, frontierUrl.indexOf('?')));
    // Device and install ids, sid and user id are read by invoking their functions at build time,
    // so each connect or reconnect uses the values current at that moment.
    AppConfig2 appConfig = ClassroomConfig2.get().getAppProperty();
    String accessKey = ClassroomConfig2.get().getAppVersion();
    Token token = AuthorizationManager.Companion.inst().token();
    // Without a token, the classroom_token header is sent as an empty string rather than left out.
    String classroomToken = token != null ? token.getToken() : "";

    ConnectInfo connectInfo = ConnectInfo.Builder.create(2206)
        .setPlatformId(getPlatformId())
        .setAppKey(getAppId())
        .setAid(appConfig.getAid())
        .setDeviceId(appConfig.getDeviceId().invoke())
        .setInstallId(appConfig.getInstallId().invoke())
        .setAppVersion(appConfig.getAppVersion())
        .addHeader("classroom_token", classroomToken)
        .setUrls(urlList)
        .addParam("group_id", parseGroupId(frontierUrl))
        .addParam("ttnet_delay_reconnect", "0")
        .addParam("sid", ClassroomConfig2.get().getAccountInfo().getSid().invoke())
        .addParam("token", accessKey)
        .addParam("room_id", ClassroomConfig2.get().getAppName())
        .addParam("user_id", ClassroomConfig2.get().getAccountInfo().getUserId().invoke())
        .build();

    return connectInfo;
  }

  /**
   * If the query holds several parameters, all of them after the first '=' are kept, so "?a=1&b=2"
   * yields "1&b=2".
   */
  private String parseGroupId(@NonNull String frontierUrl) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{frontierUrl}, this, patchRedirect, false, 26190);
    if (result.isSupported) {
      return (String) result.result;
    }

    // Everything after the first '=' is taken as the group id
    return frontierUrl.substring(frontierUrl.indexOf('=') + 1);
  }

  /**
   * Reads the app key from the app property on each call, with no caching.
   */
  private static String getAppId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26193);
    if (result.isSupported) {
      return (String) result.result;
    }
    return ClassroomConfig2.get().getAppProperty().getAppKey();
  }

  private static int getPlatformId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26194);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    return ClassroomConfig2.get().getAppProperty().getFpid();
  }
}
