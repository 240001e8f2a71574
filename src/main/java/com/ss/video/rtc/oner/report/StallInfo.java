/*
 * Accumulates stall counters for one user: setters overwrite a value, while the add methods raise
 * the video totals so repeated stats reports sum up. Audio counts and durations have setters only.
 */
package com.ss.video.rtc.oner.report;

public class StallInfo {
    public long video_stall_count;
    public long video_stall_duration;
    public int stats_interval;
    public long video_stall_interval;
    public long audio_stall_count;
    public long audio_stall_duration;
    public String uid;

    public long getVideoStallCount() {
        return video_stall_count;
    }

    public void setVideoStallCount(long video_stall_count) {
        this.video_stall_count = video_stall_count;
    }

    public long getVideoStallDuration() {
        return video_stall_duration;
    }

    public void setVideoStallDuration(long video_stall_duration) {
        this.video_stall_duration = video_stall_duration;
    }

    public int getStatsInterval() {
        return stats_interval;
    }

    public void setStatsInterval(int stats_interval) {
        this.stats_interval = stats_interval;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAudioStallCount() {
        return audio_stall_count;
    }

    /**
     * Audio values are only replaced, never summed, so callers that want totals must add before
     * setting.
     */
    public void setAudioStallCount(long audio_stall_count) {
        this.audio_stall_count = audio_stall_count;
    }

    public long getAudioStallDuration() {
        return audio_stall_duration;
    }

    public void setAudioStallDuration(long audio_stall_duration) {
        this.audio_stall_duration = audio_stall_duration;
    }

    /**
     * Adds to the running total: on a new object, addVideoStallCount(2) then addVideoStallCount(3)
     * leaves 5.
     */
    public void addVideoStallCount(long video_stall_count) {
        this.video_stall_count += video_stall_count;
    }

    /**
     * Same accumulation for duration; negative input lowers the total, as nothing checks the sign.
     */
    public void addVideoStallDuration(long video_stall_duration) {
        this.video_stall_duration += video_stall_duration;
    }

    public void addStatsInterval(long stats_interval) {
        this.video_stall_interval += stats_interval;
    }

    /**
     * Adds to video_stall_interval; setVideoStallInterval below overwrites it, e.g. to start a new
     * window at 0.
     */
    public void addVideoStallInterval(long stats_interval) {
        this.video_stall_interval += stats_interval;
    }

    public void setVideoStallInterval(long video_stall_interval) {
        this.video_stall_interval = video_stall_interval;
    }

    public long getVideoStallInterval() {
        return video_stall_interval;
    }
}
