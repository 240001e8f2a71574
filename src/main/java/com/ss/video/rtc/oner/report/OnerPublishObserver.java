/*
 * Tracks whether local video and audio are being sent and reports, once per session, when
 * publishing begins and when it first succeeds. Publishing holds only for a broadcaster with the
 * media enabled, locally enabled and unmuted; each setter snapshots that condition before and
 * after its change and passes both to the begin check. Begin is reported only while the state is
 * IN_ROOM, either on an off-to-on edge or, through setState, on entry when already publishing.
 * Success needs begin first and a non-zero bitrate, and reset clears the once-flags and timestamps
 * for the next session.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.engine.StateEnum;

/**
 * 监视本地流状态
 * 当前只用于监视本地流音视频是否发送出去
 *
 */
public class OnerPublishObserver {

    /**
     * Null until setClientRole is called, so nothing counts as publishing before that.
     */
    private OnerDefines.ClientRole mClientRole;
    private boolean mEnableVideo = true;
    private boolean mEnableLocalVideo = true;

    private boolean mMuteLocalVideoStream = false;
    private boolean mEnableAudio=true;
    private boolean mEnableLocalAudio=true;
    private boolean mMuteLocalAudioStream=false;
    private StateEnum state=StateEnum.IDLE;
    /**
     * Once-flags: after begin or success is reported, later edges are ignored until reset.
     */
    private boolean hasReportBeginVideoOnce = false;
    private boolean hasReportSuccessVideoOnce = false;
    private long mBeginAudioTime=0L;
    private boolean hasReportBeginAudioOnce = false;
    private boolean hasReportSuccessAudioOnce = false;
    private long mBeginVideoTime = 0L;

    /**
     * Example: as a broadcaster in the room, enableVideo(false) then enableVideo(true) gives the
     * edge false to true, but begin is reported only if it was not already reported since reset.
     */
    public void enableVideo(boolean enable) {
        boolean wasPublishing = isPublishVideoStat();
        mEnableVideo = enable;
        boolean isPublishing = isPublishVideoStat();
        beginPublishVideoStat(wasPublishing, isPublishing);
    }

    public void enableLocalVideo(boolean enabled) {
        boolean wasPublishing = isPublishVideoStat();
        mEnableLocalVideo = enabled;
        boolean isPublishing = isPublishVideoStat();
        beginPublishVideoStat(wasPublishing, isPublishing);
    }

    public void muteLocalVideoStream(boolean muted) {
        boolean wasPublishing = isPublishVideoStat();
        mMuteLocalVideoStream = muted;
        boolean isPublishing = isPublishVideoStat();
        beginPublishVideoStat(wasPublishing, isPublishing);
    }

    public void enableAudio(boolean enable) {
        boolean wasPublishing = isPublishAudioStat();
        mEnableAudio = enable;
        boolean isPublishing = isPublishAudioStat();
        beginPublishAudioStat(wasPublishing, isPublishing);
    }

    public void enableLocalAudio(boolean enabled) {
        boolean wasPublishing = isPublishAudioStat();
        mEnableLocalAudio = enabled;
        boolean isPublishing = isPublishAudioStat();
        beginPublishAudioStat(wasPublishing, isPublishing);
    }

    public void muteLocalAudioStream(boolean muted) {
        boolean wasPublishing = isPublishAudioStat();
        mMuteLocalAudioStream = muted;
        boolean isPublishing = isPublishAudioStat();
        beginPublishAudioStat(wasPublishing, isPublishing);
    }

    private boolean isPublisher() {
        return mClientRole == OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
    }

    private boolean isPublishVideoStat() {
        return isPublisher() && mEnableVideo && mEnableLocalVideo && !mMuteLocalVideoStream;
    }

    private boolean isPublishAudioStat() {
        return isPublisher() && mEnableAudio && mEnableLocalAudio && !mMuteLocalAudioStream;
    }

