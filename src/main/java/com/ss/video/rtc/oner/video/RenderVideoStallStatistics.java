/*
 * Measures video render stalls for one user and derives a live or frozen state from them.
 * rendVideoFrame is called for each rendered frame and counts a stall for each gap of more than
 * 500 ms between frames. After startStatistics, a check on the worker pool every 2000 ms also
 * counts a stall when no frame arrived in that window. Each check posts the state as a
 * VideoStateChangeEvent, merges the counts into OnerStallReport.userVideoStallMap and resets them.
 * The mute and enable setters decide whether a window's stalls are kept or zeroed.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.VideoStateChangeEvent;
import com.ss.video.rtc.oner.report.OnerStallReport;
import com.ss.video.rtc.oner.report.StallInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.util.concurrent.TimeUnit;

public class RenderVideoStallStatistics {

    private static final String TAG = "RenderVideoStallStatistics";
    private static final int RENDER_STATE_LIVE = 1;
    private static final int RENDER_STATE_FROZEN = 2;
    private static final int RENDER_FROZEN_TIME = 500;
    /**
     * check duration
     */
    private static final int CHECK_DURATION = 2000;


    private int mRenderState = RENDER_STATE_LIVE;
    private long mLastTimeStamp = 0;
    private long mCurrentTimeStamp = 0;
    private boolean mHasReceivedFrame = false;
    private boolean mIsStart = false;
    /**
     * mStallCount and mStallDuration cover only the current check window and are cleared after
     * each check.
     */
    private int mStallCount = 0;
    private int mStallDuration = 0;

    private int mInterval = 0;
    private long mLastCheckTimeStamp = 0;
    /**
     * Bumped on each start, so checks scheduled by an earlier start see a different value and stop
     * rescheduling.
     */
    private int mCheckGeneration = 0;

    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    private boolean mIsNetInLine = true;

    private String mUserId;

    public RenderVideoStallStatistics(String userId) {
        mUserId = userId;
    }


    private synchronized void rendVideoFrameInternal() {

        if (!mHasReceivedFrame) { // still no frame received
            return;
        }

        mCurrentTimeStamp = System.currentTimeMillis();

        long deltaTime = mCurrentTimeStamp - mLastTimeStamp;

        // E.g. frames at 1000 ms and 1700 ms give a 700 ms gap, which adds one stall and 700 ms of
        // duration; gaps of 500 ms or less are ignored.
        if (deltaTime > RENDER_FROZEN_TIME) {
            mStallCount++;
            mStallDuration += deltaTime;
        }

        mLastTimeStamp = mCurrentTimeStamp;
    }

    public synchronized void rendVideoFrame() {

        // The first frame only sets the baseline time, since there is no gap to measure yet.
        if (!mHasReceivedFrame) { // first frame received
            mCurrentTimeStamp = System.currentTimeMillis();
            mLastTimeStamp = mCurrentTimeStamp;
            mHasReceivedFrame = true;
            return;
        }

        rendVideoFrameInternal();
    }

    private synchronized void checkRenderVideoFrame() {

        checkRenderVideoFrameInternal();

        if (mIsStart) {
            // The generation is captured now and compared when the delayed task runs; after
            // stopStatistics the pending task still runs one last check but schedules no further
            // one.
            final int generation = mCheckGeneration;
            OnerThreadpool.postToWorkDelayed(() -> {
                synchronized (this) {
                    if (generation == mCheckGeneration) {
                        checkRenderVideoFrame();
                    }
                }
            }, CHECK_DURATION, TimeUnit.MILLISECONDS);
        }

    }

    private synchronized void checkRenderVideoFrameInternal() {

        // Before the first frame, only the window start moves forward, so no event or report is
        // produced and the next interval starts here.
        if (!mHasReceivedFrame) { // still no frame received
            mLastCheckTimeStamp = System.currentTimeMillis();
            return;
        }


        mCurrentTimeStamp = System.currentTimeMillis();

        long deltaTime = mCurrentTimeStamp - mLastTimeStamp;

        // With reporting off, the window's stalls are discarded, which also makes the state below
        // LIVE.
        if (!isReportStats()) { //don't report stats
            mStallCount = 0;
            mStallDuration = 0;
        } else if (deltaTime >= CHECK_DURATION) { //没收到RenderVideoFrame回调通知
            mStallCount++;
            mStallDuration += deltaTime;
        }
        // Moving the baseline to the check time keeps the next frame from counting the same gap
        // again: a frame at 3600 ms then measures 100 ms, not 2600 ms.
        mLastTimeStamp = mCurrentTimeStamp;

        // A window whose stall total is over 500 ms reports FROZEN, otherwise LIVE, and the event
        // is posted after each check that has seen a frame, even when the state is unchanged.
        if (mStallDuration > RENDER_FROZEN_TIME) {

            if (mRenderState == RENDER_STATE_LIVE) {
                mRenderState = RENDER_STATE_FROZEN;
            }
        } else {
            if (mRenderState == RENDER_STATE_FROZEN) {
                mRenderState = RENDER_STATE_LIVE;
            }
        }
        OnerEventDispatcher.post(new VideoStateChangeEvent(mUserId, mRenderState));

        mInterval = (int) (mCurrentTimeStamp - mLastCheckTimeStamp);

        // The snapshot is taken before the counters are reset below, so the worker task merges
        // this window's values; the first report for a user is stored as is and later ones are
        // added to it.
        StallInfo stallInfo = getStallInfo();
        OnerThreadpool.postToWorker(() -> {
            if (OnerStallReport.userVideoStallMap.get(mUserId) != null) {
                StallInfo info = OnerStallReport.userVideoStallMap.get(mUserId);
                info.addVideoStallCount(stallInfo.video_stall_count);
                info.addVideoStallDuration(stallInfo.video_stall_duration);
                info.addVideoStallInterval(stallInfo.video_stall_interval);
            } else {
                OnerStallReport.userVideoStallMap.put(mUserId, stallInfo);
            }
        });
        // reset status
        mLastCheckTimeStamp = mCurrentTimeStamp;
        mStallCount = 0;
        mStallDuration = 0;

    }

    public StallInfo getStallInfo() {
        StallInfo stallInfo = new StallInfo();
        stallInfo.setVideoStallCount(mStallCount);
        stallInfo.setVideoStallDuration(mStallDuration);
        stallInfo.setVideoStallInterval(mInterval);

        return stallInfo;
    }

    public synchronized void setNetWorking(boolean isInLine) {
        mIsNetInLine = isInLine;
    }

    public synchronized void setUserEnableVideo(boolean enabled) {
        mUserEnableVideo = enabled;
    }

    public synchronized void setUserEnableLocalVideo(boolean enabled) {
        mUserEnableLocalVideo = enabled;
    }

    public synchronized void setUserMuteSelfVideo(boolean muted) {
        mUserMuteSelfVideo = muted;
    }

    public synchronized void setMuteUserVideo(boolean muted) {
        this.mMuteUserVideo = muted;
        mMuteUserVideo = muted;
    }

    /**
     * Muting all video also marks this user muted, while unmuting all leaves the user flag as it
     * is.
     */
    public synchronized void setMuteAllVideo(boolean muted) {
        mMuteAllVideo = muted;
        if(muted){
            mMuteUserVideo = true;
        }

    }

    public synchronized void setEnableVideo(boolean enabled) {
        mEnableVideo = enabled;
    }

    private boolean isReportStats() {
        // Being offline, video disabled, user video disabled, local video disabled or self-muted
        // turns reporting off; otherwise reporting depends only on mMuteUserVideo.
        if (!mIsNetInLine || !mEnableVideo || !mUserEnableVideo || !mUserEnableLocalVideo || mUserMuteSelfVideo) { //视频禁用、用户屏蔽、本地禁用不上报
            return false;
        }

        if (mMuteAllVideo) {
            return !mMuteUserVideo;
        }

        return !mMuteUserVideo;
    }

    public synchronized void startStatistics() {
        // Repeated starts while running are ignored, and a restart resets the counters and frame
        // state and runs the first check at once.
        if (!mIsStart) {
            mIsStart = true;
            mCheckGeneration++;
            dataInit();
            checkRenderVideoFrame();
        }
    }

    public synchronized void stopStatistics() {
        mIsStart = false;
    }

    private void dataInit() {
        mStallDuration = 0;
        mStallCount = 0;
        mHasReceivedFrame = false;
    }

}
