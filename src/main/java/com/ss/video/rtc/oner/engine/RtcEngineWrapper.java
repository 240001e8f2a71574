/*
 * Wraps one RtcVendor so that most engine calls are forwarded to it, logged through OnerReport
 * with the current room and user ids, and mirrored into the OnerStreamStasticsReport and
 * VideoRenderManager bookkeeping. Vendor callbacks arrive on two listeners that create installs.
 * The RtcVendorHandler forwards most events to a weakly held OnerEngineHandlerProxy and updates
 * statistics, while the internal handler drives render tracking and remote video state. The class
 * also runs ByteAudio input and output streams for vendors that accept them: it starts them when
 * the vendor asks through the handler and moves audio between the streams and the vendor's
 * external audio source and sink. Calls are meant to run in the order create, configuration,
 * joinChannel, leaveChannel, destroy; joinChannel and leaveChannel toggle mInRoom, which gates
 * external video and audio frame pushes.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.opengl.EGLContext;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.bytedance.bae.ByteAudioEventHandler;
import com.bytedance.bae.ByteAudioInputStream;
import com.bytedance.bae.ByteAudioOutputStream;
import com.bytedance.bae.ByteAudioSinkInterface;
import com.bytedance.bae.ByteAudioStreamBuffer;
import com.bytedance.bae.ByteAudioStreamFormat;
import com.bytedance.bae.ByteAudioStreamOption;
import com.bytedance.bae.IByteAudioEngine;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.OnerDefines.ChannelProfile;
import com.ss.video.rtc.oner.OnerDefines.ClientRole;
import com.ss.video.rtc.oner.OnerDefines.MirrorMode;
import com.ss.video.rtc.oner.OnerDefines.OnerAudioProfile;
import com.ss.video.rtc.oner.OnerDefines.OnerAudioScenario;
import com.ss.video.rtc.oner.OnerDefines.OnerDegradationPrefer;
import com.ss.video.rtc.oner.OnerDefines.OnerRemoteUserPriority;
import com.ss.video.rtc.oner.OnerDefines.OnerRtcLogLevel;
import com.ss.video.rtc.oner.OnerDefines.OnerSubscribeFallbackOptions;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.utils.OnerLibraryLoader;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.VideoRenderManager;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements ByteAudioEventHandler so create can register this object with the ByteAudio engine
 * and receive device events and log lines; destroy removes the registration again as its last
 * step.
 */
public class RtcEngineWrapper implements ByteAudioEventHandler {
    private static final String TAG = "RtcEngineWrapper";

    /**
     * Most public calls check this for null and then return -1, false, an empty string or null. A
     * wrapper built with a null vendor therefore stays callable but only writes failure reports.
     */
    private RtcVendor mRtcVendor;
    /**
     * Held weakly, so the wrapper does not keep the app's handler alive. Each callback re-reads it
     * and drops the event when it is unset or already collected.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;

    /**
     * Room id stamped on every OnerReport entry and used as the room key for statistics and render
     * tracking. setRoomId sets it and joinChannel overwrites it.
     */
    private String mRoomId = "";
    private String mUid = "";
    /**
     * Volatile so that a change made by an API call on one thread is seen by frame pushes made on
     * another, such as the ByteAudio input sink callback. joinChannel sets it; leaveChannel and
     * destroy clear it; setInRoom can force either value.
     */
    private volatile boolean mInRoom = false;

    /**
     * Obtained when each instance is built, which is after the static block has loaded the native
     * ByteAudio library during class initialization.
     */
    private IByteAudioEngine mByteAudioEngine = IByteAudioEngine.getInstance();
    /**
     * Live ByteAudio streams, or null when none is running. The start methods replace a live
     * stream by stopping it first, and the stop methods release a stream and null the field.
     */
    private ByteAudioInputStream mByteAudioInput = null;
    private ByteAudioOutputStream mByteAudioOutput = null;
    /**
     * Format object handed to each new input stream. setByteAudioSource overwrites its sampleRate
     * and channelNum before the vendor ever asks for a stream.
     */
    private ByteAudioStreamFormat mByteAudioInputFormat = new ByteAudioStreamFormat(48000, 1, 10000, 32000);
    /**
     * Format handed to each new output stream. The output sink also reads it on every pull to size
     * the request and to stamp the returned buffer; setByteAudioSink sets its sampleRate and
     * channelNum.
     */
    private ByteAudioStreamFormat mByteAudioOutputFormat =
            new ByteAudioStreamFormat(48000, 1, 10000, 32000);
    /**
     * Both sinks are created once and reused for every stream this wrapper starts.
     */
    private ByteAudioInputSinkImpl mByteAudioInputSink = new ByteAudioInputSinkImpl();
    private ByteAudioOutputSinkImpl mByteAudioOutputSink = new ByteAudioOutputSinkImpl();
    /**
     * Set by setByteAudioSource and setByteAudioSink; the matching ByteAudio stream starts only
     * while its flag is true.
     */
    private boolean mByteAudioSourceEnabled = false;
    private boolean mByteAudioSinkEnabled = false;
    /**
     * Set by setExternalAudioSource and setExternalAudioSink. While one is true, a vendor request
     * to start the matching ByteAudio stream is logged and then ignored.
     */
    private boolean mExternalAudioSourceEnabled = false;
    private boolean mExternalAudioSinkEnabled = false;

    /**
     * Last value passed to enableAudio or enableLocalAudio. It is applied to the ByteAudio engine
     * each time a stream starts.
     */
    private boolean mEnableAudio = true;
    /**
     * Defaults to broadcaster. setClientRole keeps mEnablePush true only for the broadcaster role,
     * and only a broadcaster gets a ByteAudio input stream.
     */
    private ClientRole mClientRole = ClientRole.CLIENT_ROLE_BROADCASTER;
    /**
     * Passed to the vendor with every external video frame.
     */
    private boolean mEnablePush = true;
    /**
     * True after setExternalVideoSource is called with enable true. While set, the vendor's local
     * video state changes are not forwarded to the app handler.
     */
    private boolean mEnableExVideo = false;

    static {
        // Runs once, when the class is initialized, so the native ByteAudio library is loaded
        // before any instance field such as mByteAudioEngine is set up.
        OnerLibraryLoader.loadByteAudioLibrary();
    }

    /**
     * Only stores the vendor; the handlers are not registered until create runs.
     */
    public RtcEngineWrapper(RtcVendor rtcVendor) {
        mRtcVendor = rtcVendor;
    }

    /**
     * Internal vendor listener that create installs. It feeds VideoRenderManager with render
     * start, frame and stop events and turns render state changes into remote video state
     * callbacks.
     */
    private RtcVendorInternalEventHandler mRtcVendorInternalEventHandler =
            new RtcVendorInternalEventHandler() {

                @Override
                public void onVideoRenderStart(
                        String channel, String uid, boolean isScreenShared) {
                    // Render start and stop are queued through postToReport, while the per-frame
                    // notification below calls VideoRenderManager directly on the caller's thread.
                    OnerThreadpool.postToReport(() ->
                        VideoRenderManager.getVideoRenderManager().start(channel, uid, isScreenShared));
                }

                @Override
                public void onVideoFrameRender(
                        String channel, String uid, boolean isScreenShared) {
                    // Called for each rendered frame without queuing, so VideoRenderManager sees
                    // it on whatever thread the vendor uses for render notifications.
                    VideoRenderManager.getVideoRenderManager().renderFrame(
                            channel, uid, isScreenShared);
                }

                @Override
                public void onVideoRenderStop(String channel, String uid, boolean isScreenShared) {
                    OnerThreadpool.postToReport(() ->
                        VideoRenderManager.getVideoRenderManager().stop(channel, uid, isScreenShared));
                }

                @Override
                public void onVideoStateChanged(
                        String channel, String uid, boolean isScreenShared, int state, int reason) {
                    // Forwarded as onRemoteVideoStateChanged with elapsed fixed at 0; the channel
                    // and the screen-share flag are dropped. The handler is looked up when the
                    // worker task runs, not when the event arrives.
                    OnerThreadpool.postToWorker(() -> {
                        if (mOnerHandler != null && mOnerHandler.get() != null) {
                            mOnerHandler.get().onRemoteVideoStateChanged(
                                    uid, state, 0, reason);
                        }
                    });
                }

                // Media server updates are accepted and ignored.
                @Override
                public void onMediaServerUpdate(String url) {
                }
            };

