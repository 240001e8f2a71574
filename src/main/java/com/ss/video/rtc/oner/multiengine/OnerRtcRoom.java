/*
 * Presents one room through the RtcRoom interface while the real provider room adapter
 * (mRtcRoomImpl) can be absent, attached later or swapped. Most public calls log an API report,
 * post statistics and render-manager updates to the report thread, then post the real work to the
 * worker thread and return 0 at once. That worker task stores each lasting setting in mRoomData
 * before forwarding it, so calls made before an adapter exists are not lost. setRtcRoom installs a
 * new adapter, and updateState then replays the handler, settings, join and publish onto it.
 * Provider events arrive at mHandler, which forwards them to the weakly held user handler and
 * feeds the statistics report, while join/leave signaling progress is tracked in mRoomStage.
 */
package com.ss.video.rtc.oner.multiengine;

import android.text.TextUtils;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.data.OnerRoomData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandlerProxy;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.VideoRenderManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class OnerRtcRoom implements RtcRoom {
    private final String TAG = "OnerRtcRoom";
    /**
     * Local user id passed to the adapter's joinChannel and sent as userID in both signaling
     * messages; setUid can replace it after construction.
     */
    private String mUid;
    private String mGroupId;
    private String mRoomId;
    /**
     * Token passed to the adapter's joinChannel; it starts as the empty string, so a join before
     * setToken passes "".
     */
    private String mToken;
    /**
     * Provider name sent as "provider" in join signaling; destroy sets it back to null.
     */
    private String mSubSdk;
    /**
     * Cached room settings (publish flag, role, mute flags, default stream type, volume
     * indication) that updateState and setRoomJoinChannelSuccess replay onto whichever adapter is
     * current.
     */
    protected OnerRoomData mRoomData = new OnerRoomData();
    /**
     * Current provider room, null until setRtcRoom runs and again after destroyProviderRoom or
     * destroy; each call that reaches the adapter checks it first, so calls made while it is null
     * only update cached state.
     */
    private RtcRoomAdapter mRtcRoomImpl = null;
    /**
     * Set by joinChannel's worker task and cleared by leaveChannel's; updateState reads it to
     * decide whether a newly attached adapter must join and publish.
     */
    private boolean mIsInRoom = false;
    /**
     * While true, join success is reported through the proxy's reportJoinSuccess instead of
     * onJoinChannelSuccess and onLeaveChannel is not forwarded; the join-success callback clears
     * it.
     */
    private boolean mUpdateRtcProvider;
    /**
     * True from setRtcRoom until destroyProviderRoom or destroy; exposed only through getIsReady.
     */
    private boolean mIsReady = false;
    /**
     * Base provider name and base token are only stored here and read back through the package
     * getters.
     */
    private String mBaseSubSdk;
    private String mBaseToken;

    /**
     * Signaling stage of the last joinRoom or leaveRoom request: set when a request is posted and
     * reset to DONE by its ack.
     */
    enum RoomStage {
        DONE,
        JOIN_ROOM,
        LEAVE_ROOM
    }

    /**
     * Starts at DONE in the constructor, so sendRoomSignaling sends nothing until a request has
     * been posted.
     */
    private RoomStage mRoomStage;

    /**
     * Held weakly so the room does not keep the caller's handler alive; once the referent is
     * collected, forwarded events are dropped.
     */
    private WeakReference<OnerRtcRoomEventHandler> mUserHandler;

    /**
     * Registers the room with OnerReport using an empty third value, the same value leaveChannel
     * restores; joinChannel later replaces it with a fresh UUID.
     */
    public OnerRtcRoom(String roomId, String groupId, String uid, String baseSubProvider) {
        mToken = "";
        mRoomId = roomId;
        mUid = uid;
        mGroupId = groupId;
        mRoomStage = RoomStage.DONE;
        mUpdateRtcProvider = false;
        mBaseSubSdk = baseSubProvider;

        OnerReport.addRoomInfo(mRoomId, mUid, "");
    }

    public boolean isInRoom() {
        return mIsInRoom;
    }

    public void setBaseToken(String baseToken) {
        mBaseToken = baseToken;
    }

    String getBaseSubSdk() {
        return mBaseSubSdk;
    }

    String getBaseToken() {
        return mBaseToken;
    }

    String getUid() {
        return mUid;
    }

    String getRoomId() {
        return mRoomId;
    }

    void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    String getGroupId() {
        return mGroupId;
    }

    void setToken(String token) {
        // Logs only "***" or an empty string, so the token itself never reaches the log.
        OnerLogUtil.d(TAG, "set room token : " + (TextUtils.isEmpty(token) ? "" : "***"));
        mToken = token;
    }

    void setUid(String uid) {
        OnerLogUtil.d(TAG, "set room uid : " + (uid != null ? uid : ""));
        mUid = uid;
    }

    String getSubSdk() {
        return mSubSdk;
    }

    void setSubSdk(String subSdk) {
        mSubSdk = subSdk;
    }

    boolean getIsReady() {return mIsReady;}

    void setUpdateRtcProvider(boolean is) {mUpdateRtcProvider = is;}

    /**
     * Re-posts the signaling request whose ack has not arrived yet; for example, after joinRoom is
     * posted and before its ack, mRoomStage is JOIN_ROOM and this posts joinRoom again, while DONE
     * sends nothing.
     */
    void sendRoomSignaling() {
        if (mRoomStage == RoomStage.JOIN_ROOM) {
            sendJoinRoomSignaling();
        } else if (mRoomStage == RoomStage.LEAVE_ROOM) {
            sendLeaveRoomSignaling();
        }
    }

    /**
     * Tears down only the adapter: it leaves, destroys it and clears mIsReady, but keeps mIsInRoom
     * and mRoomData so a later setRtcRoom plus updateState can rejoin with the same settings.
     * Leave signaling is posted even when no adapter exists.
     */
    void destroyProviderRoom() {
        if (mRtcRoomImpl != null) {
            mRtcRoomImpl.leaveChannel();
            mRtcRoomImpl.destroy();
            mRtcRoomImpl = null;
            mIsReady = false;
        }

        sendLeaveRoomSignaling();
    }

    boolean checkHasProvider() {
        return mRtcRoomImpl != null;
    }

    /**
     * Replaces any previous handler; the new one is held only weakly.
     */
    void setRtcRoomHandler(OnerRtcRoomEventHandler handler) {
        mUserHandler = new WeakReference<>(handler);
    }

    /**
     * Event handler that updateState installs on each adapter. Each callback first forwards to the
     * user handler when the weak reference is set and still alive, and several also post
     * bookkeeping to the report thread so statistics and rendering state follow remote users.
     */
    private OnerRtcRoomEventHandler mHandler = new OnerRtcRoomEventHandler() {
        @Override
        public void onChannelWarning(String channel, String uid, int warn) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onChannelWarning(channel, uid, warn);
                }
            }
        }

        @Override
        public void onChannelError(String channel, String uid, int error) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onChannelError(channel, uid, error);
                }
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            // Applies the cached role and, if publishing was requested, publishes on the current
            // adapter before the user is told.
            setRoomJoinChannelSuccess();
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().startReport()
            );

            // After a provider switch the registered handler is cast to
            // OnerRtcRoomEventHandlerProxy and told through reportJoinSuccess; the cast requires
            // the handler to be of that type. Clearing the flag sends later joins through the
            // normal callback.
            if (mUpdateRtcProvider) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    ((OnerRtcRoomEventHandlerProxy)h).reportJoinSuccess(channel, uid, elapsed);
                }

                setUpdateRtcProvider(false);
            } else {
                if (mUserHandler != null) {
                    OnerRtcRoomEventHandler h = mUserHandler.get();
                    if (h != null) {
                        h.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                }
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRejoinChannelSuccess(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onLeaveChannel(String channel, String uid, RtcStats stats) {
            // Leaves raised while a provider switch is in progress are not passed to the user
            // handler.
            if (mUpdateRtcProvider) {
                return;
            }

            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onLeaveChannel(channel, uid, stats);
                }
            }
        }

        @Override
        public void onClientRoleChanged(String channel, String uid,
                                        int oldRole, int newRole) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onClientRoleChanged(channel, uid, oldRole,newRole);
                }
            }
        }

        @Override
        public void onUserJoined(String channel, String uid, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserJoined(channel, uid, elapsed);
                }
            }

            // Adds the remote user to the stream statistics as a regular stream; false here marks
            // it as not a screen stream.
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().addUser(channel,uid, false)
            );
        }

        @Override
        public void onUserOffline(String channel, String uid, int reason) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserOffline(channel, uid, reason);
                }
            }

            // Drops the departed user from both the statistics and the render manager, on the
            // report thread.
            OnerThreadpool.postToReport(
                    () -> {
                        OnerStreamStasticsReport.getStreamReport().removeUser(channel, uid);
                        VideoRenderManager.getVideoRenderManager().removeUser(channel, uid);
                    }
            );
        }

        @Override
        public void onConnectionStateChanged(String channel, String uid,
                                             int state, int reason) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onConnectionStateChanged(channel, uid, state, reason);
                }
            }
        }

        @Override
        public void onConnectionLost(String channel, String uid) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onConnectionLost(channel, uid);
                }
            }
        }

        @Override
        public void onRtcStats(String uid, RtcStats stats) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRtcStats(uid, stats);
                }
            }

            // Every RTC stats callback is also fed into the stream statistics report.
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().updateRtcStats(uid, stats)
            );
        }

        @Override
        public void onNetworkQuality(String channel, String uid,
                                     int tx, int rx) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onNetworkQuality(channel,uid,tx,rx);
                }
            }
        }

        @Override
        public void onRemoteVideoStats(String uid, RemoteVideoStats stats) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteVideoStats(uid, stats);
                }
            }

            // Remote video stats are also copied into the stream statistics report.
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().updateRemoteVideoStats(uid, stats)
            );
        }

        @Override
        public void onRemoteAudioStats(String uid, RemoteAudioStats stats) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteAudioStats(uid, stats);
                }
            }

            // Remote audio stats are also copied into the stream statistics report.
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().updateRemoteAudio(uid, stats)
            );
        }

        @Override
        public void onRemoteAudioStateChanged(String channel, String uid,
                                              int state, int reason, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteAudioStateChanged(channel, uid, state, reason, elapsed);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(String channel, String uid, int width, int height, int rotation) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onVideoSizeChanged(channel, uid, width, height, rotation);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String channel, String uid,
                                              int state, int reason, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteVideoStateChanged(channel, uid, state, reason, elapsed);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(String channel, String uid,
                                            int width, int height, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onFirstRemoteVideoFrame(channel, uid, width, height, elapsed);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String channel, String uid, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onFirstRemoteVideoDecoded(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onUserMuteAudio(String channel, String uid, boolean mute) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserMuteAudio(channel, uid, mute);
                }
            }

            // Records the remote user's own audio mute in the statistics report.
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().setRemoteMuteLocalAudio(channel, uid, mute)
            );
        }

        @Override
        public void onUserMuteVideo(String channel, String uid, boolean mute) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserMuteVideo(channel, uid, mute);
                }
            }

            // A remote user's own video mute updates the statistics and also the render manager,
            // which tracks video state per user.
            OnerThreadpool.postToReport(
                    () -> {
                        OnerStreamStasticsReport.getStreamReport().setRemoteMuteLocalVideo(channel, uid, mute);
                        VideoRenderManager.getVideoRenderManager().setUserMuteSelfVideo(channel, uid, mute);
                    }
            );
        }

        @Override
        public void onFirstRemoteAudioDecoded(String channel, String uid, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onFirstRemoteAudioDecoded(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String channel, String uid, int elapsed) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onFirstRemoteAudioFrame(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onLoginCompletion(int code,OnerStreamInfo [] info) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onLoginCompletion(code, info);
                }
            }
        }

        @Override
        public void onRemoteStreamSwitch(OnerRemoteStreamSwitch switchInfo) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteStreamSwitch(switchInfo);
                }
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(String channel, String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteSubscribeFallbackToAudioOnly(channel, uid, isFallbackOrRecover, reason);
                }
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToLowStream(String channel, String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onRemoteSubscribeFallbackToLowStream(channel, uid, isFallbackOrRecover, reason);
                }
            }
        }

        @Override
        public void onUserEnableLocalVideo(String channel, String uid, boolean enabled) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserEnableLocalVideo(channel, uid, enabled);
                }
            }

            // Video enable changes go to both statistics and render manager, while the audio
            // variant below updates statistics only.
            OnerThreadpool.postToReport(
                    () -> {
                        OnerStreamStasticsReport.getStreamReport().setRemoteEnableVideo(channel, uid, enabled);
                        VideoRenderManager.getVideoRenderManager().setUserEnableLocalVideo(channel, uid, enabled);
                    }
            );
        }

        @Override
        public void onUserEnableLocalAudio(String channel, String uid, boolean enabled) {
            if (mUserHandler != null) {
                OnerRtcRoomEventHandler h = mUserHandler.get();
                if (h != null) {
                    h.onUserEnableLocalAudio(channel, uid, enabled);
                }
            }

            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().setRemoteEnableAudio(channel, uid, enabled)
            );
        }

        // Screen streams are recorded only in statistics (true marks a screen stream) and are not
        // forwarded to the user handler.
        @Override
        public void onScreenStreamAdd(String channel, String uid) {
            OnerThreadpool.postToReport(
                    () -> OnerStreamStasticsReport.getStreamReport().addUser(channel,uid, true)
            );
        }

        @Override
        public void onScreenStreamRemove(String channel, String uid, OnerDefines.OnerRtcStreamRemoveReason reason) {
            // Only an Unpublish reason removes the screen stream from statistics; other removal
            // reasons leave its entry in place.
            OnerThreadpool.postToReport(
                    () -> {
                        if (reason == OnerDefines.OnerRtcStreamRemoveReason.OnerRtcStreamRemoveReasonUnpublish) {
                            OnerStreamStasticsReport.getStreamReport().removeUser(channel, uid, true);
                        }
                    }
            );
        }
    };

    /**
     * Prefers the adapter's channel id and falls back to the stored room id when no adapter is
     * attached.
     */
    @Override
    public String channelId() {
        if (mRtcRoomImpl != null) {
            return mRtcRoomImpl.channelId();
        }

        return getRoomId();
    }

    /**
     * Destroys the room, releasing its provider room and removing it from the room manager.
     */
    @Override
    public void destroy() {
        // The API call is reported and room info removed on the caller's thread, before the worker
        // task runs.
        OnerReport.sdkOnerAPICall(0, "", "destroy", mRoomId, mUid);
        OnerReport.removeRoomInfo(mRoomId);

        // Clears this room's statistics users and render state on the report thread.
        OnerThreadpool.postToReport(
                () -> {
                    OnerStreamStasticsReport.getStreamReport().removeRoomUser(mRoomId);
                    VideoRenderManager.getVideoRenderManager().clear(mRoomId);
                }
        );

        OnerThreadpool.postToWorker(
                () -> {
                    if (mRtcRoomImpl != null) {
                        OnerLogUtil.d(TAG, "destroy");

                        // Leave signaling is posted here only when an adapter exists; the adapter
                        // is then destroyed and dropped.
                        sendLeaveRoomSignaling();
                        
                        mRtcRoomImpl.destroy();
                        mRtcRoomImpl = null;
                    }

                    // Unregisters the room from the engine's room manager by the room id current
                    // when the task runs; if the engine has no room manager, this step is skipped.
                    RtcRoomManager roomManager = OnerEngineContext.instance().getRoomManager();
                    if (roomManager != null) {
                        roomManager.remove(getRoomId());
                    }
                    // Clears the provider name and ready flag even when no adapter was attached.
                    mSubSdk = null;
                    mIsReady = false;
                }
        );
    }

    /**
     * Joins the channel with the room's token and uid.
     * @return 0.
     */
    @Override
    public int joinChannel() {
        // Each join attaches a new random UUID to the room info for reporting, and leaveChannel
        // resets it to "".
        OnerReport.sdkOnerAPICall(0, "", "joinChannel", mRoomId, mUid);
        OnerReport.updateRoomInfo(mRoomId, mUid, UUID.randomUUID().toString());
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "joinChannel");

                    // Repeated joins are ignored while mIsInRoom is set. With no adapter yet, only
                    // the flag is set, and updateState performs the actual join when an adapter is
                    // attached.
                    if (!mIsInRoom) {
                        mIsInRoom = true;
                        OnerReport.joinRoom(0, "", mRoomId, mUid);

                        if (mRtcRoomImpl != null) {
                            // Join signaling is posted before the provider join is started.
                            sendJoinRoomSignaling();
                            mRtcRoomImpl.joinChannel(mToken, mUid);
                            OnerLogUtil.d(TAG, "channel is ready , joinChannel");
                        }
                    }
                }
        );

        return 0;
    }

    /**
     * Leaves the current channel.
     */
    @Override
    public void leaveChannel() {
        OnerReport.sdkOnerAPICall(0, "", "leaveChannel", mRoomId, mUid);
        // Resets the report's room info value to "" as the counterpart of the UUID set on join.
        OnerReport.updateRoomInfo(mRoomId, mUid, "");
        // Clears this room's statistics users and render state on the report thread.
        OnerThreadpool.postToReport(
                () -> {
                    OnerStreamStasticsReport.getStreamReport().removeRoomUser(mRoomId);
                    VideoRenderManager.getVideoRenderManager().clear(mRoomId);
                }
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "leaveChannel");

                    // The provider leave happens only if the room was joined, but leave signaling
                    // below is posted every time.
                    if (mIsInRoom) {
                        mIsInRoom = false;
                        if (mRtcRoomImpl != null) {
                            OnerLogUtil.d(TAG, "channel is ready, leaveChannel");
                            mRtcRoomImpl.leaveChannel();
                        }
                    }

                    sendLeaveRoomSignaling();
                }
        );
    }

    /**
     * Publishes the local stream to the room.
     */
    @Override
    public int publish() {
        // Registers this room and user as the publisher in the stream statistics report.
        OnerReport.sdkOnerAPICall(0, "", "publish", mRoomId, mUid);
        OnerThreadpool.postToReport(
                () -> OnerStreamStasticsReport.getStreamReport().setPublishInfo(mRoomId, mUid)
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "publish");

                    // Cached so setRoomJoinChannelSuccess and updateState publish again after a
                    // join or an adapter swap.
                    mRoomData.isPub = true;
                    if (mRtcRoomImpl != null) {
                        OnerLogUtil.d(TAG, "channel is ready, publish");
                        mRtcRoomImpl.publish();
                    }
                }
        );

        return 0;
    }

    /**
     * Unpublishes the local stream published to the room.
     */
    @Override
    public int unpublish() {
        OnerReport.sdkOnerAPICall(0, "", "unpublish", mRoomId, mUid);
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "unpublish");

                    // Clearing the flag stops later joins and adapter swaps from publishing again.
                    mRoomData.isPub = false;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.unpublish();
                        OnerLogUtil.d(TAG, "channel is ready, unpublish");
                    }
                }
        );

        return 0;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        // The role is shown in the report as {role:...}.
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{role:%s}", role),
                "setClientRole", mRoomId, mUid);
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setClientRole : " + role);

                    // The cached role is not applied during updateState, which sets a silent
                    // audience role first; setRoomJoinChannelSuccess applies it after join
                    // succeeds.
                    mRoomData.clientRole = role;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setClientRole(role);
                        OnerLogUtil.d(TAG, "channel is ready, setClientRole");
                    }
                }
        );

        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, int mode) {
        // Render mode is not cached in mRoomData, so it is lost if no adapter exists yet or the
        // adapter is replaced.
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, mode:%d}", uid, mode),
                "setRemoteRenderMode", mRoomId, mUid);
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setRemoteRenderMode : " + uid + " , " + mode);

                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setRemoteRenderMode(uid, mode);
                        OnerLogUtil.d(TAG, "channel is ready, setRemoteRenderMode");
                    }
                }
        );

        return 0;
    }

    /**
     * default mute(unmute)all remote audio streams.
     * @param  muted true: default mute all remote audio streams; false: default unmute all remote audio streams.
     */
    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted),
                "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUid);
        // Records the default audio mute for the room in the statistics report.
        OnerThreadpool.postToReport(
                () -> OnerStreamStasticsReport.getStreamReport().setDefaultMuteRemoteAllAudio(mRoomId, muted)
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams : " + muted);

                    // Cached and replayed by updateState on a new adapter.
                    mRoomData.defaultMuteAllRemoteAudio = muted;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setDefaultMuteAllRemoteAudioStreams(muted);
                        OnerLogUtil.d(TAG, "channel is ready, setDefaultMuteAllRemoteAudioStreams");
                    }
                }
        );

        return 0;
    }

    /**
     * default mute(unmute)all remote video streams.
     * @param  muted true: default mute all remote video streams; false: default unmute all remote video streams.
     */
    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted),
                "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUid);
        // Default video mute goes to both statistics and the render manager for this room.
        OnerThreadpool.postToReport(
                () -> {
                    OnerStreamStasticsReport.getStreamReport().setDefaultMuteRemoteAllVideo(mRoomId, muted);
                    VideoRenderManager.getVideoRenderManager().setDefaultMuteAllVideo(mRoomId, muted);
                }
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams : " + muted);

                    // Cached and replayed by updateState on a new adapter.
                    mRoomData.defaultMuteAllRemoteVideo = muted;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setDefaultMuteAllRemoteVideoStreams(muted);
                        OnerLogUtil.d(TAG, "channel is ready, setDefaultMuteAllRemoteVideoStreams");
                    }
                }
        );

        return 0;
    }

    /**
     * mute(unmute)all remote audio streams.
     * @param  muted true: mute all remote audio streams; false: unmute all remote audio streams.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted),
                "muteAllRemoteAudioStreams", mRoomId, mUid);
        // Records the all-audio mute for the room in the statistics report.
        OnerThreadpool.postToReport(
                () -> OnerStreamStasticsReport.getStreamReport().setMuteRemoteAllAudio(mRoomId, muted)
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams : " + muted);

                    // Cached and replayed by updateState on a new adapter.
                    mRoomData.muteAllRemoteAudio = muted;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.muteAllRemoteAudioStreams(muted);
                        OnerLogUtil.d(TAG, "channel is ready, muteAllRemoteAudioStreams");
                    }
                }
        );

        return 0;
    }

    /**
     * mute(unmute)remote audio stream.
     * @param  muted true: mute remote audio stream; false: unmute remote audio stream.
     */
    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted),
                "muteRemoteAudioStream", mRoomId, mUid);
        // Per-user audio mute is recorded in statistics only; it is not cached in mRoomData, so
        // updateState does not replay it.
        OnerThreadpool.postToReport(
                () -> OnerStreamStasticsReport.getStreamReport().setMuteRemoteAudio(mRoomId, uid, muted)
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "muteRemoteAudioStream : " + uid + " , " + muted);

                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.muteRemoteAudioStream(uid, muted);
                        OnerLogUtil.d(TAG, "channel is ready, muteRemoteAudioStream");
                    }
                }
        );

        return 0;
    }

    /**
     * mute(unmute)all remote video streams.
     * @param  muted true: mute all remote video streams; false: unmute all remote video streams.
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted),
                "muteAllRemoteVideoStreams", mRoomId, mUid);
        OnerThreadpool.postToReport(
                () -> {
                    // Mute of all remote video is recorded in both statistics and the render
                    // manager for this room.
                    OnerStreamStasticsReport.getStreamReport().setMuteRemoteAllVideo(mRoomId, muted);
                    VideoRenderManager.getVideoRenderManager().setMuteAllVideo(mRoomId, muted);
                }
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams : " + muted);

                    // Cached and replayed by updateState on a new adapter.
                    mRoomData.muteAllRemoteVideo = muted;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.muteAllRemoteVideoStreams(muted);
                        OnerLogUtil.d(TAG, "channel is ready, muteAllRemoteVideoStreams");
                    }
                }
        );

        return 0;
    }

    /**
     * mute(unmute)remote video stream.
     * @param  muted true: mute remote video stream; false: unmute remote video stream.
     */
    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted),
                "muteRemoteVideoStream", mRoomId, mUid);
        // Per-user video mute is recorded in statistics and the render manager but not in
        // mRoomData, so a new adapter does not receive it.
        OnerThreadpool.postToReport(
                () -> {
                    OnerStreamStasticsReport.getStreamReport().setMuteRemoteVideo(mRoomId, uid, muted);
                    VideoRenderManager.getVideoRenderManager().setMuteUserVideo(mRoomId, uid, muted);
                }
        );

        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "muteRemoteVideoStream : " + uid + " , " + muted);

                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.muteRemoteVideoStream(uid, muted);
                        OnerLogUtil.d(TAG, "channel is ready, muteRemoteVideoStream");
                    }
                }
        );

        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int streamType) {
        // Unlike most calls, the API report for this call is made inside the worker task; the
        // per-user stream type is not cached.
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setRemoteVideoStreamType : " + uid + " , " + streamType);
                    OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, streamType:%d}", uid, streamType),
                            "setRemoteVideoStreamType", mRoomId, mUid);

                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setRemoteVideoStreamType(uid,streamType);
                        OnerLogUtil.d(TAG, "channel is ready, setRemoteVideoStreamType");
                    }
                }
        );

        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        // The API report for this call is also made on the worker thread.
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "setRemoteDefaultVideoStreamType :  , " + streamType);
                    OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{streamType:%d}", streamType),
                            "setRemoteDefaultVideoStreamType", mRoomId, mUid);

                    // Cached as defaultVideoStreamType and replayed by updateState.
                    mRoomData.defaultVideoStreamType = streamType;
                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.setRemoteDefaultVideoStreamType(streamType);
                        OnerLogUtil.d(TAG, "channel is ready, setRemoteDefaultVideoStreamType");
                    }
                }
        );

        return 0;
    }

    /**
     * Sets the remote video view.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        // A null canvas is reported with code -1 and returns -1 at once; nothing is posted to
        // either thread in that case.
        if (canvas == null) {
            OnerReport.sdkOnerAPICall(-1,
                    "{message:view is null}", "setupRemoteVideo", mRoomId, mUid);
            return -1;
        }

        OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{room_id:%s, user_id:%s}", canvas.channelId, canvas.uid),
                "setupRemoteVideo", mRoomId, mUid);
        // Registers the canvas user with the render manager as a regular stream (false marks it as
        // not a screen stream).
        OnerThreadpool.postToReport(
                () -> VideoRenderManager.getVideoRenderManager().addUser(mRoomId, canvas.uid, false)
        );

        OnerThreadpool.postToWorker(
                () -> {
                    // With no adapter the canvas is dropped and not cached. Otherwise the canvas
                    // object itself is changed so its channelId becomes this room's id when that
                    // id is non-empty.
                    if (mRtcRoomImpl != null) {
                        if (!TextUtils.isEmpty(mRoomId)) {
                            canvas.channelId = mRoomId;
                        }
                        mRtcRoomImpl.setupRemoteVideo(canvas);
                    }
                }
        );

        return 0;
    }

    /**
     * Enables reporting of the users' audio volume in the channel.
     * @param interval The reporting interval.
     * @param smooth The smoothing factor.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        // Both the report and the provider call happen on the worker thread.
        OnerThreadpool.postToWorker(
                () -> {
                    OnerLogUtil.d(TAG, "enableAudioVolumeIndication : " + interval + " , " + smooth);
                    OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{interval:%s, smooth:%d}", interval, smooth),
                            "enableAudioVolumeIndication", mRoomId, mUid);

                    // Stored as a new VolumeIndication so updateState can enable it again on a new
                    // adapter.
                    mRoomData.volumeIndication = new OnerEngineData.VolumeIndication(interval, smooth);

                    if (mRtcRoomImpl != null) {
                        mRtcRoomImpl.enableAudioVolumeIndication(interval, smooth);
                    }
                }
        );

        return 0;
    }

    /**
     * get local user room Info
     */
    @Override
    public OnerUserRoomInfo getLocalUserRoomInfo() {
        // Runs the read on the worker thread and blocks the caller on the returned Future until it
        // completes. The result holds only the cached role and publish flag, not the provider's
        // state.
        Future<?> f = OnerThreadpool.submitWorkerTask(
                () -> {
                    OnerLogUtil.i(TAG, "infoStickerGetPosition");
                    OnerUserRoomInfo info = new OnerUserRoomInfo();

                    if (mRoomData != null) {
                        info.clientRole = mRoomData.clientRole;
                        info.isPublished = mRoomData.isPub;
                    }

                    return info;
                }
        );

        // Returns null when no Future was returned, when the task produced null, or when get
        // threw, which includes interruption of the waiting thread.
        if (f != null) {
            try {
                if (f.get() != null) {
                    // A second get on a completed Future returns the same result without waiting
                    // again.
                    return (OnerUserRoomInfo) f.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * A null adapter is ignored and the current one kept. Otherwise the old adapter is destroyed
     * before the new one is stored; the handler and settings are not applied here, so updateState
     * must follow.
     */
    void setRtcRoom(RtcRoomAdapter room) {
        if (room == null) {
            return;
        }

        OnerLogUtil.d(TAG, "setRtcRoom ");

        if (mRtcRoomImpl != null) {
            OnerLogUtil.d(TAG, "destroy old ");
            mRtcRoomImpl.destroy();
            mRtcRoomImpl = null;
        }

        OnerLogUtil.d(TAG, "set new room");

        mIsReady = true;
        mRtcRoomImpl = room;
    }

    /**
     * Brings a newly attached adapter up to the room's state. The handler is installed first so
     * events raised by the calls after it reach mHandler; then a live-broadcast profile, a silent
     * audience role and every cached setting are applied before any join.
     */
    void updateState(boolean isRoomChanged) {
        if (mRtcRoomImpl != null) {
            OnerLogUtil.d(TAG, "updateState ");

            mRtcRoomImpl.setRtcRoomEventHandler(mHandler);
            mRtcRoomImpl.setChannelProfile(OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcRoomImpl.setClientRole(OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            mRtcRoomImpl.setDefaultMuteAllRemoteAudioStreams(mRoomData.defaultMuteAllRemoteAudio);
            mRtcRoomImpl.setDefaultMuteAllRemoteVideoStreams(mRoomData.defaultMuteAllRemoteVideo);
            mRtcRoomImpl.muteAllRemoteAudioStreams(mRoomData.muteAllRemoteAudio);
            mRtcRoomImpl.muteAllRemoteVideoStreams(mRoomData.muteAllRemoteVideo);
            mRtcRoomImpl.setRemoteDefaultVideoStreamType(mRoomData.defaultVideoStreamType);

            // Volume indication is replayed only if it was enabled at least once, since the field
            // stays null until then.
            if (mRoomData.volumeIndication != null) {
                mRtcRoomImpl.enableAudioVolumeIndication(
                        mRoomData.volumeIndication.interval, mRoomData.volumeIndication.smooth
                );
            }

            // Rejoins only if the caller had joined; for a changed room a new UUID and a joinRoom
            // report are recorded first, and the join uses the current token and uid.
            if (mIsInRoom) {
                sendJoinRoomSignaling();

                if (isRoomChanged) {
                    OnerReport.updateRoomInfo(mRoomId, mUid, UUID.randomUUID().toString());
                    OnerReport.joinRoom(0, "", mRoomId, mUid);
                }
                mRtcRoomImpl.joinChannel(mToken, mUid);
                OnerLogUtil.d(TAG, "room joinChannel");

                // Publishing is replayed straight after the join request when it was requested
                // before the swap.
                if (mRoomData.isPub) {
                    mRtcRoomImpl.publish();
                    OnerLogUtil.d(TAG, "room publish");
                }
            }
        } else {
            // Without an adapter nothing is applied; only a warning is logged.
            OnerLogUtil.w(TAG, "room is null");
        }
    }

    /**
     * Called from mHandler's join-success callback to switch from the silent audience role used in
     * updateState to the cached role, and to publish if requested. Does nothing without an
     * adapter.
     */
    public void setRoomJoinChannelSuccess() {
        if (mRtcRoomImpl == null) {
            return;
        }

        mRtcRoomImpl.setClientRole(mRoomData.clientRole);

        if (mRoomData.isPub) {
            mRtcRoomImpl.publish();
            OnerLogUtil.d(TAG, "room publish");
        }
    }

    /**
     * Builds the joinRoom message with appID, roomID, userID, provider and businessID, where
     * businessID is added only when the engine exists. If the JSON build throws, the method
     * returns without changing mRoomStage or posting anything.
     */
    private void sendJoinRoomSignaling() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("appID",OnerEngineContext.instance().getAppId());
            if (OnerEngineContext.instance().getEngine() != null)
                msg.put("businessID", OnerEngineContext.instance().getEngine().getBusinessId());
            msg.put("roomID",getRoomId());
            msg.put("userID", getUid());
            // A null provider name adds no "provider" key, since org.json's put with a null value
            // removes the mapping.
            msg.put("provider", getSubSdk());
        } catch (JSONException e) {
            return;
        }

        // The stage is set before posting so sendRoomSignaling can resend this request until the
        // ack resets it to DONE.
        mRoomStage = RoomStage.JOIN_ROOM;
        OnerEventDispatcher.post(
                SignalingRequest.builder()
                        .setRoomId(getRoomId())
                        .setSignaling("joinRoom")
                        .setMessage(msg)
                        .setAck(response -> {
                            mRoomStage = RoomStage.DONE;
                            OnerLogUtil.i(TAG, "join room response:" + Arrays.toString(response));
                        })
                        .build()
        );
    }

    /**
     * Builds the leaveRoom message with the same fields as joinRoom except provider, and skips
     * posting if the JSON build throws.
     */
    private void sendLeaveRoomSignaling() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("appID",OnerEngineContext.instance().getAppId());
            if (OnerEngineContext.instance().getEngine() != null)
                msg.put("businessID",OnerEngineContext.instance().getEngine().getBusinessId());
            msg.put("roomID",getRoomId());
            msg.put("userID", getUid());
        } catch (JSONException e) {
            return;
        }

        // Marks a leave as pending until its ack, so sendRoomSignaling resends leaveRoom rather
        // than joinRoom.
        mRoomStage = RoomStage.LEAVE_ROOM;
        OnerEventDispatcher.post(
                SignalingRequest.builder()
                        .setRoomId(getRoomId())
                        .setSignaling("leaveRoom")
                        .setMessage(msg)
                        .setAck(response -> {
                            mRoomStage = RoomStage.DONE;
                            OnerLogUtil.i(TAG, "leave room response:" + Arrays.toString(response));
                        })
                        .build()
        );
    }
}
