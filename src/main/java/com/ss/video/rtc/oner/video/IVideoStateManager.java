/*
 * Base for tracking each user's video state: subclasses implement the setters, and an event-bus
 * subscription records each user's latest render state and calls a single registered listener when
 * that state changes.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.event.VideoStateChangeEvent;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

public abstract class IVideoStateManager {
    /**
     * Only one listener is held, so registering replaces the previous one.
     */
    private VideoStateListener mListener = null;
    public ConcurrentHashMap<String, Integer> mVideoStateMap = new ConcurrentHashMap<>();

    public abstract void setMuteUserVideo(String uid, boolean muted);

    public abstract void setMuteAllVideo(boolean muted);

    public abstract void setEnableVideo(boolean enabled);

    public abstract void setNetWorking(boolean isInLine);

    public abstract void setUserEnableVideo(String uid, boolean enable);

    public abstract void setUserEnableLocalVideo(String uid, boolean enable);

    public abstract void setUserMuteSelfVideo(String uid, boolean muted);


    /**
     * 注册回调
     */
    public void registerListener(VideoStateListener listener) {
        this.mListener = listener;
    }

    /**
     * 取消回调
     */
    public void unregister() {
        mListener = null;
    }



    /**
     * 事件
     *
     * @param event 视频状态变化事件。
     */
    @Subscribe
    public void videoStateChanged(VideoStateChangeEvent event) {
        // The first event for a uid only records its state, and later events call the listener
        // only when the state differs; e.g. states 1, 1, 2 for one uid give one callback with 2.
        // The Integer from the map is unboxed for the comparison.
        if (mVideoStateMap.containsKey(event.uid) && mVideoStateMap.get(event.uid) != event.state) {
            if (mListener != null) {
                mListener.onVideoStateChanged(event.uid, event.state);
            }
        }
        mVideoStateMap.put(event.uid, event.state);
    }


    public interface VideoStateListener {
        /**
         * 视频状态变化回调
         *
         * @param uid   用户id
         * @param state 视频状态。
         */
        void onVideoStateChanged(String uid, int state);
    }
}
