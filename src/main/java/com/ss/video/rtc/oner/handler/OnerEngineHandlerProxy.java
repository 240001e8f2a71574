/*
 * Relays the callbacks of an RTC engine to one OnerEngineHandler, which is held through a weak
 * reference. Most events are posted to a worker thread with OnerThreadpool.postToWorker. Each of
 * these is dropped unless the provider-switch stage is NONE. Most of them are also recorded with
 * OnerReport.sdkOnerAPICallback, and some feed an OnerReportObserver. While the stage is
 * JOIN_NEW_ENGINE, the join-success and error callbacks become switch success or failure instead.
 * They post an UpdateRtcProviderResultEvent and put the stage back to NONE. The class also tracks
 * the joined remote users for makeAllUsersOffline. It can recompute first-frame delays from a join
 * timestamp set by the caller.
 */
package com.ss.video.rtc.oner.handler;

import android.graphics.Rect;

import com.ss.video.rtc.common.utils.Logger2;
import com.ss.video.rtc.engine.RtcStream;
import com.ss.video.rtc.engine.RemoteStream;
import com.ss.video.rtc.engine.LocalStream;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.event.UpdateRtcProviderResultEvent;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerReportObserver;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OnerEngineHandlerProxy {

    private static final String TAG = "OnerEngineHandlerProxy";

    /**
     * Stages of a provider switch, set from outside through setRtcStage. In the shown code only
     * onError and onJoinChannelSuccess move JOIN_NEW_ENGINE back to NONE. Neither of them leaves
     * RELEASE_ORIGINAL_ENGINE, so that stage ends only when setRtcStage is called again.
     */
    public enum UpdateRtcStage {
        NONE,
        RELEASE_ORIGINAL_ENGINE,
        JOIN_NEW_ENGINE
    }

    /**
     * The proxy keeps only a weak hold on the handler, so it does not keep the handler alive. Once
     * the handler is collected, every relay finds get() returning null and drops the event
     * silently. The exception is onLogReport, which logs the drop.
     */
    private WeakReference<OnerEngineHandler> mHandler;
    private String mAppId;

    /**
     * Read inside the worker tasks when they run, not when the engine callback fired. A task
     * queued before setRtcStage is called therefore sees the new stage. Only NONE lets ordinary
     * events through.
     */
    private UpdateRtcStage mStage = UpdateRtcStage.NONE;

    /**
     * Remote user IDs seen in onUserJoined and removed in onUserOffline, but only while the stage
     * is NONE. Being a set, a repeated join of the same uid leaves a single entry.
     * makeAllUsersOffline reads it to report everyone as gone.
     */
    private Set<String> mChannelUsers = new HashSet<>();
    private OnerReportObserver mOnerReportObserver;
    /**
     * Join timestamp in System.currentTimeMillis units. Zero means unset, and then the elapsed
     * values from the engine pass through unchanged.
     */
    private long mJoinChannelTime = 0;

    /**
     * The handler is wrapped at once, so a null handler here gives a reference whose get() is
     * null. All relays then drop their events until setHandler supplies one.
     */
    public OnerEngineHandlerProxy(String appId, OnerEngineHandler handler) {
        mAppId = appId;
        mHandler = new WeakReference<>(handler);
    }

    /**
     * Several worker tasks call the observer without a null check (join, leave, user, first-frame,
     * mute/enable and stats relays). It has to be set before any of those events arrive.
     */
    public void setOnerReportObserver(OnerReportObserver onerReportObserver) {
        this.mOnerReportObserver = onerReportObserver;
    }

    /**
     * Set this to the wall-clock time of joining so that first remote audio and video frame delays
     * are measured from it. For example, a value of 1,000,000 and a frame at 1,002,500 gives an
     * elapsed value of 2500. Leave it at 0 to keep the engine's own elapsed.
     */
    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }

    /**
     * Runs on the caller's thread, not the worker, and ignores the stage. The switch-start notice
     * therefore reaches the handler even while a switch is already under way.
     */
    public void onRtcProviderSwitchStart() {
        if (mHandler != null) {
            OnerEngineHandler handler = mHandler.get();
            if (handler != null) {
                OnerReport.sdkOnerAPICallback(0, "", "onRtcProviderSwitchStart");

                handler.onRtcProviderSwitchStart();
            }
        }
    }

    /**
     * Also synchronous and stage-independent, and unlike the other relays it writes no OnerReport
     * entry.
     */
    public void onStreamPublishSucceed(String url) {
        if (mHandler != null) {
            OnerEngineHandler handler = mHandler.get();
            if (handler != null) {
                handler.onStreamPublishSucceed(url);
            }
        }
    }

    /**
     * A null argument is ignored, so the current handler stays in place rather than being cleared.
     * Otherwise the weak reference is replaced, and later tasks that call get() reach the new
     * handler.
     */
    public void setHandler(OnerEngineHandler handler) {
        if (handler == null) {
            return;
        }

        mHandler = new WeakReference<>(handler);
    }

    /**
     * Plain write with no synchronisation. The worker tasks read this value whenever they happen
     * to run.
     */
    public void setRtcStage(UpdateRtcStage stage) {
        mStage = stage;
    }

    /**
     * Posting moves the handler call onto the worker thread. The stage test inside the task means
     * a warning is dropped whenever a switch is in progress when the task runs.
     */
    public void onWarning(final int warn) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format("warn:%d", warn), "onWarning");

                    handler.onWarning(warn);
                }
            }
        });
    }

    /**
     * Error handling depends on the stage. With NONE the error goes to handler.onError. With
     * JOIN_NEW_ENGINE it is turned into onRtcProviderSwitchError, and the error code is not passed
     * on. With RELEASE_ORIGINAL_ENGINE nothing is forwarded.
     */
    public void onError(final int err) {
        OnerThreadpool.postToWorker(() -> {
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    switch (mStage) {
                        case NONE:
                            OnerReport.sdkOnerAPICallback(0, "stage : null", "onError");

                            handler.onError(err);
                            break;
                        case JOIN_NEW_ENGINE:
                            OnerReport.sdkOnerAPICallback(0, "stage : join_in_room",
                                    "onRtcProviderSwitchError");

                            handler.onRtcProviderSwitchError();
                            break;
                        // RELEASE_ORIGINAL_ENGINE lands here, so errors raised while the old
                        // engine is released are swallowed.
                        default:
                            break;
                    }
                }
            }

            // Runs whether or not a handler exists, so the switch result event is posted even when
            // the handler was collected. Code 1 marks failure. The result is posted first and the
            // stage is reset after.
            if (mStage == UpdateRtcStage.JOIN_NEW_ENGINE) {
                OnerEventDispatcher.post(new UpdateRtcProviderResultEvent(1));
                mStage = UpdateRtcStage.NONE;
            }
        });
    }

    /**
     * Forwards the engine's report of an API call with its error code, API name and result text.
     * It is dropped during a switch, and the three values are also written into the report entry.
     */
    public void onApiCallExecuted(final int err, final String api, final String result) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "err:%d, api:%s, result:%s", err, api, result), "onApiCallExecuted");

                    handler.onApiCallExecuted(err, api, result);
                }
            }
        });

    }

    /**
     * With NONE this is an ordinary join success. With JOIN_NEW_ENGINE it is the new engine
     * joining, reported to the handler as onRtcProviderSwitchSuccess without the channel, uid or
     * elapsed. With RELEASE_ORIGINAL_ENGINE nothing is forwarded.
     */
    public void onJoinChannelSuccess(final String channel, final String uid, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    switch (mStage) {
                        case NONE:
                            OnerReport.sdkOnerAPICallback(0, "stage : null", "onJoinChannelSuccess");

                            handler.onJoinChannelSuccess(channel, uid, elapsed);
                            break;
                        case JOIN_NEW_ENGINE:
                            OnerReport.sdkOnerAPICallback(0, "stage : join_in_room",
                                    "onRtcProviderSwitchSuccess");

                            handler.onRtcProviderSwitchSuccess();
                            break;
                        default:
                            break;
                    }
                }
            }

            // Here the stage goes back to NONE before the success event (code 0) is posted, the
            // opposite of the order in onError. It also runs when no handler is present.
            if (mStage == UpdateRtcStage.JOIN_NEW_ENGINE) {
                mStage = UpdateRtcStage.NONE;
                OnerEventDispatcher.post(new UpdateRtcProviderResultEvent(0));
            }

            // The observer is marked IN_ROOM for every stage, including RELEASE_ORIGINAL_ENGINE,
            // because this line is outside the stage switch.
            mOnerReportObserver.setState(StateEnum.IN_ROOM);
        });
    }

    /**
     * Builds a JSON body holding the app ID given to the constructor plus the room and user IDs,
     * and dispatches it as a joinRoom signaling request. If building the body fails, the error is
     * logged and nothing is sent.
     */
    private void sendJoinRoomSignaling(String roomId, String uid) {
        JSONObject request = new JSONObject();
        try {
            request.put("appID", mAppId);
            request.put("roomID", roomId);
            request.put("userID", uid);
        } catch (JSONException e) {
            Logger2.error(TAG, "failed to build join room request");
            return;
        }
        // The ack is only logged. Its contents are not checked and do not change any state here.
        OnerEventDispatcher.post(SignalingRequest.builder().setSignaling("joinRoom")
                .setMessage(request).setAck((ack) -> {
                    Logger2.info(TAG, "recv join room ack:" + Arrays.toString(ack));
                }).build());
    }

    /**
     * Forwards a rejoin after the connection recovered, dropped during a switch. The channel, uid
     * and elapsed go into the report text.
     */
    public void onRejoinChannelSuccess(final String channel, final String uid, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed),
                            "onRejoinChannelSuccess");

                    handler.onRejoinChannelSuccess(channel, uid, elapsed);
                }
            }
        });
    }

    /**
     * The IDLE update sits after the early return. A leave that happens while the stage is not
     * NONE therefore leaves the observer's state unchanged.
     */
    public void onLeaveChannel(final RtcStats stats) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onLeaveChannel");

                    handler.onLeaveChannel(stats);
                }
            }

            // Reached even when the handler is gone, so the observer still learns that the room
            // was left.
            mOnerReportObserver.setState(StateEnum.IDLE);
        });
    }

    /**
     * Relays a role change with both the old and new role codes, which are passed through as
     * given. It is dropped while a switch is in progress.
     */
    public void onClientRoleChanged(final int oldRole, final int newRole) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "oldRole:%d, newRole:%d", oldRole, newRole), "onClientRoleChanged");

                    handler.onClientRoleChanged(oldRole, newRole);
                }
            }
        });
    }

    /**
     * The uid is recorded before the handler is looked up. It is tracked, and the observer is
     * told, even if the handler has been collected.
     */
    public void onUserJoined(final String uid, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            // Joins that arrive during a switch never reach this line, so such users are not
            // tracked and makeAllUsersOffline will not report them.
            mChannelUsers.add(uid);
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, elapsed:%d", uid, elapsed), "onUserJoined");

                    handler.onUserJoined(uid, elapsed);
                }
            }

            mOnerReportObserver.onUserJoined(uid);
        });
    }

    /**
     * Mirror of onUserJoined. Removing a uid that was never added does nothing, and the handler
     * and observer are still notified.
     */
    public void onUserOffline(final String uid, final int reason) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            mChannelUsers.remove(uid);
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, reason:%d", uid, reason), "onUserOffline");

                    handler.onUserOffline(uid, reason);
                }
            }

            mOnerReportObserver.onUserOffline(uid);
        });
    }

    /**
     * Relays the last-mile network quality value unchanged, recording it in the report text.
     * Dropped during a switch.
     */
    public void onLastmileQuality(final int quality) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "quality:%d", quality), "onLastmileQuality");

                    handler.onLastmileQuality(quality);
                }
            }
        });
    }

    /**
     * Relays an interrupted connection. The report entry carries no detail and the event is
     * dropped during a switch.
     */
    public void onConnectionInterrupted() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onConnectionInterrupted");

                    handler.onConnectionInterrupted();
                }
            }
        });
    }

    /**
     * Relays a lost connection, with the same stage gating and an empty report detail as
     * onConnectionInterrupted.
     */
    public void onConnectionLost() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onConnectionLost");

                    handler.onConnectionLost();
                }
            }
        });
    }

    /**
     * Relays a banned connection, gated by the stage like the other connection events.
     */
    public void onConnectionBanned() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onConnectionBanned");

                    handler.onConnectionBanned();
                }
            }
        });
    }

    /**
     * Synchronous and not gated by the stage, so network type changes reach the handler even
     * during a switch. The type is logged and reported before forwarding.
     */
    public void onNetworkTypeChanged(int type) {
        Logger2.info(TAG, String.format("agora rtc engine on network type changed type:%d", type));
        // get() is called twice, and the second result is checked again because the referent can
        // be cleared between the two calls.
        if (mHandler.get() != null) {
            OnerEngineHandler handler = mHandler.get();
            if (handler != null) {
                OnerReport.sdkOnerAPICallback(0, "NetWork type : " + type, "onNetworkTypeChanged");

                handler.onNetworkTypeChanged(type);
            }
        }
    }

    /**
     * Forwards the expiring token to the handler unchanged, while the report entry carries only
     * the callback name.
     */
    public void onTokenPrivilegeWillExpire(final String token) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    // the token itself is not reported
                    OnerReport.sdkOnerAPICallback(0, "", "onTokenPrivilegeWillExpire");

                    handler.onTokenPrivilegeWillExpire(token);
                }
            }
        });
    }

    /**
     * Relays the engine's request for a new token, dropped while a switch is in progress.
     */
    public void onRequestToken() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onRequestToken");

                    handler.onRequestToken();
                }
            }
        });
    }

    /**
     * Relays the local microphone on/off state, and the flag is included in the report text.
     */
    public void onMicrophoneEnabled(final boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "enabled:%b", enabled), "onMicrophoneEnabled");

                    handler.onMicrophoneEnabled(enabled);
                }
            }
        });
    }

    /**
     * Volume indications go straight to the handler with no OnerReport entry. The speakers array
     * is passed on as received.
     */
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    handler.onAudioVolumeIndication(speakers, totalVolume);
                }
            }
        });
    }

    /**
     * Relays the uid of the current active speaker, gated by the stage and recorded in the report
     * text.
     */
    public void onActiveSpeaker(final String uid) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0,
                            String.format("uid:%s", uid), "onActiveSpeaker");

                    handler.onActiveSpeaker(uid);
                }
            }
        });
    }

    /**
     * Relays the delay to the first captured local audio frame. It keeps the engine's elapsed
     * value, since mJoinChannelTime is applied only to remote first-frame events.
     */
    public void onFirstLocalAudioFrame(final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "elapsed:%d", elapsed), "onFirstLocalAudioFrame");

                    handler.onFirstLocalAudioFrame(elapsed);
                }
            }
        });
    }

    /**
     * The elapsed value can be replaced by the time since the join timestamp. The replaced value
     * is used in the dedicated first-audio report, the API report and the handler call alike.
     */
    public void onFirstRemoteAudioFrame(final String uid, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            int finalElapsed = elapsed;
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {

                    // The difference is cast to int, so it is meant for delays well below the int
                    // millisecond range (about 24 days). For example, a join at 5,000 and now
                    // 5,800 gives 800.
                    if (mJoinChannelTime != 0) {
                        finalElapsed = (int) (System.currentTimeMillis() - mJoinChannelTime);
                    }

                    OnerReport.onerFirstRemoteAudioReport(uid, finalElapsed);
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, elapsed:%d", uid, finalElapsed), "onFirstRemoteAudioFrame");

                    handler.onFirstRemoteAudioFrame(uid, finalElapsed);
                }
            }

            // The observer is told about the first remote audio frame even when no handler is
            // present. In that case the recomputed elapsed is never produced.
            mOnerReportObserver.onFirstRemoteAudioFrame(uid);
        });
    }

    /**
     * Uses the same join-based recomputation as onFirstRemoteAudioFrame. It writes no first-audio
     * report and does not notify the observer.
     */
    public void onFirstRemoteAudioDecoded(final String uid, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            int finalElapsed = elapsed;
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {

                    if (mJoinChannelTime != 0) {
                        finalElapsed = (int) (System.currentTimeMillis() - mJoinChannelTime);
                    }

                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, elapsed:%d", uid, finalElapsed), "onFirstRemoteAudioDecoded");

                    handler.onFirstRemoteAudioDecoded(uid, finalElapsed);
                }
            }
        });
    }

    /**
     * Relays that video has stopped, dropped during a switch, with an empty report detail.
     */
    public void onVideoStopped() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onVideoStopped");

                    handler.onVideoStopped();
                }
            }
        });
    }

    /**
     * Relays the first local video frame with its size and the engine's own elapsed value, not the
     * join-based one.
     */
    public void onFirstLocalVideoFrame(final int width, final int height, final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "width:%d, height:%d, elapsed:%d", width, height, elapsed),
                            "onFirstLocalVideoFrame");

                    handler.onFirstLocalVideoFrame(width, height, elapsed);
                }
            }
        });
    }

    /**
     * Unlike onFirstRemoteVideoFrame, this keeps the engine's elapsed value and does not use
     * mJoinChannelTime. The observer is notified after the handler.
     */
    public void onFirstRemoteVideoDecoded(final String uid, final int width, final int height,
                                          final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, width:%d, height:%d, elapsed:%d",
                            uid, width, height, elapsed), "onFirstRemoteVideoDecoded");

                    handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            }

            mOnerReportObserver.onFirstRemoteVideoDecode(uid);
        });
    }

    /**
     * Same recomputation as the first remote audio frame. The width and height are passed through,
     * and only the elapsed value may be replaced before it is reported and forwarded.
     */
    public void onFirstRemoteVideoFrame(final String uid, final int width, final int height,
                                        final int elapsed) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            int finalElapsed = elapsed;
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {

                    if (mJoinChannelTime != 0) {
                        finalElapsed = (int) (System.currentTimeMillis() - mJoinChannelTime);
                    }

                    // Dedicated first-video metric, written before the general API report with the
                    // same elapsed value.
                    OnerReport.onerFirstRemoteVideoReport(uid, finalElapsed);

                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, width:%d, height:%d, elapsed:%d", uid, width, height, finalElapsed),
                            "onFirstRemoteVideoFrame");

                    handler.onFirstRemoteVideoFrame(uid, width, height, finalElapsed);
                }
            }

            // Runs even when the handler is gone, so the observer's first-frame tracking does not
            // depend on the handler being alive.
            mOnerReportObserver.onFirstRemoteVideoFrame(uid);
        });
    }

    /**
     * The mute state goes to both the handler and the observer. The observer call is outside the
     * handler check, so it happens even without a handler.
     */
    public void onUserMuteAudio(final String uid, final boolean muted) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, muted:%b", uid, muted), "onUserMuteAudio");

                    handler.onUserMuteAudio(uid, muted);
                }
            }

            mOnerReportObserver.onUserMuteAudio(uid, muted);
        });
    }

    /**
     * Video counterpart of onUserMuteAudio, with the same order: report, then handler, then
     * observer.
     */
    public void onUserMuteVideo(final String uid, final boolean muted) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, muted:%b", uid, muted), "onUserMuteVideo");

                    handler.onUserMuteVideo(uid, muted);
                }
            }

            mOnerReportObserver.onUserMuteVideo(uid, muted);
        });
    }

    /**
     * Relays a remote user's video enable flag to the handler and always on to the observer,
     * unless dropped during a switch.
     */
    public void onUserEnableVideo(final String uid, final boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, enabled:%b", uid, enabled), "onUserEnableVideo");

                    handler.onUserEnableVideo(uid, enabled);
                }
            }

            mOnerReportObserver.onUserEnableVideo(uid, enabled);
        });
    }

    /**
     * Same flow as onUserEnableVideo for the remote user's local video capture flag.
     */
    public void onUserEnableLocalVideo(final String uid, final boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, enabled:%b", uid, enabled), "onUserEnableLocalVideo");

                    handler.onUserEnableLocalVideo(uid, enabled);
                }
            }

            mOnerReportObserver.onUserEnableLocalVideo(uid, enabled);
        });
    }

    /**
     * Same flow for a remote user's audio enable flag. The observer gets the flag whether or not a
     * handler is present.
     */
    public void onUserEnableAudio(final String uid, final boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, enabled:%b", uid, enabled), "onUserEnableAudio");

                    handler.onUserEnableAudio(uid, enabled);
                }
            }

            mOnerReportObserver.onUserEnableAudio(uid, enabled);
        });
    }

    /**
     * Same flow for a remote user's local audio capture flag.
     */
    public void onUserEnableLocalAudio(final String uid, final boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, enabled:%b", uid, enabled), "onUserEnableLocalAudio");

                    handler.onUserEnableLocalAudio(uid, enabled);
                }
            }

            mOnerReportObserver.onUserEnableLocalAudio(uid, enabled);
        });
    }

    /**
     * Relays a remote video state code unchanged to the handler, with no observer update.
     */
    public void onRemoteVideoStateChanged(String uid, int state) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, state:%d", uid, state), "onRemoteVideoStateChanged");

                    handler.onRemoteVideoStateChanged(uid, state);
                }
            }
        });
    }

    /**
     * Audio stats are forwarded with no OnerReport entry and no observer update.
     */
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    handler.onRemoteAudioStats(stats);
                }
            }
        });
    }

    /**
     * The flag is passed through as given: one call covers both falling back to audio-only and
     * recovering.
     */
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "isFallbackOrRecover:%b", isFallbackOrRecover),
                            "onLocalPublishFallbackToAudioOnly");

                    handler.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
                }
            }
        });
    }

    /**
     * Per-user counterpart of onLocalPublishFallbackToAudioOnly for subscribed streams, keyed by
     * uid.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, isFallbackOrRecover:%b", uid, isFallbackOrRecover),
                            "onRemoteSubscribeFallbackToAudioOnly");

                    handler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
                }
            }
        });
    }

    /**
     * Relays the audio output route code unchanged, recording it in the report.
     */
    public void onAudioRouteChanged(int routing) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "routing:%d", routing), "onAudioRouteChanged");

                    handler.onAudioRouteChanged(routing);
                }
            }
        });
    }

    /**
     * Relays camera readiness, with an empty report detail and gated by the stage.
     */
    public void onCameraReady() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onCameraReady");

                    handler.onCameraReady();
                }
            }
        });
    }

    /**
     * The focus rectangle is forwarded as received. Only the callback name goes into the report.
     */
    public void onCameraFocusAreaChanged(Rect rect) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onCameraFocusAreaChanged");

                    handler.onCameraFocusAreaChanged(rect);
                }
            }
        });
    }


    /**
     * The short delay and loss values are widened for the %d format in the report text and passed
     * to the handler as shorts.
     */
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, quality:%d, delay:%d, lost:%d", uid, quality, delay, lost),
                            "onAudioQuality");

                    handler.onAudioQuality(uid, quality, delay, lost);
                }
            }
        });
    }

    /**
     * Handler forwarding and the observer update are independent. The transmitted audio bitrate
     * from the stats reaches the observer even without a handler.
     */
    public void onRtcStats(RtcStats stats) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    handler.onRtcStats(stats);
                }
            }

            // Reads a field of stats, so this step expects a non-null stats object.
            mOnerReportObserver.setAudioBitrate(stats.txAudioKBitRate);
        });
    }

    /**
     * Network quality is forwarded with no OnerReport entry, like the volume and stats relays.
     */
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    handler.onNetworkQuality(uid, txQuality, rxQuality);
                }
            }
        });
    }

    /**
     * The sent video bitrate goes to the observer after the handler call, and it goes there even
     * when no handler is present.
     */
    public void onLocalVideoStats(LocalVideoStats stats) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }

            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onLocalVideoStats");

                    handler.onLocalVideoStats(stats);
                }
            }

            mOnerReportObserver.setVideoBitrate(stats.sentKBitrate);
        });
    }

    /**
     * Remote video stats are forwarded with an empty report detail and no observer update.
     */
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }

            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onRemoteVideoStats");

                    handler.onRemoteVideoStats(stats);
                }
            }
        });
    }

    /**
     * Relays the per-user audio delay, loss and receive bitrate, all of which are written into the
     * report text.
     */
    public void onRemoteAudioTransportStats(final String uid, final int delay, final int lost,
                                            final int rxKBitRate) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, delay:%d, lost:%d, rxKBitRate:%d",
                            uid, delay, lost, rxKBitRate), "onRemoteAudioTransportStats");

                    handler.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
                }
            }
        });
    }

    /**
     * Video counterpart of onRemoteAudioTransportStats, with the same fields and gating.
     */
    public void onRemoteVideoTransportStats(final String uid, final int delay, final int lost,
                                            final int rxKBitRate) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, delay:%d, lost:%d, rxKBitRate:%d",
                            uid, delay, lost, rxKBitRate), "onRemoteVideoTransportStats");

                    handler.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
                }
            }
        });
    }

    /**
     * Relays the end of audio mixing, with an empty report detail.
     */
    public void onAudioMixingFinished() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onAudioMixingFinished");

                    handler.onAudioMixingFinished();
                }
            }
        });
    }

    /**
     * Relays which sound effect finished, by the ID passed in.
     */
    public void onAudioEffectFinished(final int soundId) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "soundId:%d", soundId), "onAudioEffectFinished");

                    handler.onAudioEffectFinished(soundId);
                }
            }
        });
    }

    /**
     * Carries both the stream URL and an error code. This differs from onStreamPublishSucceed,
     * which is posted to the worker, gated by the stage and reported.
     */
    public void onStreamPublished(final String url, final int error) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "url:%s, error:%d", url, error), "onStreamPublished");

                    handler.onStreamPublished(url, error);
                }
            }
        });
    }

    /**
     * Relays an unpublished stream URL, recording the URL in the report.
     */
    public void onStreamUnpublished(String url) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "url:%s", url), "onStreamUnpublished");

                    handler.onStreamUnpublished(url);
                }
            }
        });
    }

    /**
     * Relays a transcoding update with an empty report detail, dropped during a switch.
     */
    public void onTranscodingUpdated() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onTranscodingUpdated");

                    handler.onTranscodingUpdated();
                }
            }
        });
    }

    /**
     * The error code is written under the label status in the report text and passed to the
     * handler as errCode.
     */
    public void onStreamInjectedStatus(String url, String uid, int errCode) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "url:%s, uid:%s, status:%d", url, uid, errCode),
                            "onStreamInjectedStatus");

                    handler.onStreamInjectedStatus(url, uid, errCode);
                }
            }
        });
    }

    /**
     * Only the callback name is reported, so the message bytes and stream ID stay out of the
     * report. The byte array is handed to the handler as received.
     */
    public void onStreamMessage(String uid, int streamId, byte[] data) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onStreamMessage");

                    handler.onStreamMessage(uid, streamId, data);
                }
            }
        });
    }

    /**
     * Relays the removal of a stream object, forwarded as received.
     */
    public void onStreamRemove(RtcStream stream) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onStreamRemove");

                    handler.onStreamRemove(stream);
                }
            }
        });
    }

    /**
     * Counterpart of onStreamRemove for an added stream.
     */
    public void onStreamAdd(RtcStream stream) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onStreamAdd");

                    handler.onStreamAdd(stream);
                }
            }
        });
    }

    /**
     * Passes the local stream, the remote uid and the remote stream through in the same order they
     * arrived.
     */
    public void onStreamSubscribed(LocalStream state,
                                   String uid, RemoteStream info) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onStreamSubscribed");

                    handler.onStreamSubscribed(state, uid, info);
                }
            }
        });
    }

    /**
     * All five values are written into the report text before the handler gets them.
     */
    public void onStreamMessageError(String uid, int streamId, int error,
                                     int missed, int cached) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, streamId:%d, error:%d, missed:%d, cached:%d",
                            uid, streamId, error, missed, cached), "onStreamMessageError");

                    handler.onStreamMessageError(uid, streamId, error, missed, cached);
                }
            }
        });
    }

    /**
     * Relays that the media engine has loaded, dropped during a switch.
     */
    public void onMediaEngineLoadSuccess() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onMediaEngineLoadSuccess");

                    handler.onMediaEngineLoadSuccess();
                }
            }
        });
    }

    /**
     * Relays that the media engine has started a call, with the same gating as the load relay.
     */
    public void onMediaEngineStartCallSuccess() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onMediaEngineStartCallSuccess");

                    handler.onMediaEngineStartCallSuccess();
                }
            }
        });
    }


    /**
     * Relays a size or rotation change for a user's video, recording all four values in the
     * report.
     */
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, String.format(
                            "uid:%s, width:%d, height:%d, rotation:%d",
                            uid, width, height, rotation), "onVideoSizeChanged");

                    handler.onVideoSizeChanged(uid, width, height, rotation);
                }
            }
        });
    }

    /**
     * Not gated by the stage, so log reports keep flowing during a provider switch. No OnerReport
     * entry is written. When the handler cannot be reached, the report is logged locally, with
     * separate messages for a cleared reference and a null reference.
     */
    public void onLogReport(String name, JSONObject report) {
        OnerThreadpool.postToWorker(() -> {
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    handler.onLogReport(name, report);
                } else {
                    Logger2.info(TAG, String.format("Watch warning: get = null, report:%s", report));
                }
            } else {
                Logger2.info(TAG, String.format("Watch warning: handler = null, report:%s", report));
            }
        });
    }

    /**
     * Relays a successful engine configuration, gated by the stage like most relays.
     */
    public void onConfigureEngineSuccess() {
        OnerThreadpool.postToWorker(() -> {
            if (mStage != UpdateRtcStage.NONE) {
                return;
            }
            if (mHandler != null) {
                OnerEngineHandler handler = mHandler.get();
                if (handler != null) {
                    OnerReport.sdkOnerAPICallback(0, "", "onConfigureEngineSuccess");

                    handler.onConfigureEngineSuccess();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and reports each tracked uid as offline with
     * reason 0. The set is left as is: only onUserOffline removes entries. The observer is not
     * notified, and no per-user report entry is written. With an empty set the handler is not
     * called at all.
     */
    public void makeAllUsersOffline() {
        if (mHandler != null) {
            OnerEngineHandler handler = mHandler.get();
            if (handler != null) {
                OnerReport.sdkOnerAPICallback(0, "", "makeAllUsersOffline");

                for (String uid : mChannelUsers) {
                    handler.onUserOffline(uid, 0);
                }
            }
        }
    }
}
