/*
 * Implements RtcEngineApi on an IOnerSDKProxy engine obtained from EngineRegistry, and turns that
 * SDK's callbacks into calls on the manager package's RtcEngineApi listener. The constructor first
 * obtains the shared engine and reports whether it was preloaded. It then routes callbacks through
 * a RtcEngineEventForwarder into the engineHandler field and applies a fixed audio, video and role
 * setup. Callers then store a channel through setRtcChannelInfo or joinRoom; leaving, remote view
 * binding and stats forwarding all read that stored id. Most methods that drive the engine do
 * nothing when onerProxy is null, which it stays if the constructor throws before assigning it.
 */
package com.edu.classroom.rtc.manager.engine.oner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.engine.EngineHandlerHolder;
import com.edu.classroom.base.engine.WrappedEngine;
import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.base.sdkmonitor.MonitorReporter;
import com.edu.classroom.base.utils.RecentStatusTracker;
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.oner.ClassroomOnerDefines;
import com.edu.classroom.compat.oner.OnerDeviceConfig;
import com.edu.classroom.compat.oner.OnerRoleConfig;
import com.edu.classroom.compat.oner.VideoCanvas2;
import com.edu.classroom.rtc.api.ClassroomOnerStrategy;
import com.edu.classroom.rtc.api.RtcEngineListener;
import com.edu.classroom.rtc.api.RtcEventReporter;
import com.edu.classroom.rtc.api.RtcEventReporter2;
import com.edu.classroom.rtc.api.RtcRoomListener;
import com.edu.classroom.rtc.api.UserStream;
import com.edu.classroom.rtc.api.engine.RtcEngineApi;
import com.edu.classroom.rtc.api.entity.ClientRole;
import com.edu.classroom.rtc.manager.ClassroomOnerMapper;
import com.edu.classroom.rtc.manager.engine.EngineRegistry;
import com.edu.classroom.rtc.manager.engine.RtcEngineEventForwarder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;

import org.json.JSONObject;