    /**
     * Public, so a caller can pass its own before and after values; outside IN_ROOM the call does
     * nothing even on an edge, and setState reports it later if publishing still holds on entry.
     */
    public void beginPublishVideoStat(boolean wasPublishing, boolean isPublishing) {
        if (!inRoom()) {
            return;
        }
        if (stateHasChangedToPublish(wasPublishing, isPublishing)) {
            if (!hasReportBeginVideoOnce) {
                hasReportBeginVideoOnce = true;
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_VIDEO);
                // Start time for the success delay measured in setVideoBitrate.
                mBeginVideoTime = System.currentTimeMillis();
            }
        }
    }

    public void beginPublishAudioStat(boolean wasPublishing, boolean isPublishing) {
        if (!inRoom()) {
            return;
        }
        if (stateHasChangedToPublish(wasPublishing, isPublishing)) {
            if (!hasReportBeginAudioOnce) {
                hasReportBeginAudioOnce = true;
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_AUDIO);
                mBeginAudioTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Entering IN_ROOM while already publishing reports begin and stamps the start time, unless
     * begin was already reported since reset().
     */
    public void setState(StateEnum state) {
        this.state = state;
        // Both media are checked independently, so one call can report video, audio, both or
        // neither.
        if (inRoom()) {
            if (isPublishVideoStat() && !hasReportBeginVideoOnce) {
                hasReportBeginVideoOnce = true;
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_VIDEO);
                mBeginVideoTime = System.currentTimeMillis();
            }
        }
        if (inRoom()) {
            if (isPublishAudioStat() && !hasReportBeginAudioOnce) {
                hasReportBeginAudioOnce = true;
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_AUDIO);
                mBeginAudioTime = System.currentTimeMillis();
            }
        }
    }

    private boolean inRoom() {
        return state == StateEnum.IN_ROOM;
    }

    /**
     * Reports video publish success once, on the first non-zero bitrate after publishing began
     */
    public void setVideoBitrate(float videoBitrate) {
        if (hasReportBeginVideoOnce && !hasReportSuccessVideoOnce) {
            // Anything at or below 1e-6 in magnitude counts as zero: a 0.0 report is ignored,
            // while 350.0 reports the milliseconds since begin, e.g. begin at t and first bitrate
            // at t+1200 gives 1200.
            if (Math.abs(videoBitrate) > 0.000001) {
                long publishVideoTime = System.currentTimeMillis() - mBeginVideoTime;
                OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_VIDEO_SUCCESS, publishVideoTime);
                hasReportSuccessVideoOnce = true;
            }
        }
    }

    /**
     * Reports audio publish success once, on the first non-zero bitrate after publishing began
     */
    public void setAudioBitrate(float audioKBitrate) {
        if (hasReportBeginAudioOnce && !hasReportSuccessAudioOnce) {
            // Same rule as video; bitrates arriving before begin are ignored and do not set the
            // flag.
            if (Math.abs(audioKBitrate) > 0.000001) {
                long publishAudioTime = System.currentTimeMillis() - mBeginAudioTime;
                OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_AUDIO_SUCCESS, publishAudioTime);
                hasReportSuccessAudioOnce=true;
            }
        }
    }

    /**
     * Changing the role re-evaluates publishing, so becoming a broadcaster in the room reports
     * begin.
     */
    public void setClientRole(OnerDefines.ClientRole role) {
        boolean wasPublishingVideo = isPublishVideoStat();
        boolean wasPublishingAudio = isPublishAudioStat();
        this.mClientRole = role;
        beginPublishVideoStat(wasPublishingVideo, isPublishVideoStat());
        beginPublishAudioStat(wasPublishingAudio, isPublishAudioStat());
    }


    /**
     * Returns to IDLE but keeps the role and the enable and mute flags, so after the next IN_ROOM
     * entry an unchanged broadcaster reports begin again.
     */
    public void reset() {
        this.state = StateEnum.IDLE;
        hasReportBeginVideoOnce = false;
        hasReportSuccessVideoOnce = false;
        mBeginAudioTime = 0L;
        hasReportBeginAudioOnce=false;
        hasReportSuccessAudioOnce = false;
        mBeginVideoTime=0L;
    }

    /**
     * True only on an off-to-on edge; staying on or turning off reports nothing.
     */
    private boolean stateHasChangedToPublish(boolean wasPublishing, boolean isPublishing) {
        return !wasPublishing && isPublishing;
    }
}
