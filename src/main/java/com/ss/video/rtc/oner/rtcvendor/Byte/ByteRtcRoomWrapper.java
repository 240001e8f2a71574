/*
 * Wraps a vendor IRtcRoom so that it can be used through RtcRoomAdapter, and relays the room's
 * vendor events back to the caller. Outbound calls check that the room still exists, forward to
 * it, log, and usually send an OnerReport entry tagged with the room and user ids. Inbound events
 * arrive at one inner IRtcRoomEventHandler. Room-scoped events are converted and passed to the
 * app's OnerRtcRoomEventHandler, which is held weakly. Local-device events go to the engine
 * wrapper's own event handler instead. setRtcRoomEventHandler is what registers the inner handler
 * with the room, and destroy nulls the room so that later calls do nothing.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.IRtcRoom;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcRoomEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Locale;

public class ByteRtcRoomWrapper implements RtcRoomAdapter {
    private final static String TAG = "ByteRtcRoomWrapper";

    /**
     * Set once by the constructor. It tags every forwarded callback and report, because several
     * vendor callbacks carry no room id of their own.
     */
    String mRoomId = "";
    /**
     * Stays at its initial value until joinChannel assigns it, so reports and callbacks such as
     * onLeaveChannel, onChannelWarning and onConnectionLost only carry the real user after a join.
     */
    String mUserId = "";
    /**
     * A weak reference, so this wrapper does not keep the app's handler alive. Once the handler is
     * collected, every room-scoped event is quietly dropped by getOnerHander.
     */
    private WeakReference<OnerRtcRoomEventHandler> mHandler = null;
    /**
     * Becomes null after destroy. Every outbound method except setRtcRoomEventHandler checks it
     * first, so calls made after destroy are no-ops returning 0, or -1 where noted.
     */
    IRtcRoom mRtcRoom = null;
    /**
     * The owning engine wrapper. It supplies the render callback, the engine-level event handler,
     * the external-video-source flag and remote render teardown.
     */
    private ByteRtcEngineWrapper mEngine = null;

    /**
     * Package-private so that only the engine wrapper creates rooms. Construction does not
     * register any event handler; that waits for setRtcRoomEventHandler.
     */
    ByteRtcRoomWrapper(ByteRtcEngineWrapper engineWrapper, String roomId, IRtcRoom rtcRoom) {
        mRoomId = roomId;
        mRtcRoom = rtcRoom;
        mEngine = engineWrapper;
    }

    @Override
    public String channelId() {
        return mRoomId;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    /**
     * Calling this again only replaces the weak target. The same inner handler instance is
     * registered with the room each time.
     */
    @Override
    public void setRtcRoomEventHandler(OnerRtcRoomEventHandler eventHandler) {
        OnerLogUtil.d(TAG, "setRtcRoomEventHandler");
        mHandler = new WeakReference<>(eventHandler);
        mRtcRoom.setRTCRoomEventHandler(mByteRtcRoomEventHandler);
    }

    @Override
    public int setRemoteRenderMode(String uid, int renderMode) {
        return 0;
    }

    /**
     * Both audience variants map to the vendor's silent-audience role, so CLIENT_ROLE_AUDIENCE and
     * CLIENT_ROLE_AUDIENCE_SILENT behave the same. A role outside the switch sets nothing on the
     * room but is still reported, and 0 is returned either way.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setClientRole");
            switch (role) {
                case CLIENT_ROLE_BROADCASTER:
                    mRtcRoom.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                    break;
                case CLIENT_ROLE_AUDIENCE:
                case CLIENT_ROLE_AUDIENCE_SILENT:
                    mRtcRoom.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                    break;
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{role:%s}", role), "setClientRole", mRoomId, mUserId);
        }

        return 0;
    }

    /**
     * After this call mRtcRoom is null, so a second destroy, or any later forwarding call, does
     * nothing. setChannelProfile and setupRemoteVideo return -1 from then on.
     */
    @Override
    public int destroy() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "destroy");
            mRtcRoom.destroy();
            OnerReport.sdkRtcAPICall(0, "", "destroy", mRoomId, mUserId);
            mRtcRoom = null;
        }

        return 0;
    }

    /**
     * mUserId is stored before the null check, so it is updated even on a destroyed room. This
     * report uses sdkRtcAPICallDirect, unlike the sdkRtcAPICall used by the other methods.
     */
    @Override
    public int joinChannel(String accessToken, String uid) {
        mUserId = uid;
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "joinChannel uid : " + uid);
            mRtcRoom.joinRoom(accessToken, null, uid);
            // the token itself is not reported, only whether one was given
            OnerReport.sdkRtcAPICallDirect(0, String.format(Locale.getDefault(),
                    "{token:%s, uid:%s}",
                    accessToken == null ? "" : "***",
                    uid),
                    "joinChannel", mRoomId, mUserId);
        }

        return 0;
    }

    /**
     * Only leaves the room and keeps mRtcRoom, so the same wrapper can join again; releasing the
     * room is left to destroy.
     */
    @Override
    public int leaveChannel() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "leaveChannel");
            mRtcRoom.leaveRoom();
            OnerReport.sdkRtcAPICall(0, "", "leaveChannel", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int publish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "publish");
            mRtcRoom.publish();
            OnerReport.sdkRtcAPICall(0, "", "publish", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int unpublish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "unpublish");
            mRtcRoom.unpublish();
            OnerReport.sdkRtcAPICall(0, "", "unpublish", mRoomId, mUserId);
        }

        return 0;
    }

    /**
     * The only outbound method here that can return a failure. It returns -1 when the room is gone
     * or the profile is none of the four mapped values, and in that case it also files an error
     * report.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile channelProfile) {
        int ret = 0;
        if (mRtcRoom != null) {
            switch (channelProfile) {
                case CHANNEL_PROFILE_COMMUNICATION:
                    mRtcRoom.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION);
                    break;
                case CHANNEL_PROFILE_LIVE_BROADCASTING:
                    mRtcRoom.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    break;
                case CHANNEL_PROFILE_GAME:
                    mRtcRoom.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_GAME);
                    break;
                case CHANNEL_PROFILE_CLOUD_GAME:
                    mRtcRoom.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_CLOUD_GAME);
                    break;
                default:
                    // Example: an unmapped profile leaves ret at -1, which triggers the error
                    // report below and is returned to the caller.
                    ret = -1;
                    break;
            }
        } else {
            // A destroyed room takes this path, so the caller gets -1 plus an error report rather
            // than a silent 0.
            ret = -1;
        }

        if (ret != 0) {
            OnerReport.error(ret, "Provider setChannelProfile return error", "", mRoomId, mUserId);
        }
        return ret;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams");
            mRtcRoom.setDefaultMuteAllRemoteAudioStreams(mute);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{muted:%b}", mute), "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams");
            mRtcRoom.setDefaultMuteAllRemoteVideoStreams(mute);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{muted:%b}", mute), "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUserId);
        }

        return 0;
    }

    /**
     * The vendor API has separate mute and unmute calls, so the boolean chooses which one to call.
     * The same pattern is used by the three mute methods that follow.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams");
            if (mute) {
                mRtcRoom.muteAllRemoteAudioStreams();
            } else {
                mRtcRoom.unmuteAllRemoteAudioStreams();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{muted:%b}", mute), "muteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteAudioStream");
            if (mute) {
                mRtcRoom.muteRemoteAudioStream(uid);
            } else {
                mRtcRoom.unmuteRemoteAudioStream(uid);
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{uid:%s, muted:%b}", uid, mute), "muteRemoteAudioStream", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams");
            if (mute) {
                mRtcRoom.muteAllRemoteVideoStreams();
            } else {
                mRtcRoom.unmuteAllRemoteVideoStreams();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{muted:%b}", mute), "muteAllRemoteVideoStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean mute) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteVideoStream");
            if (mute) {
                mRtcRoom.muteRemoteVideoStream(uid);
            } else {
                mRtcRoom.unmuteRemoteVideoStream(uid);
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{uid:%s, muted:%b}", uid, mute), "muteRemoteVideoStream", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int streamType) {
        return 0;
    }

    /**
     * The Oner transcoding settings are converted to the vendor LiveTranscoding type before they
     * are enabled. No report is sent, and 0 is returned whether or not the room exists.
     */
    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setLiveTranscoding");
            LiveTranscoding byteLiveTranscoding = ByteAttributeConvertUtils.convertOnerLiveTranscoding(transcoding);
            mRtcRoom.enableLiveTranscoding(byteLiveTranscoding);
        }
        return 0;
    }

    /**
     * canvas must not be null, since its fields are read directly. The result is whatever the
     * vendor room returns from setupRemoteVideoRender, or -1 when the room or the engine wrapper
     * is missing.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (mRtcRoom != null && mEngine != null) {
            // The sink uses the engine's shared render callback, so remote frames for this room
            // flow through the same callback as the engine's other renders.
            ByteVideoSink byteVideoSink = new ByteVideoSink(null, canvas.channelId, canvas.uid,
                    false, false, mEngine.getRenderCallback());

            // View precedence is surfaceView, then textureView, then a raw surface. If none is
            // set, the sink is still registered, with no view attached.
            if (canvas.surfaceView != null) {
                byteVideoSink.setRenderView(canvas.surfaceView);
            } else if (canvas.textureView != null) {
                byteVideoSink.setRenderView(canvas.textureView);
            } else if (canvas.surface != null) {
                byteVideoSink.setRenderView(canvas.surface);
            }

            return mRtcRoom.setupRemoteVideoRender(byteVideoSink, canvas.uid);
        }
        return -1;
    }

    /**
     * The interval and smooth values pass straight through without checks, and 0 is returned even
     * when the room is gone.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioVolumeIndication(interval, smooth);
        }

        return 0;
    }

    /**
     * Single vendor listener for this room. Room-scoped events go to the app handler with mRoomId
     * attached. Local audio and video events, and volume indication, go to mEngine's engine-level
     * handler, so they are delivered even when no room handler is set.
     */
    private IRtcRoomEventHandler mByteRtcRoomEventHandler = new IRtcRoomEventHandler() {
        // Returns null when setRtcRoomEventHandler was never called or the handler has been
        // collected. Every room-scoped callback returns early in that case.
        OnerRtcRoomEventHandler getOnerHander() {
            if (mHandler == null) return null;
            OnerRtcRoomEventHandler onerRtcRoomEventHandler = mHandler.get();
            return onerRtcRoomEventHandler;
        }

        @Override
        public void onJoinRoomSuccess(String channel, String uid, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveRoom(IRtcEngineEventHandler.RtcStats rtcStats) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            // The vendor leave event carries only stats, so the stored room and user ids are
            // supplied here, and the stats are converted to the Oner type.
            onerHander.onLeaveChannel(mRoomId, mUserId, ByteAttributeConvertUtils.convertRtcStats(rtcStats));
        }

        @Override
        public void onRejoinRoomSuccess(String channel, String uid, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onWarning(int warn) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onChannelWarning(mRoomId, mUserId, warn);
        }

        @Override
        public void onError(int err) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onChannelError(mRoomId, mUserId, err);
        }

        // This event and the other empty overrides below are accepted from the vendor but not
        // passed on.
        @Override
        public void onTranscodingError(String url, int error) { }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int speakerNumber, int totalVolume) {
            // Nothing is sent when there is no engine handler or the speaker array is null or
            // empty. The vendor's speakerNumber and totalVolume are ignored; each entry is
            // re-tagged with mRoomId.
            if (mEngine != null && mEngine.getRtcEventHandler() != null && speakers != null && speakers.length != 0) {
                AudioVolumeInfo[] audioSpeakers = new AudioVolumeInfo[speakers.length];
                int TotalVolumeFixed = 0;

                for (int i = 0; i < speakers.length; i++) {
                    IRtcEngineEventHandler.AudioVolumeInfo speaker = speakers[i];
                    audioSpeakers[i] = new AudioVolumeInfo(mRoomId, speaker.uid, speaker.volume);

                    // The total is recomputed as the sum of the per-speaker volumes. Example: two
                    // speakers at 30 and 50 give 80, whatever the vendor's totalVolume was.
                    TotalVolumeFixed += speaker.volume;
                }

                mEngine.getRtcEventHandler().onAudioVolumeIndication(audioSpeakers, TotalVolumeFixed);
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRtcStats(mRoomId, ByteAttributeConvertUtils.convertRtcStats(stats));
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            // Sending and receiving quality are converted separately into the Oner network quality
            // scale.
            onerHander.onNetworkQuality(mRoomId, uid,
                    ByteAttributeConvertUtils.convertToOnerNetworkQuality(txQuality),
                    ByteAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality));
        }

        @Override
        public void onAudioQuality(String s, int i, short i1, short i2) { }

        @Override
        public void onUserMessageReceived(String s, String s1) { }

        @Override
        public void onUserBinaryMessageReceived(String s, ByteBuffer byteBuffer) { }

        @Override
        public void onUserMessageSendResult(long l, int i) { }

        @Override
        public void onRoomMessageReceived(String s, String s1) { }

        @Override
        public void onRoomBinaryMessageReceived(String s, ByteBuffer byteBuffer) { }

        @Override
        public void onRoomMessageSendResult(long l, int i) { }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onUserJoined(mRoomId, uid, elapsed);
        }

        // Unlike most callbacks, this one does not return when the app handler is missing, because
        // the render cleanup below must run either way.
        @Override
        public void onUserOffline(String uid, int reason) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander != null) {
                onerHander.onUserOffline(mRoomId, uid, reason);
            }
            // Passing a null view clears the remote render for the departed user. It is posted to
            // the worker pool so that it does not run on the vendor callback thread.
            OnerThreadpool.postToWorker(()->{
                mEngine.setupRemoteVideoRender(null, mRoomId, uid);
            });
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onUserMuteAudio(mRoomId, uid, muted);
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onUserEnableLocalAudio(mRoomId, uid, enabled);
        }

        // Local audio stats are engine-wide, so they go to the engine handler rather than the room
        // handler.
        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onLocalAudioStats(ByteAttributeConvertUtils.convertLocalAudioStats(stats));
            }
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRemoteAudioStats(mRoomId, ByteAttributeConvertUtils.convertRemoteAudioStats(stats));
        }

        @Override
        public void onConnectionLost() {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onConnectionLost(mRoomId, mUserId);
        }

        @Override
        public void onConnectionInterrupted() { }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onFirstRemoteAudioFrame(mRoomId, uid, elapsed);
        }

        @Override
        public void onStreamPublished(String s, int i) { }

        @Override
        public void onStreamPublishSucceed(String s, boolean b) { }

        @Override
        public void onStreamUnpublished(String s) { }

        @Override
        public void onStreamSubscribed(int i, String s, SubscribeConfig subscribeConfig) { }

        // Only screen-share streams are reported on add; other streams are not forwarded from this
        // callback.
        @Override
        public void onStreamAdd(ByteStream stream) {
            if (stream.isScreen) {
                OnerRtcRoomEventHandler onerHander = getOnerHander();
                if (onerHander == null) return;

                onerHander.onScreenStreamAdd(mRoomId, stream.userId);
            }
        }

        // As with add, only screen streams are forwarded, and the vendor removal reason is
        // converted to the Oner enum.
        @Override
        public void onStreamRemove(ByteStream stream, IRtcEngineEventHandler.RtcStreamRemoveReason reason) {
            if (stream.isScreen) {
                OnerRtcRoomEventHandler onerHander = getOnerHander();
                if (onerHander == null) return;

                onerHander.onScreenStreamRemove(mRoomId, stream.userId,
                        ByteAttributeConvertUtils.convertToOnerRtcStreamRemoveReason(reason));
            }
        }

        // When the engine feeds video from an external source, the camera's first-frame event is
        // suppressed, so the engine handler never receives it in that mode.
        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mEngine != null && mEngine.isExtVideoSource()) {
                return;
            }

            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onFirstLocalScreenFrame(width, height, elapsed);
            }
        }

        // Width and height are dropped, because the Oner decoded event takes only the room, the
        // uid and the elapsed time.
        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onFirstRemoteVideoDecoded(mRoomId, uid, elapsed);
        }

        // Emits the decoded event before the frame event, so the app handler can receive
        // onFirstRemoteVideoDecoded from either this callback or the one above.
        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onFirstRemoteVideoDecoded(mRoomId, uid, elapsed);
            onerHander.onFirstRemoteVideoFrame(mRoomId, uid, width, height, elapsed);
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) { }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onVideoSizeChanged(mRoomId, uid, width, height, rotation);
        }

        // Local device state changes are engine-level and go to mEngine's handler when it exists.
        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onLocalAudioStateChanged(state, error);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onLocalVideoStateChanged(state, error);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRemoteAudioStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRemoteVideoStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onUserMuteVideo(mRoomId, uid, muted);
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onUserEnableLocalVideo(mRoomId, uid, enabled);
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            if (mEngine != null && mEngine.getRtcEventHandler() != null) {
                mEngine.getRtcEventHandler().onLocalVideoStats(ByteAttributeConvertUtils.convertLocalVideoStats(stats));
            }
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRemoteVideoStats(mRoomId, ByteAttributeConvertUtils.convertRemoteVideoStats(stats));
        }

        // The vendor stream array is converted into Oner stream info before it is handed to the
        // app, together with the unchanged login code.
        @Override
        public void onLoginCompletion(int code, ByteStream[] streams) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onLoginCompletion(code,
                    ByteAttributeConvertUtils.convertOnerStreamInfo(streams));
        }

        // The vendor stream-switch record is converted into its Oner counterpart; no room id is
        // attached to this event.
        @Override
        public void onRemoteStreamSwitch(IRtcEngineEventHandler.RemoteStreamSwitch rss) {
            OnerRtcRoomEventHandler onerHander = getOnerHander();
            if (onerHander == null) return;

            onerHander.onRemoteStreamSwitch(
                    ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(rss));
        }
    };
}