    /**
     * Main vendor listener passed to mRtcVendor.create. Each method reads the weak handler,
     * forwards the event when the handler is present, then logs the event and queues statistics or
     * render updates where needed.
     */
    private RtcVendorHandler mRtcVendorHandler = new RtcVendorHandler() {
        // Records the channel from the latest join or rejoin callback.
        private String mChannel = "";

        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            mChannel = channel;
            // Reads the weak reference once into a local, so the null check and the call use the
            // same object even if the referent is collected in between.
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
            // The payload logs the channel and uid reported by the vendor, while the trailing ids
            // are the wrapper's own, which joinChannel stored before calling the vendor.
            OnerReport.sdkRtcAPICallbackDirect(0, String.format(Locale.getDefault(),
                            "{room_id:%s, user_id:%s, elapsed:%d}", channel, uid, elapsed)
                    , "onJoinChannelSuccess", mRoomId, mUid);
            // Statistics reporting starts only after a successful join; leaveChannel and destroy
            // queue stopReport.
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().startReport()
            );
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            mChannel = channel;
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
            // A rejoin is forwarded and logged, but startReport is not called again.
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{channel:%s, user_id:%s}", channel, uid),
                    "onRejoinChannelSuccess", mRoomId, mUid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Only forwards and logs the stats. The statistics and render reset are queued by
            // leaveChannel itself, not here.
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onLeaveChannel(stats);
            }
            OnerReport.sdkRtcAPICallback(0, "", "onLeaveChannel", mRoomId, mUid);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserJoined(uid, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{uid:%s, elapsed:%d}", uid, elapsed),
                    "onUserJoined", mRoomId, mUid);
            // The remote user is added to statistics with the screen flag false; screen streams
            // are added separately by onScreenStreamAdd with the flag true.
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().addUser(mRoomId, uid, false)
            );
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserOffline(uid, reason);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{uid:%s, reason:%d}", uid, reason),
                    "onUserOffline", mRoomId, mUid);
            // Statistics and render tracking both drop the user, keyed by mRoomId as it is when
            // the queued task runs rather than when the event arrived.
            OnerThreadpool.postToReport(() -> {
                OnerStreamStasticsReport.getStreamReport().removeUser(mRoomId, uid);
                VideoRenderManager.getVideoRenderManager().removeUser(mRoomId, uid);
            });
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onClientRoleChanged(oldRole, newRole);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{old_role:%d, new_role:%d}", oldRole, newRole)
                    , "onClientRoleChanged", mRoomId, mUid);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onFirstLocalVideoFrame(width, height, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{width:%d, height:%d, elapsed:%d}", width, height, elapsed)
                , "onFirstLocalVideoFrame", mRoomId, mUid);
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{user_id:%s, width:%d, height:%d, elapsed:%d}", uid, width, height, elapsed)
                    , "onFirstRemoteVideoFrame", mRoomId, mUid);
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{user_id:%s, width:%d, height:%d, elapsed:%d}", uid, width, height, elapsed)
                    , "onFirstRemoteVideoDecoded", mRoomId, mUid);
        }

        @Override
        public void onVideoSizeChanged(
                String uid, int width, int height, int rotation) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onVideoSizeChanged(uid, width, height, rotation);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{user_id:%s, width:%d, height:%d, rotation:%d}", uid, width, height, rotation)
                    , "onVideoSizeChanged", mRoomId, mUid);
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserEnableVideo(uid, enabled);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, enabled:%b}", uid, enabled)
                    , "onUserEnableVideo", mRoomId, mUid);
            // Render tracking and statistics both record whether the remote user enabled video, in
            // one queued task.
            OnerThreadpool.postToReport(() -> {
                VideoRenderManager.getVideoRenderManager().setUserEnableVideo(
                        mRoomId, uid, enabled);
                OnerStreamStasticsReport.getStreamReport().setRemoteEnableVideo(mRoomId, uid, enabled);
            });
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserEnableLocalVideo(uid, enabled);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, enabled:%b}", uid, enabled)
                    , "onUserEnableLocalVideo", mRoomId, mUid);
            // Statistics record this through the same setter that onUserEnableVideo uses, while
            // render tracking keeps it apart through its own local-video setter.
            OnerThreadpool.postToReport(() -> {
                OnerStreamStasticsReport.getStreamReport().setRemoteEnableVideo(mRoomId, uid, enabled);
                VideoRenderManager.getVideoRenderManager().setUserEnableLocalVideo(
                        mRoomId, uid, enabled);
            });
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserMuteVideo(uid, muted);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, muted:%b}", uid, muted)
                    , "onUserMuteVideo", mRoomId, mUid);
            // A remote user's mute is stored as that user muting their own video, in both the
            // statistics and the render tracker.
            OnerThreadpool.postToReport(() -> {
                OnerStreamStasticsReport.getStreamReport().setRemoteMuteLocalVideo(mRoomId, uid, muted);
                VideoRenderManager.getVideoRenderManager().setUserMuteSelfVideo(
                        mRoomId, uid, muted);
            });
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onFirstLocalAudioFrame(elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{elapsed:%d}", elapsed)
                    , "onFirstLocalAudioFrame", mRoomId, mUid);
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onFirstRemoteAudioFrame(uid, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{user_id:%s, elapsed:%d}", uid, elapsed)
                    , "onFirstRemoteAudioFrame", mRoomId, mUid);
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enabled) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserEnableAudio(uid, enabled);
            }
            // Unlike onUserEnableLocalAudio, this queues no statistics update.
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, enabled:%b}", uid, enabled)
                    , "onUserEnableAudio", mRoomId, mUid);
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserEnableLocalAudio(uid, enabled);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, enabled:%b}", uid, enabled)
                    , "onUserEnableLocalAudio", mRoomId, mUid);
            // Recorded in statistics as the remote user's audio enable state.
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setRemoteEnableAudio(mRoomId, uid, enabled)
            );
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserMuteAudio(uid, muted);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, muted:%b}", uid, muted)
                    , "onUserMuteAudio", mRoomId, mUid);
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setRemoteMuteLocalAudio(mRoomId, uid, muted)
            );
        }

        @Override
        public void onWarning(int originWarning, int newWarning) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onWarning(originWarning, newWarning);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{origin_warning:%d, new_warning:%d}", originWarning, newWarning)
                    , "onWarning", mRoomId, mUid);
        }

        @Override
        public void onError(int originError, int newError) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onError(originError, newError);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{origin_error:%d, new_error:%d}", originError, newError)
                    , "onError", mRoomId, mUid);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] infos, int totalVolume) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onAudioVolumeIndication(infos, totalVolume);
            }
            // Volume updates get no OnerReport entry; they go only to the handler and the
            // statistics volume tracker.
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().updateAudioVolume(mRoomId, infos, totalVolume)
            );
        }

        @Override
        public void onAudioMixingFinished() {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                // Forwarded without a report entry.
                handler.onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onAudioRouteChanged(routing);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                    "{routing:%d}", routing)
                    , "onAudioRouteChanged", mRoomId, mUid);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onConnectionStateChanged(state, reason);
            }
            OnerReport.sdkRtcAPICallback(0, "{state:" + state + ", reason:" + reason + "}"
                , "onConnectionStateChanged", mRoomId, mUid);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                // Forwarded without a report entry.
                handler.onLocalAudioStateChanged(state, error);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            // While mEnableExVideo is true, local video state changes are not forwarded at all,
            // whatever the state or error.
            if (!mEnableExVideo && handler != null) {
                handler.onLocalVideoStateChanged(state, error);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            // Only defers to the base handler; last-mile quality is not forwarded to the app
            // handler.
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRtcStats(stats);
            }
            // The queued task reads mRoomId when it runs, so stats arriving after the room id
            // changes are filed under the new id.
            OnerThreadpool.postToReport(() ->
                    OnerStreamStasticsReport.getStreamReport().updateRtcStats(mRoomId, stats)
            );
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onLocalVideoStats(stats);
            }
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().updateLocalVideoStats(stats)
            );
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteVideoStats(stats);
            }
            OnerThreadpool.postToReport(() ->
                    OnerStreamStasticsReport.getStreamReport().updateRemoteVideoStats(mRoomId, stats)
            );
        }

        // Left empty, so the vendor's four-argument remote video state is not forwarded. The
        // handler gets remote video state from onVideoStateChanged on the internal handler, which
        // joinChannel also registers with VideoRenderManager as its state listener.
        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state) {
            // Only defers to the base handler without forwarding.
            super.onRemoteVideoStateChanged(uid, state);
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onLocalAudioStats(stats);
            }
            OnerThreadpool.postToReport(() ->
                    OnerStreamStasticsReport.getStreamReport().updateLocalAudioStats(stats)
            );
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteAudioStats(stats);
            }
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().updateRemoteAudio(mRoomId, stats)
            );
        }

        @Override
        public void onFirstRemoteAudioFrameDecoded(String uid, int elapsed) {
            // Only defers to the base handler; first decoded remote audio is not forwarded to the
            // app handler.
            super.onFirstRemoteAudioFrameDecoded(uid, elapsed);
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onNetworkTypeChanged(type);
            }
            // The network type is logged as a bare integer, with no Locale-based formatting.
            OnerReport.sdkRtcAPICallback(0, "{type:" + type + "}"
                    , "onNetworkTypeChanged", mRoomId, mUid);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublished(url, error);
            }
        }

        @Override
        public void onLogReport(String logType, JSONObject logContent) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onLogReport(logType, logContent);
            }
        }

        @Override
        public void onUserMessageReceived(String uid, String message) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserMessageReceived(uid, message);
            }
        }

        @Override
        public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserBinaryMessageReceived(uid, message);
            }
        }

        @Override
        public void onUserMessageSendResult(long msgid, int error) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onUserMessageSendResult(msgid, error);
            }
        }

        @Override
        public void onRoomMessageSendResult(long msgid, int error) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRoomMessageSendResult(msgid, error);
            }
        }

        @Override
        public void onRoomMessageReceived(String uid, String message) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRoomMessageReceived(uid, message);
            }
        }

        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRoomBinaryMessageReceived(uid, message);
            }
        }

        @Override
        public void onStreamPublishSucceed(String url, boolean isMixedStream) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublishSucceed(url, isMixedStream);
            }
        }

        @Override
        public void onPerformanceAlarms(int mode, SourceWantedData data) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onPerformanceAlarms(mode, data);
            }
        }

        @Override
        public void onLoginCompletion(int errorCode, OnerStreamInfo[] streamsInfo) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                // Login completion is forwarded with the stream list as received, without a report
                // entry.
                handler.onLoginCompletion(errorCode, streamsInfo);
            }
        }

        @Override
        public void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitch) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteStreamSwitch(streamSwitch);
            }
            // Logs the user, the video index and enable state before and after the switch, and the
            // reason.
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(), "user_id:%s, before_video_index:%d, after_video_index:%d, before_enable:%b, after_enable:%b, reason:%s",
                            streamSwitch.userId, streamSwitch.beforeVideoIndex, streamSwitch.afterVideoIndex,
                            streamSwitch.beforeVideoEnable, streamSwitch.afterVideoEnable, streamSwitch.reason)
                    , "onRemoteStreamSwitch", mRoomId, mUid);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover, reason);
            }
            // Fallback and recovery share one callback; isFallbackOrRecover carries the direction
            // and is logged with the reason.
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, isFallbackOrRecover:%b, reason:%s}"
                    , uid, isFallbackOrRecover, reason)
                    , "onRemoteSubscribeFallbackToAudioOnly", mRoomId, mUid);
        }

        @Override
        public void onRemoteSubscribeFallbackToLowStream(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onRemoteSubscribeFallbackToLowStream(uid, isFallbackOrRecover, reason);
            }
            OnerReport.sdkRtcAPICallback(0, String.format("{user_id:%s, isFallbackOrRecover:%b, reason:%s}"
                    , uid, isFallbackOrRecover, reason)
                    , "onRemoteSubscribeFallbackToLowStream", mRoomId, mUid);
        }

        @Override
        public void onLoggerMessage(OnerDefines.OnerRtcLogLevel logLevel, String message, Throwable th) {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onLoggerMessage(logLevel, message, th);
            }
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalScreenFrame(width, height, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{width:%d, height:%d, elapsed:%d}", width, height, elapsed)
                    , "onFirstLocalScreenFrame", mRoomId, mUid);
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteScreenFrame(uid, width, height, elapsed);
            }
            OnerReport.sdkRtcAPICallback(0, String.format(Locale.getDefault(),
                            "{user_id:%s, width:%d, height:%d, elapsed:%d}", uid, width, height, elapsed)
                    , "onFirstRemoteScreenFrame", mRoomId, mUid);
        }

        @Override
        public void onScreenStreamAdd(String uid) {
            // Screen streams are added to statistics with the screen flag set, but this event is
            // not forwarded to the app handler.
            OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().addUser(mRoomId, uid, true)
            );
        }

        @Override
        public void onScreenStreamRemove(String uid, OnerDefines.OnerRtcStreamRemoveReason reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onScreenStreamRemove(uid, reason);
            }
            OnerThreadpool.postToReport(() -> {
                // Only an unpublish removes the screen stream from statistics; other removal
                // reasons leave its entry in place.
                if (reason == OnerDefines.OnerRtcStreamRemoveReason.OnerRtcStreamRemoveReasonUnpublish) {
                    OnerStreamStasticsReport.getStreamReport().removeUser(mRoomId, uid, true);
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onConnectionBanned();
            }
        }

        @Override
        public void onConnectionLost() {
            OnerEngineHandlerProxy handler = mOnerHandler != null ? mOnerHandler.get() : null;
            if (handler != null) {
                handler.onConnectionLost();
            }
        }

        @Override
        public void startAudioInputStream(String streamName) {
            // The vendor requests ByteAudio streams through these callbacks. Each request is moved
            // onto the worker queue, where the start method checks the enable flags, and for input
            // the role, before it creates anything.
            OnerThreadpool.postToWorker(() ->
                RtcEngineWrapper.this.startByteAudioInputStream(streamName)
            );
        }

        @Override
        public void startAudioOutputStream(String streamName) {
            OnerThreadpool.postToWorker(() ->
                RtcEngineWrapper.this.startByteAudioOutputStream(streamName)
            );
        }

        @Override
        public void stopAudioOutputStream() {
            // The vendor can stop only the output stream. The input stream is stopped only by
            // leaveChannel, destroy or a later start that replaces it.
            OnerThreadpool.postToWorker(() ->
                RtcEngineWrapper.this.stopByteAudioOutputStream()
            );
        }

    };

    /**
     * Installed on the statistics reporter by create and removed by destroy. It returns one stats
     * map per live stream that has one, so the list is empty when no ByteAudio stream runs.
     */
    private OnerStreamStasticsReport.IByteAudioStatusFetcher mByteAudioStatusFetcher = () -> {
        List reports = new ArrayList<>();
        // Each stream field is copied into a local first, because a stop method may null the field
        // on another thread; the local keeps the null check and the getStatsReport call on the
        // same stream.
        ByteAudioInputStream input = mByteAudioInput;
        if (input != null) {
            LinkedHashMap inputReport = input.getStatsReport();
            // A stream without a report adds nothing, so the list never holds a null entry.
            if (inputReport != null) {
                reports.add(inputReport);
            }
        }
        ByteAudioOutputStream output = mByteAudioOutput;
        if (output != null) {
            LinkedHashMap outputReport = output.getStatsReport();
            if (outputReport != null) {
                reports.add(outputReport);
            }
        }
        return reports;
    };

    @Override
    public void onByteAudioEvent(int type, int status, String msg) {
        // Events are dropped when no handler is attached or the handler has been collected.
        if (mOnerHandler == null || mOnerHandler.get() == null) {
            return;
        }
        // 1100/1103: record device events, 1200/1203: playout device events
        switch (type) {
            case 1100:
                // In each case status 0 becomes true and any other status becomes false. The first
                // argument is 1 for events 1100 and 1200 and 0 for 1103 and 1203; any other event
                // type is ignored.
                mOnerHandler.get().onAudioDeviceRecordStateChanged(1, status == 0 ? true : false);
                break;
            case 1103:
                mOnerHandler.get().onAudioDeviceRecordStateChanged(0, status == 0 ? true : false);
                break;
            case 1200:
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(1, status == 0 ? true : false);
                break;
            case 1203:
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(0, status == 0 ? true : false);
                break;
        }
    }

    @Override
    public void onByteAudioLogMessage(String msg) {
        if (mOnerHandler == null || mOnerHandler.get() == null) {
            return;
        }
        // ByteAudio log lines are relayed at INFO level with no throwable.
        mOnerHandler.get().onLoggerMessage(OnerRtcLogLevel.RTC_LOG_LEVEL_INFO, msg, null);
    }

    /**
     * Input sink: each buffer the ByteAudio input stream produces is pushed straight to the
     * vendor's external audio source.
     */
    private class ByteAudioInputSinkImpl implements ByteAudioSinkInterface.ByteAudioInputSink {

        @Override
        public int onPushAudioBufferFromStream(
                ByteAudioInputStream stream, ByteAudioStreamBuffer buffer) {

            // The timestamp is System.nanoTime converted to milliseconds by dividing by 1,000,000.
            // The sample count is 20 ms worth at the buffer's own rate, for example 48000 * 20 /
            // 1000 = 960. The result is pushExternalAudioFrame's, so it is -1 when no vendor is
            // set or the wrapper is not in a room.
            return RtcEngineWrapper.this.pushExternalAudioFrame(
                    buffer.getData(),
                    System.nanoTime() / (1000 * 1000),
                    buffer.getStreamFormat().sampleRate * 20 / 1000);
        }
    }

    /**
     * Output sink: each pull fills the stream's buffer with playback audio taken from the vendor's
     * external audio sink.
     */
    private class ByteAudioOutputSinkImpl implements ByteAudioSinkInterface.ByteAudioOutputSink {

        @Override
        public int onPullAudioBufferToStream(
                ByteAudioOutputStream stream, ByteAudioStreamBuffer buffer) {

            // Requests 10 ms of samples at the configured output rate, for example 48000 * 10 /
            // 1000 = 480, into the buffer's own data array. Input pushes use 20 ms at the buffer's
            // rate instead.
            int dataLength = RtcEngineWrapper.this.pullPlaybackAudioFrame(
                    buffer.data,
                    mByteAudioOutputFormat.getSampleRate() * 10 / 1000);

            // A negative length is passed back unchanged as the error code, and the buffer's
            // format and length are left untouched.
            if (dataLength < 0) {
                return dataLength;
            }

            // On success the buffer is stamped with the wrapper's output format and a fixed codec
            // value rather than anything the vendor reported, and the length returned by the
            // vendor becomes the buffer length.
            buffer.streamFormat.channelNum =
                    RtcEngineWrapper.this.mByteAudioOutputFormat.getChannelNum();
            buffer.streamFormat.sampleRate =
                    RtcEngineWrapper.this.mByteAudioOutputFormat.getSampleRate();
            buffer.streamFormat.codecType = 10000;
            buffer.length = dataLength;
            return 0;
        }
    }

    /**
     * Returns -1 without a vendor; unlike most calls, the result is not reported.
     */
    public int setEnvMode(int mode) {
        int result = -1;
        if (mRtcVendor != null) {
            result = mRtcVendor.setEnvMode(mode);
        }

        return result;
    }

    public void setRoomId(String roomId) {
        // Changes the id used by later reports and statistics keys; joinChannel overwrites it with
        // its own room id.
        mRoomId = roomId;
    }

    public void setUserId(String uid) {
        mUid = uid;
    }

    /**
     * Returns null when there is no vendor or the vendor creates no room; the report code is then
     * -1, and 0 otherwise.
     */
    public RtcRoomAdapter createRoom(String roomId) {
        RtcRoomAdapter adapter = null;
        if (mRtcVendor != null) {
            adapter = mRtcVendor.createRoom(roomId);
        }
        OnerReport.sdkRtcAPICall(adapter == null ? -1 : 0, "", "createRoom", mRoomId, mUid);
        return adapter;
    }

    public String getName() {
        // An empty string, not null, when no vendor is set.
        String name = "";
        if (mRtcVendor != null) {
            name = mRtcVendor.getName();
        }
        return name;
    }

    public void setExternalVideoRender(boolean enable, int type) {
        // Without a vendor the call only reports -1.
        if (mRtcVendor != null) {
            mRtcVendor.setExternalVideoRender(enable, type);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{enable:%b, type:%d}", enable, type)
                    , "setExternalVideoRender", mRoomId, mUid);
        } else {
            OnerReport.sdkRtcAPICall(-1, "", "setExternalVideoRender", mRoomId, mUid);
        }
    }

    /**
     * Queues the ByteAudio stats fetcher first. Only when a vendor exists does it store the
     * handler weakly and install the internal handler and this object as ByteAudio event handler;
     * both happen before the vendor's create, so callbacks fired during creation already find
     * their listeners. The report entry records 0 whatever the outcome, and the return value is
     * the vendor's result, or false without a vendor.
     */
    public boolean create(String appId, byte[] statsId, Context context,
                          OnerEngineHandlerProxy handler) {
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setupByteAudioFetcher(mByteAudioStatusFetcher);
        });
        boolean result = false;
        if (mRtcVendor != null) {
            mOnerHandler = new WeakReference<>(handler);
            mRtcVendor.setEngineInternalEventHandler(mRtcVendorInternalEventHandler);
            mByteAudioEngine.addEventHandler(this);
            result = mRtcVendor.create(appId, statsId, context, mRtcVendorHandler);
        }
        OnerReport.sdkRtcAPICall(0, ""
                , "create", mRoomId, mUid);
        return result;
    }

    /**
     * Same sequence as the other create overload, with the given EGL context passed on to the
     * vendor's create.
     */
    public boolean create(String appId, byte[] statsId, Context context,
                          OnerEngineHandlerProxy handler, EGLContext eglContext) {
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setupByteAudioFetcher(mByteAudioStatusFetcher);
        });
        boolean result = false;
        if (mRtcVendor != null) {
            mOnerHandler = new WeakReference<>(handler);
            mRtcVendor.setEngineInternalEventHandler(mRtcVendorInternalEventHandler);
            mByteAudioEngine.addEventHandler(this);
            result = mRtcVendor.create(appId, statsId, context, mRtcVendorHandler, eglContext);
        }
        OnerReport.sdkRtcAPICall(0, ""
                , "create", mRoomId, mUid);
        return result;
    }

    /**
     * Report cleanup is queued first, the ByteAudio streams are stopped, then the vendor is
     * destroyed on this thread. The ByteAudio
     * event handler is removed last, so device events raised during vendor teardown are still
     * forwarded.
     */
    public void destroy(boolean bReleaseProvider) {
        OnerThreadpool.postToReport(() -> {
            // Clearing the fetcher first means the statistics reporter no longer reads the
            // ByteAudio streams this method is about to release.
            OnerStreamStasticsReport.getStreamReport().setupByteAudioFetcher(null);
            OnerStreamStasticsReport.getStreamReport().stopReport();
            VideoRenderManager.getVideoRenderManager().reset();
        });
        stopByteAudioInputStream();
        stopByteAudioOutputStream();
        if (mRtcVendor != null) {
            mRtcVendor.destroy(bReleaseProvider);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{release_provider:%b}", bReleaseProvider)
                    , "destroy", mRoomId, mUid);
        } else {
            OnerReport.sdkRtcAPICall(-1, String.format(Locale.getDefault(),
                    "{release_provider:%b}", bReleaseProvider)
                    , "destroy", mRoomId, mUid);
        }
        // Cleared without a vendor check, so a destroyed wrapper refuses external frame pushes
        // until joinChannel or setInRoom sets the flag again.
        mInRoom = false;

        mByteAudioEngine.removeEventHandler(this);
    }

    public void setBusinessId(String businessId) {
        // Reports the vendor's result, or -1 without a vendor; nothing is returned to the caller.
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setBusinessId(businessId);
        }

        OnerReport.sdkRtcAPICall(ret
                , String.format(Locale.getDefault(), "{business_id:%s}", businessId)
                , "setBusinessId", mRoomId, mUid);
    }

    /**
     * With no vendor the call is ignored and nothing is logged.
     */
    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy proxy) {
        if (mRtcVendor != null) {
            mRtcVendor.setByteEngineInternalEventHandler(proxy);
            OnerReport.sdkRtcAPICall(0, ""
                    , "setByteEngineInternalEventHandler", mRoomId, mUid);
        }
    }

    /**
     * Replaces the internal handler that create installed, so the vendor's internal events go to
     * the given handler instead of the wrapper's own. joinChannel still registers the wrapper's
     * own handler with VideoRenderManager.
     */
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler rtcVendorInternalEventHandler) {
        if (mRtcVendor != null) {
            mRtcVendor.setEngineInternalEventHandler(rtcVendorInternalEventHandler);
            OnerReport.sdkRtcAPICall(0, ""
                    , "setEngineInternalEventHandler", mRoomId, mUid);
        }
    }

    /**
     * Falls back to a plain SurfaceView when no vendor is set, so callers get a view even without
     * a vendor.
     */
    public SurfaceView createSurfaceView(Context context, String type) {
        SurfaceView surfaceView = null;

        if (mRtcVendor != null) {
            surfaceView = mRtcVendor.createSurfaceView(context, type);
        } else {
            surfaceView = new SurfaceView(context);
        }

        return surfaceView;
    }

    /**
     * channelProfile.name() is evaluated for the report even without a vendor, so a null profile
     * throws NullPointerException.
     */
    public int setChannelProfile(ChannelProfile channelProfile) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setChannelProfile(channelProfile);
        }

        OnerReport.sdkRtcAPICall(ret
                , String.format(Locale.getDefault(), "{channel_profile:%s}", channelProfile.name())
                , "setChannelProfile", mRoomId, mUid);
        return ret;
    }

    /**
     * The role and push flag change only when a vendor exists, before the vendor call and
     * regardless of its result. For example, the audience role sets mEnablePush false: later
     * external video frames reach the vendor with push disabled, and a later ByteAudio input start
     * request is ignored.
     */
    public int setClientRole(ClientRole role) {
        int ret = -1;
        if (mRtcVendor != null) {
            mClientRole = role;
            mEnablePush = mClientRole == ClientRole.CLIENT_ROLE_BROADCASTER;
            ret = mRtcVendor.setClientRole(role);
        }

        OnerReport.sdkRtcAPICall(ret
                , String.format(Locale.getDefault(), "{client_role:%s}", role.name())
                , "setClientRole", mRoomId, mUid);
        return ret;
    }

    /**
     * Ignored, with -1 returned, when already in a room or without a vendor. Otherwise the ids are
     * stored before the vendor call so the join callbacks log them, and mInRoom becomes true
     * whatever the vendor returned; only leaveChannel, destroy or setInRoom clear it.
     */
    public int joinChannel(
            String token, String roomId, String extra, String uid, String optionalUid) {
        int ret = -1;
        if (!mInRoom && mRtcVendor != null) {
            mRoomId = roomId;
            mUid = uid;
            ret = mRtcVendor.joinChannel(token, roomId, extra, uid, optionalUid);
            // The queued task reads mRoomId and mUid when it runs, which is after the assignments
            // above. It registers the internal handler as the render state listener, the path by
            // which remote video state reaches the app handler.
            OnerThreadpool.postToReport(() -> {
                VideoRenderManager.getVideoRenderManager().setVideoStateChangedListener(mRtcVendorInternalEventHandler);
                OnerStreamStasticsReport.getStreamReport().setPublishInfo(mRoomId, mUid);
            });
            mInRoom = true;
            OnerReport.sdkRtcAPICallDirect(ret, String.format(Locale.getDefault(),
                    "{room_id:%s, user_id:%s}", roomId, uid)
                    , "joinChannel", mRoomId, mUid);
        }
        return ret;
    }

    /**
     * Statistics and render reset are queued before the vendor leaves. mInRoom is cleared after
     * the vendor call, so input sink pushes still reach the vendor until then. Both ByteAudio
     * streams are stopped last.
     */
    public void leaveChannel() {
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().stopReport();
            VideoRenderManager.getVideoRenderManager().reset();
        });
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.leaveChannel();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "leaveChannel", mRoomId, mUid);
        mInRoom = false;
        stopByteAudioInputStream();
        stopByteAudioOutputStream();
    }

    /**
     * prefer may be null; the report prints it as an empty value.
     */
    public int setVideoResolution(int width, int height, int fps, int bitrate,
                                  OnerDegradationPrefer prefer) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setVideoResolution(width, height, fps, bitrate, prefer);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),
                "{width:%d, height:%d, frame_rate:%d, bitrate:%d, prefer:%s}"
                , width, height, fps, bitrate, prefer == null ? "" : prefer)
                , "setVideoResolution", mRoomId, mUid);
        return ret;
    }

    /**
     * mEnableExVideo is stored even without a vendor, and it then controls whether local video
     * state changes are forwarded.
     */
    public void setExternalVideoSource(
            boolean enable, boolean useTexture, boolean pushMode, boolean needRender) {
        mEnableExVideo = enable;

        if (mRtcVendor != null) {
            mRtcVendor.setExternalVideoSource(enable, useTexture, pushMode, needRender);

            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{enable:%b, use_texture:%b, push_mode:%b, need_render:%b}"
                    , enable, useTexture, pushMode, needRender)
                    , "setExternalVideoSource", mRoomId, mUid);
        } else {
            OnerReport.sdkRtcAPICall(-1, String.format(Locale.getDefault(),
                    "{enable:%b, use_texture:%b, push_mode:%b, need_render:%b}"
                    , enable, useTexture, pushMode, needRender)
                    , "setExternalVideoSource", mRoomId, mUid);
        }
    }

    public void enableExternalAudioDevice(boolean enable) {
        if (mRtcVendor != null) {
            mRtcVendor.enableExternalAudioDevice(enable);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(),
                    "{enable:%b}", enable)
                    , "enableExternalAudioDevice", mRoomId, mUid);
        } else {
            OnerReport.sdkRtcAPICall(-1, String.format(Locale.getDefault(),
                    "{enable:%b}", enable)
                    , "enableExternalAudioDevice", mRoomId, mUid);
        }
    }

    /**
     * Returns false unless a vendor exists and the wrapper is in a room. The push flag derived
     * from the client role is passed along, and nothing is logged.
     */
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        boolean ret = false;

        if (mRtcVendor != null && mInRoom) {
            ret = mRtcVendor.pushExternalVideoFrame(frame, mEnablePush);
        }

        return ret;
    }

    public int switchCamera() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.switchCamera();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "switchCamera", mRoomId, mUid);
        return ret;
    }

    public int setupLocalVideo(OnerVideoCanvas local) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setupLocalVideo(local);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setupLocalVideo", mRoomId, mUid);
        return ret;
    }

    public int setupLocalVideoRender(IOnerVideoSink sink, String type) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setupLocalVideoRender(sink, type);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setupLocalVideoRender", mRoomId, mUid);
        return ret;
    }

    public int setLocalVideoMirrorMode(MirrorMode mirrorMode) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setLocalVideoMirrorMode(mirrorMode);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setLocalVideoMirrorMode", mRoomId, mUid);
        return ret;
    }

    /**
     * An empty channelId on the caller's canvas is filled in place with the current room id, when
     * one is set. Render tracking is keyed by mRoomId with the screen flag false.
     */
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        int result = -1;
        if (mRtcVendor != null) {
            if (TextUtils.isEmpty(canvas.channelId) && !TextUtils.isEmpty(mRoomId)) {
                canvas.channelId = mRoomId;
            }
            OnerThreadpool.postToReport(() -> VideoRenderManager.getVideoRenderManager().addUser(mRoomId, canvas.uid, false));
            result = mRtcVendor.setupRemoteVideo(canvas);
        }

        // The report reads canvas fields even when no vendor exists, so a null canvas throws
        // NullPointerException whatever the vendor state.
        OnerReport.sdkRtcAPICall(result,
                String.format(Locale.getDefault(), "{room_id:%s, user_id:%s)", canvas.channelId, canvas.uid)
                , "setupRemoteVideo", mRoomId, mUid);
        return result;
    }

    /**
     * Reports the vendor's result, or -1 without a vendor, with the uid in the payload.
     */
    public int setupRemoteVideoRender(IOnerVideoSink sink, String uid) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setupRemoteVideoRender(sink, uid);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{uid:%s}", uid)
                , "setupRemoteVideoRender", mRoomId, mUid);
        return ret;
    }

    public void startPreview() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.startPreview();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "startPreview", mRoomId, mUid);
    }

    public void stopPreview() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.stopPreview();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "stopPreview", mRoomId, mUid);
    }

    /**
     * The queued task records the statistics flag and, if a vendor exists when it runs, posts the
     * render update as a further task rather than running it inline. The vendor call itself runs
     * directly on the caller's thread.
     */
    public void enableVideo(boolean enable) {
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setEnableVideo(enable);
            if (mRtcVendor != null) {
                OnerThreadpool.postToReport(() -> VideoRenderManager.getVideoRenderManager().setEnableVideo(mRoomId, enable));
            }
        });
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableVideo(enable);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enable + "}"
                , "enableVideo", mRoomId, mUid);
    }

    /**
     * Only the local statistics flag is queued; render tracking is not touched, unlike in
     * enableVideo.
     */
    public int enableLocalVideo(boolean enable) {
        int ret = -1;
        OnerThreadpool.postToReport(() -> OnerStreamStasticsReport.getStreamReport().setLocalEnableVideo(enable));
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableLocalVideo(enable);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enable + "}"
                , "enableLocalVideo", mRoomId, mUid);
        return ret;
    }

    public int muteLocalVideoStream(boolean mute) {
        int ret = -1;
        OnerThreadpool.postToReport(() -> OnerStreamStasticsReport.getStreamReport().setLocalMuteLocalVideo(mute));
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteLocalVideoStream(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "muteLocalVideoStream", mRoomId, mUid);
        return ret;
    }

    public int muteRemoteVideoStream(String uid, boolean mute) {
        // Statistics always record the mute. Render tracking records it only when a vendor exists,
        // and that check is made when the queued task runs.
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setMuteRemoteVideo(mRoomId, uid, mute);
            if (mRtcVendor != null) {
                VideoRenderManager.getVideoRenderManager().setMuteUserVideo(mRoomId, uid, mute);
            }
        });
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteRemoteVideoStream(uid, mute);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{user_id:%s, mute:%b}", uid, mute)
                , "muteRemoteVideoStream", mRoomId, mUid);
        return ret;
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        // Same split as the single-user mute: statistics always, render tracking only with a
        // vendor, for every remote user in the current room.
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setMuteRemoteAllVideo(mRoomId, mute);
            if (mRtcVendor != null) {
                VideoRenderManager.getVideoRenderManager().setMuteAllVideo(mRoomId, mute);
            }
        });
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteAllRemoteVideoStreams(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "muteAllRemoteVideoStreams", mRoomId, mUid);
        return ret;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Sets the default mute that applies to remote users who join later, in both trackers,
        // before the vendor is told.
        OnerThreadpool.postToReport(() -> {
            OnerStreamStasticsReport.getStreamReport().setDefaultMuteRemoteAllVideo(mRoomId, mute);
            if (mRtcVendor != null) {
                VideoRenderManager.getVideoRenderManager().setDefaultMuteAllVideo(mRoomId, mute);
            }
        });
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setDefaultMuteAllRemoteVideoStreams(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUid);
        return ret;
    }

    /**
     * Returns nothing; the vendor result only reaches the report.
     */
    public void enableSendDualStream(boolean enabled) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableSendDualStream(enabled);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enabled + "}"
                , "enableSendDualStream", mRoomId, mUid);
    }

    public void enableRecvDualStream(boolean enabled) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableRecvDualStream(enabled);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enabled + "}"
                , "enableRecvDualStream", mRoomId, mUid);
    }

    /**
     * Reports and returns the vendor's result for the default remote stream type, or -1 without a
     * vendor.
     */
    public int setRemoteDefaultVideoStreamType(int streamType) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setRemoteDefaultVideoStreamType(streamType);
        }

        OnerReport.sdkRtcAPICall(ret, "{type:" + streamType + "}"
                , "setRemoteDefaultVideoStreamType", mRoomId, mUid);
        return ret;
    }

    public int setRemoteVideoStream(String uid, int type) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setRemoteVideoStream(uid, type);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(), "{user_id:%s,type:%d}", uid, type)
                , "setRemoteVideoStream", mRoomId, mUid);
        return ret;
    }

    public void setVideoLowStreamResolution(int width, int height, int fps, int bitrate) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setVideoLowStreamResolution(width, height, fps, bitrate);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault()
                , "{width:%d, height:%d, frame_rate:%d, bitrate:%d}", width, height, fps, bitrate)
                , "setVideoLowStreamResolution", mRoomId, mUid);
    }

    /**
     * Transcoding calls return nothing; the vendor result only reaches the report, and the
     * transcoding content is not logged.
     */
    public void enableLiveTranscoding(OnerLiveTranscoding transcoding) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableLiveTranscoding(transcoding);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "enableLiveTranscoding", mRoomId, mUid);
    }

    public void disableLiveTranscoding() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.disableLiveTranscoding();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "disableLiveTranscoding", mRoomId, mUid);
    }

    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setVideoCompositingLayout(transcoding);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setVideoCompositingLayout", mRoomId, mUid);
    }

    /**
     * mExternalAudioSourceEnabled is stored only when a vendor exists. While it is true, vendor
     * requests to start the ByteAudio input stream are ignored.
     */
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        int ret = -1;
        if (mRtcVendor != null) {
            mExternalAudioSourceEnabled = enable;
            ret = mRtcVendor.setExternalAudioSource(enable, sampleRate, channels);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),
                "{enable:%b, sample_rate:%d, channels:%d}", enable, sampleRate, channels)
                , "setExternalAudioSource", mRoomId, mUid);
        return ret;
    }

    /**
     * Accepted only when a vendor exists whose name matches neither of the two names checked here;
     * the ByteAudio input then feeds the vendor's external audio source. The flag and input format
     * are stored before the vendor call, and mExternalAudioSourceEnabled is left untouched, so an
     * app-owned source stays distinguishable. Both branches log code 0, although rejection returns
     * -1.
     */
    public int setByteAudioSource(boolean enable, int sampleRate, int channels) {
        if (mRtcVendor != null
                && !mRtcVendor.getName().equals("byte")
                && !mRtcVendor.getName().equals("zego")) {
            OnerReport.sdkRtcAPICall(0, "{enable: " + enable + ", sample_rate: " + sampleRate
                            + ", channels: " + channels + "}"
                    , "setByteAudioSource", mRoomId, mUid);
            mByteAudioSourceEnabled = enable;
            mByteAudioInputFormat.sampleRate = sampleRate;
            mByteAudioInputFormat.channelNum = channels;
            return mRtcVendor.setExternalAudioSource(enable, sampleRate, channels);
        }
        OnerReport.sdkRtcAPICall(0, "set byteaudio source status: null"
                , "setByteAudioSource", mRoomId, mUid);
        return -1;
    }

    /**
     * Shared by the app and the ByteAudio input sink. Returns -1 unless a vendor exists and the
     * wrapper is in a room, so audio captured before joinChannel or after leaveChannel is dropped.
     */
    public int pushExternalAudioFrame(byte[] frame, long timestamp, int samplesPerCall) {
        int ret = -1;
        if (mRtcVendor != null && mInRoom) {
            ret = mRtcVendor.pushExternalAudioFrame(frame, timestamp, samplesPerCall);
        }

        return ret;
    }

    /**
     * mExternalAudioSinkEnabled is stored only when a vendor exists. While it is true, vendor
     * requests to start the ByteAudio output stream are ignored.
     */
    public int setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        int ret = -1;
        if (mRtcVendor != null) {
            mExternalAudioSinkEnabled = enable;
            ret = mRtcVendor.setExternalAudioSink(enable, sampleRate, channels);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),
                "{enable:%b, sample_rate:%d, channels:%d}", enable, sampleRate, channels)
                , "setExternalAudioSink", mRoomId, mUid);
        return ret;
    }

    /**
     * Same vendor-name gate as setByteAudioSource. It stores the sink flag and output format,
     * which the output sink then uses on every pull, and routes playback through the vendor's
     * external audio sink.
     */
    public int setByteAudioSink(boolean enable, int sampleRate, int channels) {
        if (mRtcVendor != null
                && !mRtcVendor.getName().equals("byte")
                && !mRtcVendor.getName().equals("zego")) {
            OnerReport.sdkRtcAPICall(0, "set byteaudio sink status: "
                            + enable + ", " + sampleRate + ", " + channels
                    , "setByteAudioSink", mRoomId, mUid);
            mByteAudioSinkEnabled = enable;
            mByteAudioOutputFormat.sampleRate = sampleRate;
            mByteAudioOutputFormat.channelNum = channels;
            return mRtcVendor.setExternalAudioSink(enable, sampleRate, channels);
        }
        OnerReport.sdkRtcAPICall(0, "set byteaudio sink status: null"
                , "setByteAudioSink", mRoomId, mUid);
        return -1;
    }

    /**
     * Not gated on mInRoom, unlike the push paths. The ByteAudio output sink calls it on every
     * pull, and it returns -1 without a vendor.
     */
    public int pullPlaybackAudioFrame(byte[] frame, int samplesPerCall) {
        if (mRtcVendor != null) {
            return mRtcVendor.pullPlaybackAudioFrame(frame, samplesPerCall);
        }
        return -1;
    }

    /**
     * enableAudio and enableLocalAudio both write mEnableAudio, so whichever ran last decides what
     * a newly started ByteAudio stream applies.
     */
    public void enableAudio(boolean enable) {
        OnerThreadpool.postToReport(() -> OnerStreamStasticsReport.getStreamReport().setEnableAudio(enable));
        mEnableAudio = enable;
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableAudio(enable);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enable + "}"
                , "enableAudio", mRoomId, mUid);
    }

    public void enableLocalAudio(boolean enable) {
        OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setLocalEnableAudio(enable)
        );
        mEnableAudio = enable;
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableLocalAudio(enable);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enable + "}"
                , "enableLocalAudio", mRoomId, mUid);

        // With a ByteAudio stream already live, the engine is updated at once; otherwise the
        // stored value is applied when the next stream starts. enableAudio has no such immediate
        // update.
        if (mByteAudioInput != null || mByteAudioOutput != null) {
            mByteAudioEngine.enableLocalAudio(enable);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setLocalMuteLocalAudio(mute)
        );
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteLocalAudioStream(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "muteLocalAudioStream", mRoomId, mUid);
    }

    /**
     * Statistics record the mute under the current room id, whether or not a vendor exists.
     */
    public void muteRemoteAudioStream(String uid, boolean mute) {
        OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setMuteRemoteAudio(mRoomId, uid, mute)
        );
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteRemoteAudioStream(uid, mute);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{user_id:%s,muted:%b}", uid, mute)
                , "muteRemoteAudioStream", mRoomId, mUid);
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setMuteRemoteAllAudio(mRoomId, mute)
        );
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.muteAllRemoteAudioStreams(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "muteAllRemoteAudioStreams", mRoomId, mUid);
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToReport(() ->
                OnerStreamStasticsReport.getStreamReport().setDefaultMuteRemoteAllAudio(mRoomId, mute)
        );
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setDefaultMuteAllRemoteAudioStreams(mute);
        }

        OnerReport.sdkRtcAPICall(ret, "{muted:" + mute + "}"
                , "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUid);
    }

    /**
     * Reports and returns the vendor's result, or -1 without a vendor.
     */
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
        }

        OnerReport.sdkRtcAPICall(ret, "{default_speaker:" + defaultToSpeaker + "}"
                , "setDefaultAudioRouteToSpeakerphone", mRoomId, mUid);
        return ret;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setEnableSpeakerphone(enabled);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enabled + "}"
                , "setEnableSpeakerphone", mRoomId, mUid);
        return ret;
    }

    /**
     * The report always records 0, whatever the answer; without a vendor the answer is false.
     */
    public boolean isSpeakerphoneEnabled() {
        boolean enabled = false;
        if (mRtcVendor != null) {
            enabled = mRtcVendor.isSpeakerphoneEnabled();
        }

        OnerReport.sdkRtcAPICall(0, ""
                , "isSpeakerphoneEnabled", mRoomId, mUid);
        return enabled;
    }

    public int enableInEarMonitoring(boolean enabled) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableInEarMonitoring(enabled);
        }

        OnerReport.sdkRtcAPICall(ret, "{enable:" + enabled + "}"
                , "enableInEarMonitoring", mRoomId, mUid);
        return ret;
    }

    /**
     * Logs the file path, loop flag, replace flag and cycle count with the vendor's result.
     */
    public int startAudioMixing(String filePath, boolean loopBack, boolean replace, int cycle) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.startAudioMixing(filePath, loopBack, replace, cycle);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),
                "{file:%s, look_back:%b, replace:%b, cycle:%d}", filePath, loopBack, replace, cycle)
                , "startAudioMixing", mRoomId, mUid);
        return ret;
    }

    public int stopAudioMixing() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.stopAudioMixing();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "stopAudioMixing", mRoomId, mUid);
        return ret;
    }

    /**
     * Called per chunk of data and not logged; returns false without a vendor.
     */
    public boolean pushAudioMixingStreamData(byte[] data, int dataLen) {
        boolean ret = false;
        if (mRtcVendor != null) {
            ret = mRtcVendor.pushAudioMixingStreamData(data, dataLen);
        }

        return ret;
    }

    public int getAudioMixingStreamCachedFrameNum() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.getAudioMixingStreamCachedFrameNum();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "getAudioMixingStreamCachedFrameNum", mRoomId, mUid);
        return ret;
    }

    public void setAudioPlayoutMixStream(boolean enable, int sampleRate, int samplesPerCall) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setAudioPlayoutMixStream(enable, sampleRate, samplesPerCall);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setAudioPlayoutMixStream", mRoomId, mUid);
    }

    public int adjustAudioPlayoutMixPower(float power) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.adjustAudioPlayoutMixPower(power);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "adjustAudioPlayoutMixPower", mRoomId, mUid);
        return ret;
    }

    public int adjustRecordingSignalVolume(int volume) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.adjustRecordingSignalVolume(volume);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "adjustRecordingSignalVolume", mRoomId, mUid);
        return ret;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.adjustPlaybackSignalVolume(volume);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "adjustPlaybackSignalVolume", mRoomId, mUid);
        return ret;
    }

    /**
     * Logs the interval and smooth arguments as given, with the vendor's result.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.enableAudioVolumeIndication(interval, smooth);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),
                "{interval:%d, smooth:%d}", interval, smooth)
                , "enableAudioVolumeIndication", mRoomId, mUid);
        return ret;
    }

    /**
     * The whole parameter string is copied into the report payload.
     */
    public int setParameters(String parameters) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setParameters(parameters);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{parameters:%s}", parameters)
                , "setParameters", mRoomId, mUid);
        return ret;
    }

    public void setLogFile(String filePath) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setLogFile(filePath);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{file_path:%s}", filePath)
                , "setLogFile", mRoomId, mUid);
    }

    /**
     * level.name() is evaluated for the report even without a vendor, so a null level throws
     * NullPointerException.
     */
    public void setLoggerMessageLevel(OnerRtcLogLevel level) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setLoggerMessageLevel(level);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{level:%s}", level.name())
                , "setLoggerMessageLevel", mRoomId, mUid);
    }

    /**
     * logFilter.name() is likewise evaluated unconditionally, so a null filter throws
     * NullPointerException.
     */
    public void setLogFilter(OnerDefines.LogFilter logFilter) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setLogFilter(logFilter);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{log_filter:%s}", logFilter.name())
                , "setLogFilter", mRoomId, mUid);
    }

    /**
     * The callback goes to the vendor unchanged; this wrapper never invokes it.
     */
    public void setOnDestroyCompletedCallback(Runnable onDestroyCompletedCallback) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setOnDestroyCompletedCallback(onDestroyCompletedCallback);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setOnDestroyCompletedCallback", mRoomId, mUid);
    }

    public void setUseTestEnvironment(boolean isTest) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setUseTestEnvironment(isTest);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{is_test:%b}", isTest)
                , "setUseTestEnvironment", mRoomId, mUid);
    }

    /**
     * Not logged, and ignored without a vendor.
     */
    public void setForceGlobalAPIServer(boolean useGlobalAPIServer) {
        if (mRtcVendor != null) {
            mRtcVendor.setForceGlobalAPIServer(useGlobalAPIServer);
        }
    }

    /**
     * Returns null, not an empty string, without a vendor, unlike getName.
     */
    public String getProviderSdkVersion() {
        String sdkVersion = null;
        if (mRtcVendor != null) {
            sdkVersion = mRtcVendor.getProviderSdkVersion();
        }

        return sdkVersion;
    }


    /**
     * The message sends return a long, -1 without a vendor, and none of them are logged; their
     * results come back through the send-result callbacks forwarded above.
     */
    public long sendUserMessage(String uid, String message) {
        long ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.sendUserMessage(uid, message);
        }

        return ret;
    }

    public long sendUserBinaryMessage(String uid, byte[] message) {
        long ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.sendUserBinaryMessage(uid, message);
        }

        return ret;
    }

    public long sendRoomMessage(String message) {
        long ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.sendRoomMessage(message);
        }

        return ret;
    }

    public long sendRoomBinaryMessage(byte[] message) {
        long ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.sendRoomBinaryMessage(message);
        }

        return ret;
    }

    /**
     * Passes enable to the vendor's enableIntInteractVersion; nothing is logged.
     */
    public void setEnableInteractIntIdMode(boolean enable) {
        if (mRtcVendor != null) {
            mRtcVendor.enableIntInteractVersion(enable);
        }
    }

    public void setLocalPublishFallbackOption(int option) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setLocalPublishFallbackOption(option);
        }

        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(), "{option:%d}", option)
                , "setLocalPublishFallbackOption", mRoomId, mUid);
    }

    public void setRemoteSubscribeFallbackOption(OnerSubscribeFallbackOptions options) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setRemoteSubscribeFallbackOption(options);
        }

        // options.value() is read for the report even without a vendor, so null options throw
        // NullPointerException.
        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(), "{option:%d}", options.value())
                , "setRemoteSubscribeFallbackOption", mRoomId, mUid);
    }

    public void setRemoteUserPriority(String uid, OnerRemoteUserPriority priority) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setRemoteUserPriority(uid, priority);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{uid:%s, priority:%s}", uid, priority)
                , "setRemoteUserPriority", mRoomId, mUid);
    }

    /**
     * The vendor's boolean result is mapped to 0 or -1 for the report, and false is returned
     * without a vendor.
     */
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        boolean ret = false;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setMixedAudioFrameParameters(sampleRate, samplesPerCall);
        }

        OnerReport.sdkRtcAPICall(ret ? 0 : -1, String.format(Locale.getDefault(),
                "{samples:%d, channels:%d}", sampleRate, samplesPerCall)
                , "setMixedAudioFrameParameters", mRoomId, mUid);
        return ret;
    }

    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.registerAudioFrameObserver(observer);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "registerAudioFrameObserver", mRoomId, mUid);
        return ret;
    }

    public void setDeviceId(String deviceId) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setDeviceId(deviceId);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("{device_id:%s}", deviceId)
                , "setDeviceId", mRoomId, mUid);
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * A null profile or scenario becomes DEFAULT only when a vendor exists. The report prints the
     * possibly replaced values, so without a vendor it may print null.
     */
    public void setAudioProfile(OnerAudioProfile audioProfile, OnerAudioScenario audioScenario) {
        int ret = -1;
        if (mRtcVendor != null) {
            audioProfile = audioProfile == null ? OnerAudioProfile.DEFAULT : audioProfile;
            audioScenario = audioScenario == null ? OnerAudioScenario.DEFAULT : audioScenario;
            ret = mRtcVendor.setAudioProfile(audioProfile, audioScenario);
        }

        OnerReport.sdkRtcAPICall(ret, "{profile:" + audioProfile + "scenario: " + audioScenario + "}"
                , "setAudioProfile", mRoomId, mUid);
    }

    /**
     * Runs on the worker queue when the vendor asks for input. The status is logged before the
     * checks, and a stream starts only when ByteAudio source is enabled, no app-owned external
     * source is set and the role is broadcaster. For example, after setByteAudioSource(true, ...)
     * and setClientRole(AUDIENCE), the request is logged and then ignored.
     */
    private void startByteAudioInputStream(String streamName) {
        OnerReport.sdkOnerAPICall(0, "byteaudio input stream start status: "
                        + mByteAudioSourceEnabled + ", " + mExternalAudioSourceEnabled + ", "
                        + mClientRole
                , "startByteAudioInputStream", mRoomId, mUid);
        if (!mByteAudioSourceEnabled
                || mExternalAudioSourceEnabled
                || mClientRole != ClientRole.CLIENT_ROLE_BROADCASTER ) {
            return;
        }

        // Applies the latest enable state to the engine before the stream is created.
        mByteAudioEngine.enableLocalAudio(mEnableAudio);

        // A request while a stream is live replaces it: the old stream is stopped and released
        // first.
        if (mByteAudioInput != null) {
            stopByteAudioInputStream();
        }
        mByteAudioInput = mByteAudioEngine.createInputStream(streamName);
        // Format and sink are set before the stream starts, so the first buffer already goes
        // through the input sink to the vendor.
        mByteAudioInput.setStreamFormat(mByteAudioInputFormat);
        mByteAudioInput.setSink(mByteAudioInputSink);

        // Turn on stream option 10001 for the input stream before starting it.
        ByteAudioStreamOption option = new ByteAudioStreamOption();
        option.setValue(10001, true);
        mByteAudioInput.inputStreamSetValue(10001, option);

        mByteAudioInput.startStream();
    }

    /**
     * Same gating as the input start but with no role check, so non-broadcaster roles still get a
     * ByteAudio output stream.
     */
    private void startByteAudioOutputStream(String streamName) {
        OnerReport.sdkOnerAPICall(0, "byteaudio output stream start status: "
                        + mByteAudioSinkEnabled+ ", " + mExternalAudioSinkEnabled
                , "startByteAudioOutputStream", mRoomId, mUid);
        if (!mByteAudioSinkEnabled || mExternalAudioSinkEnabled) {
            return;
        }

        mByteAudioEngine.enableLocalAudio(mEnableAudio);

        if (mByteAudioOutput != null) {
            stopByteAudioOutputStream();
        }
        mByteAudioOutput = mByteAudioEngine.createOutputStream(streamName);
        mByteAudioOutput.setStreamFormat(mByteAudioOutputFormat);
        mByteAudioOutput.setSink(mByteAudioOutputSink);
        mByteAudioOutput.startStream();
    }

    /**
     * A no-op when no stream is live. The stream is stopped, then released by the engine, and the
     * field is nulled last; unlike the output stop, this method is not synchronized.
     */
    private void stopByteAudioInputStream() {
        if (mByteAudioInput != null) {
            OnerReport.sdkOnerAPICall(0, "stop byteaudio input stream"
                    , "stopByteAudioInputStream", mRoomId, mUid);
            mByteAudioInput.stopStream();
            mByteAudioEngine.releaseInputStream(mByteAudioInput);
            mByteAudioInput = null;
        }
    }

    /**
     * Synchronized on the wrapper, so a stop requested by the vendor on the worker queue and a
     * stop from leaveChannel or destroy cannot interleave inside this method.
     */
    private synchronized void stopByteAudioOutputStream() {
        if (mByteAudioOutput != null) {
            OnerReport.sdkOnerAPICall(0, "stop byteaudio output stream"
                    , "stopByteAudioOutputStream", mRoomId, mUid);
            mByteAudioOutput.stopStream();
            mByteAudioEngine.releaseOutputStream(mByteAudioOutput);
            mByteAudioOutput = null;
        }
    }

    /**
     * Passed straight to the ByteAudio engine, with no vendor check and no report.
     */
    public void setByteAudioServerCOnfig(String config) {
        mByteAudioEngine.setServerConfigure(config);
    }

    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setMediaMetadataObserver(observer);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setMediaMetadataObserver", mRoomId, mUid);
        return ret;
    }

    /**
     * Screen publishing goes straight to the vendor; statistics learn of screen streams only
     * through onScreenStreamAdd and onScreenStreamRemove.
     */
    public int publishScreen() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.publishScreen();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "publishScreen", mRoomId, mUid);
        return ret;
    }

    public int setupLocalScreen(OnerVideoCanvas canvas) {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.setupLocalScreen(canvas);
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "setupLocalScreen", mRoomId, mUid);
        return ret;
    }

    public int unPublishScreen() {
        int ret = -1;
        if (mRtcVendor != null) {
            ret = mRtcVendor.unPublishScreen();
        }

        OnerReport.sdkRtcAPICall(ret, ""
                , "unPublishScreen", mRoomId, mUid);
        return ret;
    }

    /**
     * Unlike pushExternalVideoFrame, it is not gated on mInRoom or the push flag.
     */
    public boolean pushScreenFrame(OnerVideoFrame frame) {
        boolean ret = false;

        if (mRtcVendor != null) {
            ret = mRtcVendor.pushScreenFrame(frame);
        }

        return ret;
    }

    /**
     * Same channel fill-in as setupRemoteVideo, but render tracking is keyed by the canvas's
     * channelId with the screen flag true, and the report payload is empty.
     */
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        int result = -1;
        if (mRtcVendor != null) {
            if (TextUtils.isEmpty(canvas.channelId) && !TextUtils.isEmpty(mRoomId)) {
                canvas.channelId = mRoomId;
            }
            OnerThreadpool.postToReport(() -> VideoRenderManager.getVideoRenderManager().addUser(canvas.channelId, canvas.uid, true));
            result = mRtcVendor.setupRemoteScreen(canvas);
        }

        OnerReport.sdkRtcAPICall(result, ""
                , "setupRemoteScreen", mRoomId, mUid);
        return result;
    }

    /**
     * Overrides the in-room flag directly, bypassing joinChannel's guard and the stream stops done
     * by leaveChannel.
     */
    public void setInRoom(boolean mInRoom) {
        this.mInRoom = mInRoom;
    }

    public boolean isInRoom() {
        return mInRoom;
    }

    /**
     * Exposes the wrapped vendor; calls made on it directly skip this wrapper's reports and
     * statistics.
     */
    public RtcVendor getRtcVendor() {
        return mRtcVendor;
    }

}
