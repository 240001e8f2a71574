/*
 * Adapts the Oner engine interface onto the underlying RtcEngine. Each public override logs the
 * call, records it through OnerReport.sdkRtcAPICall, turns Oner enums or wrapper objects into the
 * engine's own arguments, and delegates to mEngine. In the other direction, the anonymous x
 * subclass is handed to RtcEngine.create in the constructor. Its callbacks log, report through
 * OnerReport.sdkRtcAPICallback and forward to an IOnerEngineHandler held only by a weak reference.
 * mEngine exists from construction until destroy, so every delegating method must be called inside
 * that window, and several overrides do nothing or return fixed values.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.VideoCanvas;
import com.ss.video.rtc.engine.f.x;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.handler.IOnerEngineHandler;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.stats.OnerAgoraRemoteVideoStats;
import com.ss.video.rtc.oner.utils.LogUtil;
import com.ss.video.rtc.oner.video.OnerByteVideoFrame;
import com.ss.video.rtc.oner.video.OnerByteVideoProfile;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Concrete Engine backed by RtcEngine. The superclass constructor receives the same context, appId
 * and handler, but the callbacks here read only this class's own weak reference to the handler.
 */
public class ByteRtcEngine extends Engine {

    /**
     * Holds the instance returned by RtcEngine.create. It is package-private and null again after
     * destroy, so any delegating method called then throws NullPointerException.
     */
    RtcEngine mEngine = null;

