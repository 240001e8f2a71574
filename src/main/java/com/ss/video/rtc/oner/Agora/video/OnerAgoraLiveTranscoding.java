/*
 * Builds the Agora SDK's LiveTranscoding from the wrapper-level OnerLiveTranscoding description.
 * It copies the plain audio and video fields and the watermark and background-image fields, maps
 * the sample-rate and codec-profile enums onto the Agora enums, and converts each transcoding
 * user. The class has no state, and each call returns a new object.
 */
package com.ss.video.rtc.oner.Agora.video;

import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

import io.agora.rtc.live.LiveTranscoding;

public class OnerAgoraLiveTranscoding {
    private static final String TAG = "OnerAgoraLiveTranscoding";
    /**
     * info, info.watermark and info.backgroundImage are dereferenced without checks, so any of
     * them being null ends in a NullPointerException.
     */
    public static LiveTranscoding getAgoraLiveTranscoding(OnerLiveTranscoding info) {
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        liveTranscoding.audioChannels = info.audioChannels;
        liveTranscoding.audioBitrate = info.audioBitrate;
        liveTranscoding.height = info.height;
        liveTranscoding.width = info.width;
        liveTranscoding.lowLatency = info.lowLatency;
        liveTranscoding.videoBitrate = info.videoBitrate;
        liveTranscoding.metadata = info.metadata;
        liveTranscoding.videoFramerate = info.videoFramerate;
        liveTranscoding.videoGop = info.videoGop;
        liveTranscoding.userConfigExtraInfo = info.userConfigExtraInfo;
        // Watermark and background fields are assigned one by one into the objects already held by
        // liveTranscoding, so info's image objects are not shared with it.
        liveTranscoding.watermark.url = info.watermark.url;
        liveTranscoding.watermark.height = info.watermark.height;
        liveTranscoding.watermark.width = info.watermark.width;
        liveTranscoding.watermark.x = info.watermark.x;
        liveTranscoding.watermark.y = info.watermark.y;
        liveTranscoding.backgroundImage.url = info.backgroundImage.url;
        liveTranscoding.backgroundImage.height = info.backgroundImage.height;
        liveTranscoding.backgroundImage.width = info.backgroundImage.width;
        liveTranscoding.backgroundImage.x = info.backgroundImage.x;
        liveTranscoding.backgroundImage.y = info.backgroundImage.y;
        // A switch on a null enum throws a NullPointerException. Any constant not listed keeps
        // whatever sample rate liveTranscoding already had and only writes an info-level log line.
        switch (info.audioSampleRate) {
            case TYPE_32000:
                liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_32000;
                break;
            case TYPE_44100:
                liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
                break;
            case TYPE_48000:
                liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                break;
            default:
                OnerLogUtil.i(TAG, "agora set audio sample rate error type:" + liveTranscoding.audioSampleRate);
                break;
        }
        // Maps the codec profile in the same way as the sample rate: unlisted constants leave the
        // field unchanged and are logged.
        switch (info.videoCodecProfile) {
            case BASELINE:
                liveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
                break;
            case HIGH:
                liveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
                break;
            case MAIN:
                liveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.MAIN;
                break;
            default:
                OnerLogUtil.i(TAG, "agora set video codec profile error type:" + liveTranscoding.videoCodecProfile);
                break;
        }
        // Only the map's values are used and its keys are ignored. Users are added in that map's
        // iteration order, and each one becomes a fresh Agora user object.
        for (OnerLiveTranscoding.TranscodingUser rawUser : info.getTranscodingUsers().values()) {
            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = rawUser.uid;
            user.x = rawUser.x;
            user.y = rawUser.y;
            user.width = rawUser.width;
            user.height = rawUser.height;
            user.alpha = rawUser.alpha;
            user.zOrder = rawUser.zOrder;
            user.audioChannel = rawUser.audioChannel;
            liveTranscoding.addUser(user);
        }
        return liveTranscoding;
    }
}
