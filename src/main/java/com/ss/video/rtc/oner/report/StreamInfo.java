/*
 * Holds one stream's playback figures for reporting: user id, frame size and rate, loss, delays,
 * bitrates, volume, stall counts and a direction string. Numeric fields are boxed, so a value
 * never set stays null and can be told apart from a real zero. Getters and setters keep the
 * snake_case field names and pass values through unchanged, with no range checks.
 */
package com.ss.video.rtc.oner.report;

public class StreamInfo {
    //Destination playback stream
    public String stream_user_id;
    //Video frame rate
    public Integer video_frame;
    //The width of the video
    public Integer width;
    //The height of the video
    public Integer height;
    //Audio subscription packet loss rate
    public Float audio_lost;
    //Video subscription packet loss rate
    public Float video_lost;
    //Video stall count
    public Integer video_stall_count;
    //The total length of the lag
    public Integer video_stall_duration;
    //Report interval
    public Integer stats_interval;
    //Video transmission delay
    public Integer video_network_elapse;
    //Audio transmission delay
    public Integer audio_network_elapse;
    //Audio bitrate
    public Integer audio_kbitrate;
    //Video bitrate
    public Integer video_kbitrate;
    /**
     * Has no getter or setter, so it is read and written only through this public field.
     */
    public Integer volume;

    /**
     * Audio stall figures paired with the video ones above; both stay null until set.
     */
    public Integer audio_stall_count;

    public Integer audio_stall_duration;

    /**
     * Free-form string; nothing here restricts its values.
     */
    public String direction;

    public String getStream_user_id() {
        return stream_user_id;
    }

    /**
     * Accessor names copy the field names, underscores included, so renaming a field means
     * renaming its pair by hand.
     */
    public void setStream_user_id(String stream_user_id) {
        this.stream_user_id = stream_user_id;
    }

    public Integer getVideo_kbitrate() {
        return video_kbitrate;
    }

    /**
     * Setters store null as given, which clears a value back to the unset state.
     */
    public void setVideo_kbitrate(Integer video_kbitrate) {
        this.video_kbitrate = video_kbitrate;
    }

    public Integer getVideo_frame() {
        return video_frame;
    }

    public void setVideo_frame(Integer video_frame) {
        this.video_frame = video_frame;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Loss rates are Float while the other numbers are Integer, so they keep fractions.
     */
    public Float getAudio_lost() {
        return audio_lost;
    }

    public void setAudio_lost(Float audio_lost) {
        this.audio_lost = audio_lost;
    }

    public Float getVideo_lost() {
        return video_lost;
    }

    public void setVideo_lost(Float video_lost) {
        this.video_lost = video_lost;
    }

    public long getVideo_stall_count() {
        return video_stall_count;
    }

    public void setVideo_stall_count(Integer video_stall_count) {
        this.video_stall_count = video_stall_count;
    }

    public Integer getVideo_stall_duration() {
        return video_stall_duration;
    }

    public void setVideo_stall_duration(Integer video_stall_duration) {
        this.video_stall_duration = video_stall_duration;
    }

    /**
     * Boxed Integer here, unlike the int interval in StallInfo, so it can be absent.
     */
    public Integer getStats_interval() {
        return stats_interval;
    }

    public void setStats_interval(Integer stats_interval) {
        this.stats_interval = stats_interval;
    }

    public Integer getVideo_network_elapse() {
        return video_network_elapse;
    }

    public void setVideo_network_elapse(Integer video_network_elapse) {
        this.video_network_elapse = video_network_elapse;
    }

    public Integer getAudio_network_elapse() {
        return audio_network_elapse;
    }

    public void setAudio_network_elapse(Integer audio_network_elapse) {
        this.audio_network_elapse = audio_network_elapse;
    }

    public Integer getAudio_kbitrate() {
        return audio_kbitrate;
    }

    /**
     * Takes a whole-number Integer, so a fractional rate must be converted by the caller.
     */
    public void setAudio_kbitrate(Integer audio_kbitrate) {
        this.audio_kbitrate = audio_kbitrate;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Any string, including null, is accepted.
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Integer getAudio_stall_count() {
        return audio_stall_count;
    }

    public void setAudio_stall_count(Integer audio_stall_count) {
        this.audio_stall_count = audio_stall_count;
    }

    public Integer getAudio_stall_duration() {
        return audio_stall_duration;
    }

    public void setAudio_stall_duration(Integer audio_stall_duration) {
        this.audio_stall_duration = audio_stall_duration;
    }
}