    /**
     * The callback object given to RtcEngine.create. It is built during field initialization,
     * before the constructor body runs, but its methods read mOnerHandler only when invoked. The
     * constructor assigns that field before registering this object, so the callbacks see it set.
     */
    private x mRtcEventHandler = new x() {
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            // The log line is written even when the handler is gone. Reporting with status 0 and
            // forwarding happen only while the weak reference still resolves. Most forwarding
            // callbacks below follow this log, check, report, forward order.
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d",
                        channel, uid, elapsed), "onJoinChannelSuccess");
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d",
                        channel, uid, elapsed), "onRejoinChannelSuccess");
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.i(4, String.format("byte rtc engine on warning warnz:%d", warn));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("warn:%d",
                        warn), "onWarning");
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int error) {
            LogUtil.i(4, String.format("byte rtc engine on error error:%d", error));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("err:%d",
                        error), "onError");
                mOnerHandler.get().onError(error);
            }
        }

        // This override, and the others whose body is only a super call, leave the event to the
        // base class. They make no call to the Oner handler or to OnerReport themselves.
        @Override
        public void onResponse(String resp) {
            super.onResponse(resp);
        }

        @Override
        public void onApiCallExecuted(String apiName, int result) {
            super.onApiCallExecuted(apiName, result);
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        // The body is empty, so stream-removal events are dropped here with no log, report or
        // forwarding.
        @Override
        public void onStreamRemove(String s, String s1) {

        }

        @Override
        public void onAudioQuality(String s, int i, short i1, short i2) {
            // Forwarded with its arguments in the same order, but unlike most callbacks here it
            // writes no log line and no OnerReport entry.
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(s, i, i1, i2);
            }
        }

        @Override
        public void onLeaveChannel(x.d_2 stats) {
            LogUtil.i(4, String.format("byte rtc engine on leave channel"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onLeaveChannel");
                // The handler receives null rather than a converted stats object, so
                // IOnerEngineHandler implementations must accept a null argument for this event.
                mOnerHandler.get().onLeaveChannel(null);
            }
        }

        @Override
        public void onRtcStats(x.d_2 stats) {
            // Only dereferences the weak reference and discards the result. Nothing is forwarded,
            // so the handler gets no RTC stats from this engine.
            mOnerHandler.get();
        }

        @Override
        public void onAudioVolumeIndication(x.a_2[] speakers, int totalVolume) {
            // Converts each speaker entry into an AudioVolumeInfo built from its a and b fields,
            // in that order, and keeps the array order. The conversion runs even when the handler
            // is gone. An empty speakers array gives the handler an empty array, and a null array
            // throws in the for-each.
            ArrayList<AudioVolumeInfo> listSpeakers = new ArrayList<>();
            for (x.a_2 volume : speakers) {
                listSpeakers.add(new AudioVolumeInfo(volume.a, volume.b));
            }
            if (mOnerHandler.get() != null) {
                // Sizing the target array to the list lets toArray fill and return that same
                // array. For example, three speakers produce a length-3 AudioVolumeInfo[] passed
                // together with totalVolume.
                mOnerHandler.get().onAudioVolumeIndication(listSpeakers.toArray(new AudioVolumeInfo[listSpeakers.size()]), totalVolume);
            }
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            // The tx and rx quality values go to the report and to the handler unchanged for the
            // given uid.
            LogUtil.i(4, String.format("byte rtc engine on user joined uid:%s txQuality:%d, rxQuality:%d", uid, txQuality, rxQuality));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, txQuality:%d, rxQuality:%d",
                        uid, txQuality, rxQuality), "onNetworkQuality");
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int i) {
            super.onLastmileQuality(i);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on user joined uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d",
                        uid, elapsed), "onUserJoined");
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            LogUtil.i(4, String.format("byte rtc engine on user off line uid:%s reason:%d", uid, reason));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, reson:%d",
                        uid, reason), "onUserOffline");
                mOnerHandler.get().onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            LogUtil.i(4, String.format("byte rtc engine on user mute audio uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b",
                        uid, muted), "onUserMuteAudio");
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        // Same log, check, report, forward sequence as the other user-state callbacks. The muted
        // flag reaches the handler unchanged.
        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            LogUtil.i(4, String.format("agora rtc engine on user mute video uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b",
                        uid, muted), "onUserMuteVideo");
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            LogUtil.i(4, String.format("byte rtc engine on user enable video uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b",
                        uid, enabled), "onUserEnableVideo");
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enabled) {
            LogUtil.i(4, String.format("onUserEnableAudio uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b",
                        uid, enabled), "onUserEnableAudio");
                mOnerHandler.get().onUserEnableAudio(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            LogUtil.i(4, String.format("byte rtc engine on user enable local video uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b",
                        uid, enabled), "onUserEnableLocalVideo");
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            LogUtil.i(4, String.format("byte rtc engine on user enable local audio uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b",
                        uid, enabled), "onUserEnableLocalAudio");
                mOnerHandler.get().onUserEnableLocalAudio(uid, enabled);
            }
        }

        // Remote video stats are converted by the static getRemoteVideoStats helper before
        // forwarding. Unlike the event callbacks, they are not sent to OnerReport.
        @Override
        public void onRemoteVideoStats(x.c_2 stats) {

            LogUtil.i(4, String.format("byte rtc engine on remote video stats"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(OnerAgoraRemoteVideoStats.getRemoteVideoStats(stats));
            }
        }

        @Override
        public void onLocalVideoStats(x.b_2 stats) {
            super.onLocalVideoStats(stats);
        }

        // Width, height and elapsed reach the report string and the handler exactly as the engine
        // delivered them, with no scaling or validation.
        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on first remote video frame uid:%s witdh:%d heighit:%d elapsed:%d",
                    uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d elapsed:%d",
                        uid, width, height, elapsed), "onFirstRemoteVideoFrame");
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d",
                    width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("width:%d, height:%d elapsed:%d",
                        width, height, elapsed), "onFirstLocalVideoFrame");
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            LogUtil.i(4, String.format("byte rtc engine on first remote video decoded frame uid:%s witdh:%d heighit:%d elapsed:%d",
                    uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d elapsed:%d",
                        uid, width, height, elapsed), "onFirstRemoteVideoDecoded");
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        // The fourth argument is a rotation value. The report labels it rotation, and it is
        // forwarded unchanged with width and height.
        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            LogUtil.i(4, String.format("byte rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d",
                    uid, width, height, rotation));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d rotation:%d",
                        uid, width, height, rotation), "onVideoSizeChanged");
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        // The three connection-state callbacks carry no data, so each reports an empty detail
        // string before notifying the handler.
        @Override
        public void onConnectionLost() {
            LogUtil.i(4, String.format("byte rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format(""), "onConnectionLost");
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            LogUtil.i(4, String.format("byte rtc engine on connection interrupted"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format(""), "onConnectionInterrupted");
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            LogUtil.i(4, String.format("byte rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format(""), "onConnectionBanned");
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onStreamMessage(String uid, int streamId, byte[] data) {
            LogUtil.i(4, String.format("byte rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, streamId:%d",
                        uid, streamId), "onStreamMessage");
                // The report records only uid and streamId. The payload bytes go to the handler
                // but are not logged or reported, so their size or content never shows up in
                // OnerReport.
                mOnerHandler.get().onStreamMessage(uid, streamId, data);
            }
        }

        @Override
        public void onStreamMessageError(String uid, int streamId, int errCode, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, errCode, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
        }

        @Override
        public void onRequestChannelKey() {
            super.onRequestChannelKey();
        }

        @Override
        public void onAudioRouteChanged(int i) {
            LogUtil.i(4, String.format("byte rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("routing:%d",
                        i), "onAudioRouteChanged");
                // The route value is an engine integer passed to the handler as-is. No mapping to
                // an Oner enum happens here.
                mOnerHandler.get().onAudioRouteChanged(i);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int i) {
            LogUtil.i(4, String.format("byte rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("elapsed:%d",
                        i), "onFirstLocalAudioFrame");
                mOnerHandler.get().onFirstLocalAudioFrame(i);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String s, long l) {
            // Unlike the other forwarding callbacks, this one calls the base implementation before
            // logging and forwarding.
            super.onFirstRemoteAudioFrame(s, l);
            LogUtil.i(4, String.format("byte rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d",
                        s, l), "onFirstRemoteAudioFrame");
                // The elapsed value arrives as a long but the handler takes an int. The cast keeps
                // the low 32 bits, so 2147483648 becomes -2147483648, while the report formats the
                // full long with %d.
                mOnerHandler.get().onFirstRemoteAudioFrame(s, (int) l);
            }
        }

        @Override
        public void onActiveSpeaker(String s) {
            super.onActiveSpeaker(s);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onNetStateChanged(int netStatus) {
            super.onNetStateChanged(netStatus);
        }

        @Override
        public void onLogReport(String log, JSONObject json) {
            LogUtil.i(4, String.format("byte rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                // Log text and JSON are forwarded without an OnerReport entry, since this callback
                // is itself a log channel.
                mOnerHandler.get().onLogReport(log, json);
            }
        }
    };
    /**
     * Weak, so this engine does not keep the handler alive. Once the handler is collected, the
     * callbacks that check it drop their events. It has no initializer and stays null until the
     * constructor assigns it.
     */
    private WeakReference<IOnerEngineHandler> mOnerHandler;

    public ByteRtcEngine(Context context, String appId, IOnerEngineHandler handler) {
        super(context, appId, handler);
        // This assignment must stay before RtcEngine.create. A callback fired during or after
        // creation would otherwise dereference a still-null field.
        mOnerHandler = new WeakReference<IOnerEngineHandler>(handler);

        mEngine = RtcEngine.create(context, appId, mRtcEventHandler);
    }

    @Override
    public void destroy() {
        LogUtil.i(2, String.format("byte rtc engine destroy"));
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        // Calls the static RtcEngine.destroy rather than a method on mEngine, then drops the
        // instance reference. Any later call on this wrapper that touches mEngine throws, so
        // destroy must be the last call.
        RtcEngine.destroy();
        mEngine = null;
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        LogUtil.i(2, String.format("byte rtc engine set channel profile channelprofile:%s", profile));
        // Stays -1 when no case matches, and then the engine is not called. Otherwise the engine's
        // own result is returned. Mapping: COMMUNICATION to 0, LIVE_BROADCASTING to 1, GAME to 2.
        // The report runs before the switch, so a null profile throws at toString first.
        int resChannelProfile = -1;
        OnerReport.sdkRtcAPICall(0, String.format("ChannelProfile:%s", profile.toString()), "setChannelProfile");
        switch (profile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                resChannelProfile = mEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                resChannelProfile = mEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                resChannelProfile = mEngine.setChannelProfile(2);
                break;
            default:
                LogUtil.w(1, "byte rtc engine error channel profile");
                break;
        }
        return resChannelProfile;
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        LogUtil.i(2, String.format("byte rtc engine set video profile videoProfile:%s", videoProfile)
                + String.format(" swapWidthAndHeight:%b", swapWidthAndHeight));
        OnerReport.sdkRtcAPICall(0, String.format("videoProfile:%s, swapWidthAndHeight:%b",
                videoProfile.toString(), swapWidthAndHeight), "setVideoProfile");
        // OnerByteVideoProfile.getByteRTCVideoProfile translates the Oner profile into the
        // engine's profile argument, and the swap flag passes through unchanged. A null
        // videoProfile throws at toString in the report line.
        return mEngine.setVideoProfile(OnerByteVideoProfile.getByteRTCVideoProfile(videoProfile), swapWidthAndHeight);
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        LogUtil.i(2, String.format("byte rtc engine set client role clientRole:%s", clientRole));
        // Unlike setChannelProfile, reporting happens inside the switch, so each case records its
        // own role string. The default case records status -1 with an empty detail. BROADCASTER
        // maps to 1 and AUDIENCE to 2, and an unmatched role returns -1 without calling the
        // engine.
        int rceClientRole = -1;
        switch (clientRole) {
            case CLIENT_ROLE_BROADCASTER:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_BROADCASTER", "setClientRole");
                rceClientRole = mEngine.setClientRole(1);
                break;
            case CLIENT_ROLE_AUDIENCE:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_AUDIENCE", "setClientRole");
                rceClientRole = mEngine.setClientRole(2);
                break;
            default:
                LogUtil.w(1, "byte rtc engine error client role ");
                OnerReport.sdkRtcAPICall(-1, "", "setClientRole");
                break;
        }
        return rceClientRole;
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, String optionalUid) {
        // the token is a credential, so it is masked in logs and reports
        String maskedToken = token == null || token.isEmpty() ? token : "***";
        LogUtil.i(2, String.format("byte rtc engine join chnannel token:%s  channelName:%s optionalInfo:%s optionalUid:%s",
                maskedToken, channelName, optionalInfo, optionalUid));
        OnerReport.sdkRtcAPICall(0, String.format("token:%s, channelName:%s, optionalInfo:%s, optionalUid\uff1a%s",
                maskedToken, channelName, optionalInfo, optionalUid), "joinChannel");
        // The engine receives the unmasked token, with null in place of optionalInfo, which
        // appears only in the log and the report. The engine's outcome is not inspected, so
        // callers always get 0 and must learn about success or failure from onJoinChannelSuccess
        // or onError.
        mEngine.joinChannel(token, channelName, null, optionalUid);
        return 0;
    }

    @Override
    public void leaveChannel() {
        LogUtil.i(2, String.format("byte rtc engine leave channel"));
        OnerReport.sdkRtcAPICall(0, "", "leaveChannel");
        // Completion arrives later through the onLeaveChannel callback, which forwards null to the
        // handler.
        mEngine.leaveChannel();
    }

    @Override
    public void setLogFile(String filePath) {
        LogUtil.i(2, String.format("byte rtc engine set log file filePath:%s", filePath));
        OnerReport.sdkRtcAPICall(0, String.format("filePath;:%s",
                filePath), "setLogFile");
        // filePath is handed to the engine's setLogFileDir unchanged. The wrapper checks neither
        // whether it is null nor whether it exists.
        mEngine.setLogFileDir(filePath);
    }

    /**
     * The body is empty, so the requested level is neither logged, reported nor applied.
     */
    @Override
    public void setLogFilter(OnerDefines.LogFilter level) {

    }

    @Override
    public void enableVideo() {
        LogUtil.i(2, String.format("byte rtc engine enable video"));
        OnerReport.sdkRtcAPICall(0, "", "enableVideo");
        mEngine.enableVideo();
    }

    @Override
    public void disableVideo() {
        LogUtil.i(2, String.format("byte rtc engine disable video"));
        OnerReport.sdkRtcAPICall(0, "", "disableVideo");
        mEngine.disableVideo();
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas localVideo) {
        LogUtil.i(2, String.format("byte rtc engine setup local video videoCanvas:%s", localVideo.toString()));
        OnerReport.sdkRtcAPICall(0, String.format("videoCanvas:%s", localVideo.toString()), "setupLocalVideo");
        // Picks the render target by priority: surfaceView if set, else textureView, else surface,
        // which is used even when it is null. The uid goes through String.valueOf, so the engine
        // always gets a string; for example, an int 42 becomes "42". toString runs first, so a
        // null localVideo throws before any choice.
        VideoCanvas videoCanvas = localVideo.surfaceView != null ? new VideoCanvas(
                localVideo.surfaceView, localVideo.renderMode, String.valueOf(localVideo.uid))
                : localVideo.textureView != null ? new VideoCanvas(
                localVideo.textureView, localVideo.renderMode, String.valueOf(localVideo.uid))
                : new VideoCanvas(localVideo.surface, localVideo.renderMode, String.valueOf(localVideo.uid));
        return mEngine.setupLocalVideo(videoCanvas);
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas video) {
        LogUtil.i(2, String.format("byte rtc engine setup remote video videoCanvas:%s", video.toString()));
        OnerReport.sdkRtcAPICall(0, String.format("videoCanvas:%s", video.toString()), "setupRemoteVideo");
        // Uses the same surfaceView, textureView, surface priority and uid conversion as
        // setupLocalVideo. The two methods differ only in which engine call receives the canvas.
        VideoCanvas videoCanvas = video.surfaceView != null ? new VideoCanvas(
                video.surfaceView, video.renderMode, String.valueOf(video.uid))
                : video.textureView != null ? new VideoCanvas(
                video.textureView, video.renderMode, String.valueOf(video.uid))
                : new VideoCanvas(video.surface, video.renderMode, String.valueOf(video.uid));

        return mEngine.setupRemoteVideo(videoCanvas);
    }

    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        LogUtil.i(2, String.format("byte rtc engine set local render mode:%s", renderMode));
        // Maps HIDDEN to 1, FIT to 2 and ADAPTIVE to 3. An unmatched mode returns -1 without
        // calling the engine. Unlike the setters above, nothing is sent to OnerReport.
        int rceRenderMode = -1;
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                rceRenderMode = mEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                rceRenderMode = mEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                rceRenderMode = mEngine.setLocalRenderMode(3);
                break;
            default:
                LogUtil.w(1, "byte rtc engine error render mode");
                break;
        }
        return rceRenderMode;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode) {
        LogUtil.i(2, String.format(Locale.US, "byte rtc engine set remote render uid:%s mode:%s", uid, renderMode));
        // Only logs. uid and renderMode are not passed to the engine, and 0 is returned for every
        // input.
        int res = 0;
        return res;
    }

    @Override
    public SurfaceView CreateRenderView(Context context, String viewbindingId) {
        // The log identifies the context by hashCode, while the report uses its toString.
        // viewbindingId appears only in the log and the report, since the static factory is called
        // with the context alone. A null viewbindingId throws at its toString.
        LogUtil.i(2, String.format("byte rtc engine create render view context:%s", context.hashCode())
                + String.format(" renderType:%s", viewbindingId));
        OnerReport.sdkRtcAPICall(0, String.format("context:%s, renderType:%s",
                context.toString(), viewbindingId.toString()), "CreateRenderView");
        return RtcEngine.CreateRenderView(context);
    }

    @Override
    public TextureView CreateTextureRenderView(Context context) {
        // Requests the RTC_TEXTUREVIEW kind from the static factory and casts the result. The cast
        // assumes the factory returns a TextureView for that kind. No log or report is written.
        return (TextureView) (RtcEngine.CreateRenderView(RtcEngine.b_2.RTC_TEXTUREVIEW, context));
    }

    @Override
    public void enableAudio() {
        LogUtil.i(2, String.format("byte rtc engine enable audio"));
        OnerReport.sdkRtcAPICall(0, "", "enableAudio");
        // Plain delegation after logging and reporting. This wrapper keeps no audio on/off state
        // of its own.
        mEngine.enableAudio();
    }

    @Override
    public void disableAudio() {
        LogUtil.i(2, String.format("byte rtc engine disable audio"));
        OnerReport.sdkRtcAPICall(0, "", "disableAudio");
        mEngine.disableAudio();
    }

    @Override
    public void enableLocalAudio(boolean enableLocalAudio) {
        LogUtil.i(2, String.format("byte rtc engine enable local audio enableLocalAudio:%b", enableLocalAudio));
        OnerReport.sdkRtcAPICall(0, String.format("enableLocalAudio:%b",
                enableLocalAudio), "enableLocalAudio");
        // enableLocalAudio and muteLocalAudioStream are separate engine calls. This class keeps no
        // flags, so how they combine is decided entirely by the engine.
        mEngine.enableLocalAudio(enableLocalAudio);
    }

    @Override
    public void muteLocalAudioStream(boolean isMuteLocalAudioStream) {
        LogUtil.i(2, String.format("byte rtc engine enable local audio isMuteLocalAudioStream:%b", isMuteLocalAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("isMuteLocalAudioStream:%b",
                isMuteLocalAudioStream), "muteLocalAudioStream");
        mEngine.muteLocalAudioStream(isMuteLocalAudioStream);
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        LogUtil.i(2, String.format("byte rtc engine enable mute remote audio stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b",
                uid, muted), "muteRemoteAudioStream");
        // The uid string is passed unchanged. The wrapper does not check that the user is in the
        // channel.
        mEngine.muteRemoteAudioStream(uid, muted);
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        LogUtil.i(2, String.format("byte rtc engine enable mute all remote audio streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b",
                muted), "muteAllRemoteAudioStreams");
        mEngine.muteAllRemoteAudioStreams(muted);
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        LogUtil.i(2, String.format("byte rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        OnerReport.sdkRtcAPICall(0, String.format("interval:%d, smooth\uff1a%d",
                interval, smooth), "enableAudioVolumeIndication");
        // interval and smooth pass to the engine unchanged, and its return value is returned as
        // the result.
        return mEngine.enableAudioVolumeIndication(interval, smooth);
    }

    @Override
    public void startPreview() {
        LogUtil.i(2, String.format("byte rtc engine start preview"));
        OnerReport.sdkRtcAPICall(0, "", "startPreview");
        // No preview state is kept here, so start and stop pairing is left to the engine.
        mEngine.startPreview();
    }

    @Override
    public void stopPreview() {
        LogUtil.i(2, String.format("byte rtc engine stop preview"));
        OnerReport.sdkRtcAPICall(0, "", "stopPreview");
        mEngine.stopPreview();
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        LogUtil.i(2, String.format("byte rtc engine enable local video:%b", enabled));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b",
                enabled), "enableLocalVideo");
        // Unlike the void enableVideo above, this returns the engine's integer result to the
        // caller.
        return mEngine.enableLocalVideo(enabled);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtil.i(2, String.format("byte rtc engine mute local video stream muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b",
                muted), "muteLocalVideoStream");
        return mEngine.muteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        LogUtil.i(2, String.format("byte rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b",
                uid, muted), "muteRemoteVideoStream");
        return mEngine.muteRemoteVideoStream(uid, muted);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtil.i(2, String.format("byte rtc engine mute all remote video streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b",
                muted), "muteAllRemoteVideoStreams");
        return mEngine.muteAllRemoteVideoStreams(muted);
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        LogUtil.i(2, String.format("byte rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        OnerReport.sdkRtcAPICall(0, String.format("defaultToSpeaker:%b",
                defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        // The Oner method name differs in case from the engine's
        // setDefaultAudioRouteToSpeakerPhone. The flag and the return value pass through
        // unchanged.
        return mEngine.setDefaultAudioRouteToSpeakerPhone(defaultToSpeaker);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        LogUtil.i(2, String.format("byte rtc engine set enable speaker phone enabled:%b", enabled));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b",
                enabled), "setEnableSpeakerphone");
        return mEngine.setEnableSpeakerphone(enabled);
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        LogUtil.i(2, String.format("byte rtc engine isSpeakerphoneEnabled"));
        OnerReport.sdkRtcAPICall(0, "", "isSpeakerphoneEnabled");
        // Even this read-only query is logged and reported on every call.
        return mEngine.isSpeakerphoneEnabled();
    }

    /**
     * The body is empty, so swMode has no effect on this engine.
     */
    @Override
    public void setVideoEncoderMode(boolean swMode) {

    }

    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode, boolean needRender) {
        LogUtil.i(2, String.format("byte rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enabled, useTexture, pushMode));
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b",
                enabled, useTexture, pushMode, needRender), "setExternalVideoSource");
        // All four flags go to the engine unchanged and in the same order. The log line lists
        // three of them, while the report lists all four.
        mEngine.setExternalVideoSource(enabled, useTexture, pushMode, needRender);
    }

    @Override
    public int switchCamera() {
        LogUtil.i(2, String.format("byte rtc engine switchCamera"));
        OnerReport.sdkRtcAPICall(0, "", "switchCamera");
        // Returns the engine's result directly, and no camera state is tracked here.
        return mEngine.switchCamera();
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        // Converts the frame with OnerByteVideoFrame.getExtVideoFrame and returns the engine's
        // boolean. No log or report is written for this call.
        return mEngine.pushExternalVideoFrame(OnerByteVideoFrame.getExtVideoFrame(frame));
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        // Returns 0 without contacting the engine. url and transcodingEnabled are ignored, and
        // removePublishStreamUrl and setLiveTranscoding below behave the same way.
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        // Delegates with no log or report and returns the engine's result.
        return mEngine.enableInEarMonitoring(enabled);
    }
}
