package com.ss.video.rtc.oner;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.os.Handler;
import android.os.Looper;

import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One room of the multi-room engine. There is no media server here: joining, leaving, role and
 * publish changes are answered at once on the main thread through the room's event handler, and
 * the room keeps what it was told (canvases, mutes, role) for the engine's readers. A room that
 * joins hears the remote users already in the channel.
 */
public class RtcRoom {
    private final String userId;
    private final String roomId;
    private final String token;
    private final OnerRtcRoomEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnerUserRoomInfo localUserRoomInfo = new OnerUserRoomInfo();
    private final Map<String, OnerVideoCanvas> remoteCanvases = new HashMap<>();
    private final Set<String> mutedAudio = new HashSet<>();
    private final Set<String> mutedVideo = new HashSet<>();
    private boolean allAudioMuted;
    private boolean allVideoMuted;
    private boolean joined;
    private long joinTime;

    public RtcRoom(String userId, String roomId, String token, OnerRtcRoomEventHandler handler) {
        this.userId = userId;
        this.roomId = roomId;
        this.token = token;
        this.handler = handler;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isJoined() {
        return joined;
    }

    public int joinChannel() {
        if (joined) {
            return 0;
        }
        joined = true;
        joinTime = System.currentTimeMillis();
        post(() -> {
            if (handler != null) {
                handler.onJoinChannelSuccess(roomId, userId, 0);
            }
        });
        // The first frame size of 640x360 and the elapsed times of 0 given to these callbacks are
        // fixed in this stub, while an engine that receives real media reports each remote user's
        // measured frame size and the time the frame took to arrive.
        for (String uid : OnerEngineContext.instance().getRemoteUsers()) {
            post(() -> {
                if (handler != null) {
                    handler.onUserJoined(roomId, uid, 0);
                    handler.onFirstRemoteAudioFrame(roomId, uid, 0);
                    handler.onFirstRemoteVideoFrame(roomId, uid, 640, 360, 0);
                    handler.onFirstRemoteVideoDecoded(roomId, uid, 0);
                }
            });
        }
        return 0;
    }

    public void leaveChannel() {
        if (!joined) {
            return;
        }
        joined = false;
        final RtcStats stats = new RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
        // The user count is fixed at 1 in this stub and leaves out the remote users the join
        // announced, while an engine's channel statistics count the users it saw in the channel.
        stats.users = 1;
        post(() -> {
            if (handler != null) {
                handler.onLeaveChannel(roomId, userId, stats);
            }
        });
    }

    public void destroy() {
        remoteCanvases.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public int setClientRole(OnerDefines.ClientRole role) {
        if (role == null) {
            return -1;
        }
        final OnerDefines.ClientRole old = localUserRoomInfo.clientRole;
        localUserRoomInfo.clientRole = role;
        if (old != role) {
            post(() -> {
                if (handler != null) {
                    handler.onClientRoleChanged(roomId, userId, old.ordinal(), role.ordinal());
                }
            });
        }
        return 0;
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (canvas == null || canvas.uid == null) {
            return -1;
        }
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public OnerVideoCanvas getRemoteCanvas(String uid) {
        return remoteCanvases.get(uid);
    }

    public int muteRemoteAudioStream(String uid, boolean mute) {
        return mark(mutedAudio, uid, mute);
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        allAudioMuted = mute;
        return 0;
    }

    public int muteRemoteVideoStream(String uid, boolean mute) {
        return mark(mutedVideo, uid, mute);
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        allVideoMuted = mute;
        return 0;
    }

    public boolean isRemoteAudioMuted(String uid) {
        return allAudioMuted || mutedAudio.contains(uid);
    }

    public boolean isRemoteVideoMuted(String uid) {
        return allVideoMuted || mutedVideo.contains(uid);
    }

    public int publish() {
        if (!joined) {
            return -1;
        }
        localUserRoomInfo.isPublished = true;
        return 0;
    }

    public int unpublish() {
        localUserRoomInfo.isPublished = false;
        return 0;
    }

    public OnerUserRoomInfo getLocalUserRoomInfo() {
        return localUserRoomInfo;
    }

    private int mark(Set<String> set, String uid, boolean on) {
        if (uid == null) {
            return -1;
        }
        if (on) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
        return 0;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