public class OnerRtcEngine implements RtcEngineApi {
	/**
	 * Static hook consulted by PatchProxy.proxy in the guarded methods; a supported result
	 * replaces the method body and its return value.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Handler holder of the registry engine; the constructor installs the event forwarder on it so
	 * SDK events reach engineHandler.
	 */
	private EngineHandlerHolder preloadEngine;
	private Context context;
	private Handler mainHandler;
	/**
	 * The SDK engine that every control call goes through; it stays null if the constructor fails
	 * before assigning it, which is why most methods test it first.
	 */
	private IOnerSDKProxy onerProxy;
	/**
	 * Receiver of the translated SDK events; each engineHandler method checks it for null before
	 * calling it.
	 */
	private com.edu.classroom.rtc.manager.engine.RtcEngineApi listener;
	private String userId;
	/**
	 * Assigned only by setRtcChannelInfo and joinRoom, so it is null during construction and until
	 * one of them runs.
	 */
	private String channelId;
	private String appId;
	/**
	 * The current fallback options are kept here so onJsonMessage can add them to each log;
	 * setPullFallback is the only shown code that changes the subscribe option.
	 */
	private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallbackOption = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
	private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallbackOption = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;
	/**
	 * Timing collector: joinRoom records the join begin, onUserCamera records a join result,
	 * onLocalMediaStateChanged records the first local frame, and destroy releases it.
	 */
	private RtcEventReporter2 sdkStats = new RtcEventReporter2();
	private boolean joined = false;
	private long lastConnectTime = 0;
	private long lastDisconnectTime = 0;
	private int videoWidth = 100;
	private int videoBitrate = 10000;
	/**
	 * Callback target sitting behind the RtcEngineEventForwarder; each override maps one SDK event
	 * onto a listener call or a reporter on the caller's thread. The exception is remote view
	 * creation, which is posted to the main thread.
	 */
	private IClassroomOnerEngineHandler engineHandler = new IClassroomOnerEngineHandler() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onEnd() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38970).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.destroy();
			}
		}

		@Override
		public void onUserLoss(String channelId, String uid, int rxQualityMos, int txQualityMos) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(rxQualityMos), new Integer(txQualityMos)}, this, changeQuickRedirect, false, 38971).isSupported) {
				return;
			}
			// When the uid is the local user's, the receive quality is stored as status A; for any
			// other uid the send quality is stored as status B, and that user's receive value is
			// not used.
			if (TextUtils.equals(uid, OnerRtcEngine.this.userId)) {
				RecentStatusTracker.INSTANCE.setStatusA(rxQualityMos);
			} else {
				RecentStatusTracker.INSTANCE.setStatusB(txQualityMos);
			}
		}

		@Override
		public void onUserCamera(String channelId, String uid, int error) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(error)}, this, changeQuickRedirect, false, 38972).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				// The error code is passed on as an unpublish request for that user, while the
				// join result is recorded with code 0 whatever the error was.
				OnerRtcEngine.this.listener.unpublishStream(channelId, uid, error);
			}
			OnerRtcEngine.this.sdkStats.onJoinResult(channelId, 0);
		}

		@Override
		public void onLeave() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38973).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.stopEngine();
			}
		}

		@Override
		public void onUserResolution(String channelId, String uid, int error) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(error)}, this, changeQuickRedirect, false, 38974).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.unsubscribeStream(channelId, uid, error);
			}
		}

		@Override
		public void onStreamSize(String channelId, String uid, int loginState, int connectState, int errorCode) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(loginState), new Integer(connectState), new Integer(errorCode)}, this, changeQuickRedirect, false, 38975).isSupported) {
				return;
			}
			// Only users for whom the listener already reports a stream get a view; errorCode
			// travels on as the view type handed to the listener.
			if (OnerRtcEngine.this.listener != null && OnerRtcEngine.this.listener.hasStream(uid)) {
				// The remote view is created and bound on the main thread
				OnerRtcEngine.this.mainHandler.post(() -> {
						renderRemoteView(uid, errorCode);
				});
			}
		}

		// Creates a new TextureView from the SDK and binds it as the user's remote canvas on the
		// stored channel, then gives it to the listener; without an engine nothing is created.
		private void renderRemoteView(String uid, int type) {
			if (PatchProxy.proxy(new Object[]{uid, new Integer(type)}, this, changeQuickRedirect, false, 38990).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.onerProxy != null) {
				TextureView view = OnerRtcEngine.this.onerProxy.createTextureView(OnerRtcEngine.this.context);
				OnerRtcEngine.this.setupRemoteView(OnerRtcEngine.this.onerProxy, view, uid);
				if (OnerRtcEngine.this.listener != null) {
					OnerRtcEngine.this.listener.setupRemoteView(OnerRtcEngine.this.channelId, uid, view, type);
				}
			}
		}

		@Override
		public void onErrorCode(int state) {
			if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 38976).isSupported) {
				return;
			}
			// The error state is passed to the listener as its role value and is also reported as
			// an engine error.
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setRole(state);
			}
			RtcEventReporter.INSTANCE.reportEngineError(state);
		}

		@Override
		public void onLocalMediaStateChanged(int width, int height, int rotation) {
			if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 38977).isSupported) {
				return;
			}
			// Width, height and rotation are ignored; the event only marks the first local video
			// frame in sdkStats.
			OnerRtcEngine.this.sdkStats.onFirstLocalVideoFrame();
		}

		@Override
		public void onUserVolume(String channelId, String channel, int elapsed) {
			if (PatchProxy.proxy(new Object[]{channelId, channel, new Integer(elapsed)}, this, changeQuickRedirect, false, 38978).isSupported) {
				return;
			}
			// Only the elapsed value is reported, as the launch detail for the first audio frame;
			// both channel arguments are ignored.
			EventMonitor.reportDetailLaunch("first_audio_frame", elapsed);
		}

		@Override
		public void onUserCodec(String channelId, String channel, int elapsed) {
			if (PatchProxy.proxy(new Object[]{channelId, channel, new Integer(elapsed)}, this, changeQuickRedirect, false, 38979).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				// The elapsed value is forwarded unchanged as the listener's client role.
				OnerRtcEngine.this.listener.setClientRole(elapsed);
			}
		}

		@Override
		public void onUserQuality(String channelId, String uid, int elapsed) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(elapsed)}, this, changeQuickRedirect, false, 38980).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				// The value goes through the same setAudioMode call that onTimeout, onUserOffline
				// and onConnectionBanned use with the fixed codes 0, 1 and 2.
				OnerRtcEngine.this.listener.setAudioMode(elapsed);
			}
		}

		@Override
		public void onUserRtcStats(String channelId, String channel, IClassroomOnerEngineHandler.RtcStats2 stats) {
			if (PatchProxy.proxy(new Object[]{channelId, channel, stats}, this, changeQuickRedirect, false, 38981).isSupported) {
				return;
			}
			// Like onUserNetwork and onRemoteVideoStats, this forwards with the stored channelId
			// rather than the channel argument of the callback.
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setPublishHandler(OnerRtcEngine.this.channelId, stats);
			}
		}

		@Override
		public void onUserNetwork(String channelId, String uid, int elapsed) {
			if (PatchProxy.proxy(new Object[]{channelId, uid, new Integer(elapsed)}, this, changeQuickRedirect, false, 38982).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.pushStream(OnerRtcEngine.this.channelId, uid, elapsed);
			}
		}

		@Override
		public void onSpeakers(IClassroomOnerEngineHandler.UserVolume[] volumes, int count) {
			if (PatchProxy.proxy(new Object[]{volumes, new Integer(count)}, this, changeQuickRedirect, false, 38983).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				// The volume array and its count go to the listener unchanged; no filtering or
				// trimming happens here.
				OnerRtcEngine.this.listener.setEffectList(volumes, count);
			}
		}

		@Override
		public void onTimeout() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38984).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				// A timeout maps to code 0; offline maps to 1 and banned maps to 2 in the two
				// handlers below.
				OnerRtcEngine.this.listener.setAudioMode(0);
			}
		}

		@Override
		public void onUserOffline(String channelId, String channel) {
			if (PatchProxy.proxy(new Object[]{channelId, channel}, this, changeQuickRedirect, false, 38985).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setAudioMode(1);
			}
		}

		@Override
		public void onConnectionBanned() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38986).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setAudioMode(2);
			}
		}

		@Override
		public void onJsonMessage(String type, JSONObject log) {
			if (PatchProxy.proxy(new Object[]{type, log}, this, changeQuickRedirect, false, 38987).isSupported) {
				return;
			}
			// A null log is skipped, because the context fields below are written into the given
			// object itself.
			if (log == null) {
				return;
			}

			// Adds the role, host id, channel, SDK and app versions and both fallback options to
			// the caller's JSON before it goes to the monitor. Any failure in a put or a config
			// read drops the whole log without a report.
			try {
				log.put("ex_app_role", "student");
				log.put("ex_host_id", ClassroomConfig2.get().getAppProperty().getAid());
				log.put("ex_channel", ClassroomConfig2.get().getAppProperty().getChannel());
				log.put("ex_sdk_version", "3.0.6.1");
				log.put("ex_app_version", ClassroomConfig2.get().getAppProperty().getAppVersion());
				log.put("ex_send_fallback_option", OnerRtcEngine.this.publishFallbackOption);
				log.put("ex_pull_fallback_option", OnerRtcEngine.this.subscribeFallbackOption);
				MonitorReporter.INSTANCE.monitorCommonLog(type, log);
			} catch (Exception e) {
			}
		}

		@Override
		public void onRemoteVideoStats(String uid, IClassroomOnerEngineHandler.RemoteVideoStats2 stats) {
			if (PatchProxy.proxy(new Object[]{uid, stats}, this, changeQuickRedirect, false, 38988).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setSubscribeHandler(OnerRtcEngine.this.channelId, stats);
			}
		}

		@Override
		public void onLocalVideoStats(IClassroomOnerEngineHandler.LocalVideoStats2 stats) {
			if (PatchProxy.proxy(new Object[]{stats}, this, changeQuickRedirect, false, 38989).isSupported) {
				return;
			}
			if (OnerRtcEngine.this.listener != null) {
				OnerRtcEngine.this.listener.setStateHandler(stats);
			}
		}
	};

	/**
	 * Every setup step runs inside one try block, so a failure part way through leaves the later
	 * settings unapplied. If the failure comes before onerProxy is assigned, the engine stays null
	 * and most later calls become no-ops.
	 */
	public OnerRtcEngine(Context context, boolean preload, String appId, String rtcAppKey, ExecutorService executor, com.edu.classroom.rtc.manager.engine.RtcEngineApi listener, Boolean enableRTCHardwareEncoding) {
		this.context = context;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.listener = listener;
		this.appId = appId;
		// The user id is read once here; onUserLoss compares callback uids against it.
		this.userId = (String)ClassroomConfig2.get().getAccountInfo().getUserId().invoke();
		try {
			// strategy is true unless the network config's boe flag is set, and it is passed on to
			// obtainEngine.
			boolean strategy = !ClassroomConfig2.get().getNetworkConfig().getBoe();
			final WrappedEngine engine = EngineRegistry.obtainEngine(context, appId, strategy, false);
			JSONObject state = new JSONObject();
			JSONObject intervalJob = new JSONObject();
			JSONObject categoryJson = new JSONObject();
			JSONObject logJson = new JSONObject();
			categoryJson.put("sence", "live");
			// Reporting happens only when preload is false. A preloaded registry engine gives
			// state 0 plus the elapsed realtime since it was created, for example 5000 - 3800 =
			// 1200 ms. Otherwise the state is 1 and no time is sent.
			if (!preload) {
				if (engine.preload) {
					state.put("rtc_engine_preload_state", 0);
					intervalJob.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - engine.createTime);
					logJson.put("cost_time", SystemClock.elapsedRealtime() - engine.createTime);
					logJson.put("state", 0);
				} else {
					state.put("rtc_engine_preload_state", 1);
					logJson.put("state", 1);
				}

				EventMonitor.reportServiceEvent("classroom", "classroom_rtc_preload", state, intervalJob, categoryJson, logJson);
			}

			// The forwarder is installed on the holder before any configuration call, so events
			// raised by the calls below already reach engineHandler.
			this.preloadEngine = engine.proxyEngineHandler;
			this.onerProxy = engine.engine;
			RtcEngineEventForwarder forwarder = new RtcEngineEventForwarder();
			forwarder.setDelegate(this.engineHandler);
			this.preloadEngine.setEngineHandler(forwarder);
			// This pairs with onEngineLifeEnd in destroy.
			EngineRegistry.onEngineLifeStart();
			this.onerProxy.setBusinessId(rtcAppKey);
			this.onerProxy.setChannelProfile(ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
			// Hardware encoding is turned off unless the settings enable it
			this.onerProxy.setParameters("{\"agora\": [{\"rtc.min_playout_delay\": 50}, {\"che.audio.specify.codec\": \"OPUSFB\"}" + (((Boolean)ClassroomConfig2.get().getSettings().getHardwareEncodingEnabled().invoke()).booleanValue() ? "" : ",{\"che.hardware_encoding\": 0}") + "] }");
			// The initial role is silent audience; channelId is still null here because only
			// setRtcChannelInfo and joinRoom assign it.
			this.onerProxy.setUserRole(this.channelId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
			this.onerProxy.setEnableAudio(true);
			this.onerProxy.setEnableVideo(true);
			this.onerProxy.enableLocalAudio(true);
			this.onerProxy.setSpeakerphone(true);
			this.onerProxy.setLocalMute(false);
			// Dual stream sending starts off; setPullFallback and setPushDualStream can turn it on
			// later.
			this.onerProxy.enableSendDualStream(false);
			ClassroomConfig2.get().getSettings();
			// The initial encoder uses 320x240 at 15 fps with bitrate 200 and no resolution
			// strategy; the same numbers are reported to reportStreamConfig below.
			Pair<Integer, Integer> size = new Pair<>(320, 240);
			OnerRtcEngine.this.setVideoEncoderConfigWithStrategy(size.getFirst(), size.getSecond(), 15, 200, null);
			// The cache directory is set only when StorageUtils finds one; a null path leaves the
			// SDK default in place.
			File path = StorageUtils.getCacheDirectory(this.context);
			if (path != null) {
				this.onerProxy.setCacheDir(path.getAbsolutePath());
			}

			this.onerProxy.setVolumeIndication(300, 3);
			// The size is reported as the string "320,240", built from the same pair that
			// configured the encoder.
			RtcEventReporter.INSTANCE.reportStreamConfig(ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(), 300, size.getFirst() + "," + size.getSecond(), 15, 200);
		} catch (Exception e) {
		}

	}

	@Override
	public void setRtcChannelInfo(String channelId, String userId, String appId) {
		this.channelId = channelId;
	}

	@Override
	public boolean joinRoom(String channelId, String userId, String token, String optionalInfo) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{channelId, userId, token, optionalInfo}, this, changeQuickRedirect, false, 38946);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// The field is stored first because joinChannel below and the callbacks read the field,
		// not the argument.
		this.channelId = channelId;
		int ret = -1;

		try {
			if (this.onerProxy != null) {
				// prepareChannel runs before joinChannel for the same user and channel; ret stays
				// -1 if the engine is missing or either call throws.
				this.onerProxy.prepareChannel(userId, channelId, optionalInfo);
				ret = this.onerProxy.joinChannel(token, this.channelId, userId);
				RtcEventReporter.INSTANCE.onRoleChanged(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			RtcEventReporter.INSTANCE.reportExceptionError(e.toString());
		}

		// sdkStats receives the SDK's join code, or -1 when no join call completed, and the method
		// returns true whatever that code was.
		this.sdkStats.onJoinBegin(channelId, ret);
		return true;
	}

	@Override
	public void setVideoEncoderConfigWithStrategy(int videoWidth, int videoHeight, final int fps, int bitrate, ClassroomOnerStrategy strategy) {
		if (PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(fps), new Integer(bitrate), strategy}, this, changeQuickRedirect, false, 38948).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			this.onerProxy.setVideoConfig(videoWidth, videoHeight, fps, bitrate, ClassroomOnerMapper.INSTANCE.toResolutionStrategy(strategy));
		}
	}

	@Override
	public void leavePublishRoom(String channelId, boolean isAudience) {
		if (PatchProxy.proxy(new Object[]{channelId, new Byte(isAudience ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38949).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			if (isAudience) {
				this.onerProxy.setUserRole(this.channelId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
			}

			this.setVideoMuted(true);
			this.setVideoEnabled(true);
		}

		RtcEventReporter.INSTANCE.reportStopPublish();
	}

	/**
	 * A leave event carrying appId and the room id is reported before leaving. Exceptions from
	 * reporting or leaving are swallowed, and a failure while reporting skips leaveRoom.
	 */
	public void leaveChannelById(String channelId) {
		if (PatchProxy.proxy(new Object[]{channelId}, this, changeQuickRedirect, false, 38950).isSupported) {
			return;
		}
		if(onerProxy != null) {
			try {
				JSONObject scene = new JSONObject();
				scene.put("scene", "live");
				JSONObject category = new JSONObject();
				category.put("appId", appId);
				category.put("room_id", channelId);
				EventMonitor.reportServiceEvent("classroom", "rtc_engine_leavechannel", null, null, scene, category);
				onerProxy.leaveRoom(channelId);
			}catch (Exception ignore) {

			}
		}
	}

	@Override
	public void leaveRoom() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38951).isSupported) {
			return;
		}
		// The stored channelId is used, so leaveChannelById gets null if neither a join nor
		// setRtcChannelInfo has run.
		this.leaveChannelById(this.channelId);
	}

	@Override
	public void setRemoteVideoEnabled(String uid, boolean mute) {
		if (PatchProxy.proxy(new Object[]{uid, new Byte(mute ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38952).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			this.onerProxy.muteRemoteVideo(uid, mute);
			RtcEventReporter.INSTANCE.reportMuteAllVideo(uid, mute);
		}
	}

	@Override
	public void setRemoteAudioEnabled(String uid, boolean mute) {
		if (PatchProxy.proxy(new Object[]{uid, new Byte(mute ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38953).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			this.onerProxy.muteRemoteAudio(uid, mute);
			RtcEventReporter.INSTANCE.reportMuteAllAudio(uid, mute);
		}
	}

	@Override
	public void setUserAudioEnabled(String channel, String uid, boolean mute) {
		if (PatchProxy.proxy(new Object[]{channel, uid, new Byte(mute ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38954).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			// Unlike the other mute methods, this one reports nothing.
			this.onerProxy.muteRemoteAudioStream(channel, uid, mute);
		}
	}

	@Override
	public void setUserVideoEnabled(String channelId, String uid, boolean mute) {
		if (PatchProxy.proxy(new Object[]{channelId, uid, new Byte(mute ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38955).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			this.onerProxy.muteRemoteVideoStream(channelId, uid, mute);
			RtcEventReporter.INSTANCE.reportMuteAllVideo(channelId, mute);
		}
	}

	@Override
	public void enableVideo(boolean mute) {
	}

	@Override
	public boolean isAudioPublishedFlag() {
		return false;
	}

	@Override
	public void startPreview() {
	}

	@Override
	public TextureView startLocalView() {
		return null;
	}

	@Override
	public void pausePublish() {
	}

	@Override
	public void resumePublish() {
	}

	@Override
	public Map<String, UserStream> getRoomStreams(String channelId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{channelId}, this, changeQuickRedirect, false, 38956);
		if (result.isSupported) {
			return (Map) result.result;
		}
		return new HashMap<>();
	}

	@Override
	public Map<String, Map<String, UserStream>> getAllStreams() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38957);
		if (result.isSupported) {
			return (Map) result.result;
		}
		return new HashMap<>();
	}

	@Override
	public void stopPreview() {
	}

	@Override
	public void setAudioEnabled(boolean enabled) {
	}

	@Override
	public void setVideoEnabled(boolean enabled) {
	}

	@Override
	public void applyClientRole(String channelId, ClientRole role) {
		if (PatchProxy.proxy(new Object[]{channelId, role}, this, changeQuickRedirect, false, 38959).isSupported) {
			return;
		}
		if (this.onerProxy != null) {
			this.onerProxy.setUserRole(channelId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
		}
	}

	@Override
	public String getLocalStreamId() {
		return null;
	}

	/**
	 * Returns an empty string instead of null when there is no engine.
	 */
	public String getEngineVersion() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38960);
		if (result.isSupported) {
			return (String) result.result;
		}
		return this.onerProxy != null ? this.onerProxy.getVersion() : "";
	}

	@Override
	public void destroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38961).isSupported) {
			return;
		}
		this.sdkStats.release();
		EngineRegistry.onEngineLifeEnd();
		EngineRegistry.tryDestroyEngine(false);
		RtcEventReporter.INSTANCE.reportEngineDestroy();
	}

	/**
	 * Binds the view to uid on the stored channel and reports playback start; renderRemoteView
	 * calls it from the main thread.
	 */
	private void setupRemoteView(IOnerSDKProxy onerProxy, TextureView view, String uid) {
		if (PatchProxy.proxy(new Object[]{onerProxy, view, uid}, this, changeQuickRedirect, false, 38962).isSupported) {
			return;
		}
		onerProxy.setRemoteCanvas(this.channelId, new VideoCanvas2(view, 1, null, uid));
		RtcEventReporter.INSTANCE.reportStartPlayUser(uid);
	}

	@Override
	public void setPullFallback(boolean enabled) {
		if(PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, 38964).isSupported) {
			return;
		}
		if (this.onerProxy == null) return;
		this.onerProxy.enableSendDualStream(enabled);
		this.subscribeFallbackOption = enabled ? ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW : ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
		this.onerProxy.setSubscribeFallbackOptions(this.subscribeFallbackOption);
		RtcEventReporter.INSTANCE.reportEnableReceiveDual(enabled);
	}

	@Override
	public void setVideoMuted(boolean mute) {
	}

	@Override
	public void setAudioMuted(boolean mute) {
	}

	@Override
	public void setRemoteUserPriority(String uid, ClassroomOnerDefines.OnerRemoteUserPriority priority) {
		if(PatchProxy.proxy(new Object[]{uid, priority}, this, changeQuickRedirect, false, 38965).isSupported) {
			return;
		}
		if (this.onerProxy == null) return;
		this.onerProxy.setRemoteUserPriority(uid, priority);
	}

	@Override
	public void setLowStreamResolution(int videoWidth, int videoHeight, int bitrate, int fps) {
		if(PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(bitrate), new Integer(fps)}, this, changeQuickRedirect, false, 38966).isSupported) {
			return;
		}
		if (this.onerProxy == null) return;
		this.onerProxy.setVideoLowStreamResolution(videoWidth, videoHeight, bitrate, fps);
	}

	@Override
	public void setEffect(int val) {
	}

	@Override
	public void setMirrorMode(ClassroomOnerDefines.MirrorMode mode) {
	}

	@Override
	public void setEngineListener(RtcEngineListener listener) {
	}

	@Override
	public void setRtcListener(RtcRoomListener listener) {
	}


	@Override
	public void setStreamVolume(int state, int nativeState) {
	}

	@Override
	@SuppressLint("CheckResult")
	public boolean startPublish(String uid, int val, boolean isLocal) {
		return true;
	}

	@Override
	public boolean setUserVideoEnabledBy(String channelId, String uid, int elapsed) {
		return false;
	}

	@Override
	public void stopLocalView() {
	}

	@Override
	public void resetEffect() {
	}

	@Override
	public OnerDeviceConfig getDeviceConfig() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38967);
		if (result.isSupported) {
			return (OnerDeviceConfig) result.result;
		}
		// Returns null when there is no engine; getRoleConfig below behaves the same way.
		return this.onerProxy != null ? this.onerProxy.getDeviceConfig() : null;
	}

	@Override
	public OnerRoleConfig getRoleConfig(String channel) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 38968);
		if (result.isSupported) {
			return (OnerRoleConfig) result.result;
		}
		return this.onerProxy != null ? this.onerProxy.getRoleConfig(channel) : null;
	}

	@Override
	public void setVideoEncoderConfig(int videoWidth, int videoHeight, int fps, int bitrate) {
		setVideoEncoderConfigWithStrategy(videoWidth, videoHeight, fps, bitrate, null);
	}

	@Override
	public void enableStreamPublish(boolean enable) {
		if (this.onerProxy == null) return;
		this.onerProxy.setEnableBroadcast(enable);
	}

	@Override
	public void setPushDualStream(boolean enable) {
		if (this.onerProxy == null) return;
		this.onerProxy.enableSendDualStream(enable);
	}

	@Override
	public void setSpeakerEnabled(boolean enabled) {
		if (this.onerProxy == null) return;
		this.onerProxy.setSpeakerphone(enabled);
	}

	@Override
	public void switchCamera() {
		if (this.onerProxy == null) return;
		this.onerProxy.switchCamera();
	}

	@Override
	public boolean setRemoteVolume(String channelId, String uid, int volume) {
		// The result is true only when an engine exists and setUserVolume returns 0; a return of
		// -1, for example, gives false.
		return this.onerProxy != null && this.onerProxy.setUserVolume(channelId, uid, volume) == 0;
	}

	@Override
	public boolean isEngineConnected() {
		// The result is false when there is no engine, without asking the SDK.
		return this.onerProxy != null && this.onerProxy.isConnected();
	}

	@Override
	public String getCurrentPublishRoomId() {
		// This is the stored id from setRtcChannelInfo or joinRoom, which can differ from
		// getCurrentChannelId below, which asks the SDK.
		return this.channelId;
	}

	@Override
	public String getCurrentChannelId() {
		return this.onerProxy != null ? this.onerProxy.getChannelId() : null;
	}
}
