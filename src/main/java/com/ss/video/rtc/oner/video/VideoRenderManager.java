/*
 * Keeps one RenderVideoStallStatistics per rendered stream, grouped by room id and keyed by user
 * id. Screen-share streams are stored under the user id plus a fixed suffix, so a user's camera
 * and screen streams are tracked separately. Callers add a user first, then start the stream's
 * statistics, feed it rendered frames and stop it, and unknown rooms or users are ignored
 * throughout. Room-wide flags for video enabled, mute-all, network state and default mute are kept
 * in fields and pushed both to existing entries and to entries created later. Every statistics
 * object gets one shared listener that forwards its state changes to a weakly held event handler.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class VideoRenderManager {

    /**
     * The holder class builds the single instance on first use, and JVM class initialization makes
     * that creation happen once even under concurrent calls.
     */
    public static VideoRenderManager getVideoRenderManager() {
        return VideoRenderManagerInstance.instance;
    }

    private VideoRenderManager() {
        mVideoStallManager = new ConcurrentHashMap<>();
    }

    private static class VideoRenderManagerInstance{
        private static final VideoRenderManager instance = new VideoRenderManager();
    }

    /**
     * The outer key is the room id; the inner key is the user id for camera streams, or the user
     * id plus SCREEN for screen streams.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, RenderVideoStallStatistics>> mVideoStallManager = null;
    /**
     * Suffix that turns a user id into the key of that user's screen stream, so user "a" is stored
     * as "a_oner_screen".
     */
    private static final String SCREEN = "_oner_screen";
    /**
     * Last values passed to the room-wide setters. They are shared by all rooms, so a change made
     * for one room is also what new entries in any room start with.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mNetWorking = true;
    private boolean mDefaultMuteAllVideo = false;
    /**
     * Held weakly so this singleton does not keep the handler alive; once the handler is
     * collected, state changes are dropped.
     */
    private WeakReference<RtcVendorInternalEventHandler> mRtcVenderHandler = null;

    public void setVideoStateChangedListener(RtcVendorInternalEventHandler handler) {
        mRtcVenderHandler = new WeakReference<>(handler);
    }

    /**
     * Stops and drops every statistics object first, then restores the flag defaults and forgets
     * the handler, so state changes go nowhere until a new handler is set.
     */
    public void reset(){
        clearAll();
        mEnableVideo = true;
        mMuteAllVideo = false;
        mNetWorking = true;
        mDefaultMuteAllVideo = false;
        mRtcVenderHandler = null;
    }

    private IVideoStateChangedListener mStateChangedListener = new IVideoStateChangedListener() {
        @Override
        public void onVideoStatsChanged(String userId, int state, int reason) {
            // The field is read once into a local, so a reset() that nulls it between the null
            // check and get() cannot cause a NullPointerException.
            WeakReference<RtcVendorInternalEventHandler> ref = mRtcVenderHandler;
            RtcVendorInternalEventHandler handler = ref != null ? ref.get() : null;
            if (handler != null) {
                // The first argument is always an empty string and the boolean always false,
                // whichever stream reported the change.
                handler.onVideoStateChanged("", userId, false, state, reason);
            }
        }
    };

    public interface IVideoStateChangedListener {
        void onVideoStatsChanged(String userId, int state, int reason);
    }

    /**
     * An object is created only when the key is new; adding the same user and stream type again
     * keeps the existing object and its state.
     */
    public void addUser(String roomId, String userId, boolean isScreen) {
        String id = userId;
        if (isScreen) {
            id = userId + SCREEN;
        }
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            if (!renderMap.containsKey(id)) {
                // The statistics receives the raw user id plus isScreen, not the suffixed map key.
                RenderVideoStallStatistics statistics = new RenderVideoStallStatistics(roomId, userId, isScreen, mStateChangedListener);
                // New entries are seeded with the current room-wide flags so they match entries
                // that already received those flags.
                statistics.setEnableVideo(mEnableVideo);
                statistics.setMuteAllVideo(mMuteAllVideo);
                statistics.setNetWorking(mNetWorking);
                statistics.setDefaultMuteAllVideo(mDefaultMuteAllVideo);
                renderMap.put(id, statistics);
            }
        } else {
            ConcurrentHashMap<String, RenderVideoStallStatistics> statisticsMap = new ConcurrentHashMap<>();
            RenderVideoStallStatistics statistics = new RenderVideoStallStatistics(roomId, userId, isScreen, mStateChangedListener);
            statistics.setEnableVideo(mEnableVideo);
            statistics.setMuteAllVideo(mMuteAllVideo);
            statistics.setNetWorking(mNetWorking);
            statistics.setDefaultMuteAllVideo(mDefaultMuteAllVideo);
            statisticsMap.put(id, statistics);
            mVideoStallManager.put(roomId, statisticsMap);
        }
    }

    /**
     * Removes both the camera and the screen entry of the user, stopping each one before dropping
     * it; a missing entry is skipped.
     */
    public void removeUser(String roomId, String userId) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(userId);
            if (statistics != null) {
                statistics.stopStatistics();
            }
            RenderVideoStallStatistics statisticsScreen = renderMap.get(userId + SCREEN);
            if (statisticsScreen != null) {
                statisticsScreen.stopStatistics();
            }
            renderMap.remove(userId);
            renderMap.remove(userId + SCREEN);
        }
    }

    /**
     * Unlike the two-argument form, only the stream chosen by isScreen is stopped and removed.
     */
    public void removeUser(String roomId, String userId, boolean isScreen) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        String id = userId;
        if (isScreen) {
            id += SCREEN;
        }
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(id);
            if (statistics != null) {
                statistics.stopStatistics();
            }
            renderMap.remove(id);
        }
    }

    /**
     * Stops every entry of the room, then removes the room itself; an unknown room id does
     * nothing.
     */
    public void clear(String roomId) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.stopStatistics();
            }
            renderMap.clear();
            mVideoStallManager.remove(roomId);
        }
    }

    /**
     * Every entry in every room is stopped before both levels of the map are emptied.
     */
    public void clearAll() {
        for (ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap : mVideoStallManager.values()) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.stopStatistics();
            }
            renderMap.clear();
        }
        mVideoStallManager.clear();
    }

    /**
     * Uses the same key rule as addUser and does nothing if the stream was never added, so addUser
     * must come first.
     */
    public void start(String roomId, String userId, boolean isScreen) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        String id = userId;
        if (isScreen) {
            id += SCREEN;
        }
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(id);
            if (statistics != null) {
                statistics.startStatistics();
            }
        }
    }

    public void stop(String roomId, String userId, boolean isScreen) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        String id = userId;
        if (isScreen) {
            id += SCREEN;
        }
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(id);
            if (statistics != null) {
                statistics.stopStatistics();
            }
        }
    }

    /**
     * Forwards one rendered frame to the matching entry's rendVideoFrame; frames for an unknown
     * room or stream are ignored.
     */
    public void renderFrame(String roomId, String userId, boolean isScreen) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        String id = userId;
        if (isScreen) {
            id += SCREEN;
        }
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(id);
            if (statistics != null) {
                statistics.rendVideoFrame();
            }
        }
    }

    /**
     * The flag is stored for future entries in any room, then applied to every entry of this room
     * only, camera and screen alike.
     */
    public void setEnableVideo(String roomId, boolean enabled) {
        mEnableVideo = enabled;
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.setEnableVideo(enabled);
            }
        }
    }

    /**
     * The lookup uses the plain uid, so only the camera entry is updated; the screen entry under
     * uid plus SCREEN keeps its old value.
     */
    public void setUserEnableVideo(String roomId, String uid, boolean enabled){
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(uid);
            if (statistics != null) {
                statistics.setUserEnableVideo(enabled);
            }
        }
    }

    /**
     * Same plain-uid lookup as setUserEnableVideo, so only the camera entry is affected.
     */
    public void setUserEnableLocalVideo(String roomId, String uid, boolean enabled){
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(uid);
            if (statistics != null) {
                statistics.setUserEnableLocalVideo(enabled);
            }
        }
    }

    /**
     * Applies the flag to both the user's camera entry and screen entry.
     */
    public void setUserMuteSelfVideo(String roomId, String uid, boolean mute){
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(uid);
            if (statistics != null) {
                statistics.setUserMuteSelfVideo(mute);
            }
            RenderVideoStallStatistics statisticsScreen = renderMap.get(uid + SCREEN);
            if (statisticsScreen != null) {
                statisticsScreen.setUserMuteSelfVideo(mute);
            }
        }
    }

    public void setMuteUserVideo(String roomId, String uid, boolean mute) {
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            RenderVideoStallStatistics statistics = renderMap.get(uid);
            if (statistics != null) {
                statistics.setMuteUserVideo(mute);
            }
            // This literal equals SCREEN, so the lookup finds the user's screen entry.
            RenderVideoStallStatistics statisticsScreen = renderMap.get(uid + "_oner_screen");
            if (statisticsScreen != null) {
                statisticsScreen.setUserMuteSelfVideo(mute);
            }
        }
    }

    /**
     * Like setEnableVideo, the value is kept for later additions and pushed to every entry of this
     * room.
     */
    public void setMuteAllVideo(String roomId, boolean mute){
        mMuteAllVideo = mute;
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.setMuteAllVideo(mute);
            }
        }
    }

    /**
     * The network state is kept for entries added later and pushed to every entry of this room.
     */
    public void setNetWorking(String roomId, boolean netWorking){
        mNetWorking = netWorking;
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.setNetWorking(netWorking);
            }
        }
    }

    /**
     * The default-mute flag follows the same pattern: it is remembered for new entries and applied
     * to this room's existing ones.
     */
    public void setDefaultMuteAllVideo(String roomId, boolean mute){
        mDefaultMuteAllVideo = mute;
        ConcurrentHashMap<String, RenderVideoStallStatistics> renderMap = mVideoStallManager.get(roomId);
        if (renderMap != null) {
            for (RenderVideoStallStatistics statistics : renderMap.values()) {
                statistics.setDefaultMuteAllVideo(mute);
            }
        }
    }
}
