/*
 * Converts OnerLiveTranscoding settings into a new Agora LiveTranscoding for each call. It copies
 * the scalar fields and the watermark and background image fields, maps the sample rate and codec
 * profile enums by constant name, then adds one Agora user for each transcoding user.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.utils.LogUtil;

import java.util.Iterator;

import io.agora.rtc.live.LiveTranscoding;

/**
 * 视频流转码
 */
public class OnerAgoraLiveTranscoding {

	public static LiveTranscoding getAgoraLiveTranscoding(OnerLiveTranscoding mOnerTranscoding) {
		LiveTranscoding mAgoraLiveTranscoding = new LiveTranscoding();
		mAgoraLiveTranscoding.audioChannels = mOnerTranscoding.audioChannels;
		mAgoraLiveTranscoding.audioBitrate = mOnerTranscoding.audioBitrate;
		mAgoraLiveTranscoding.height = mOnerTranscoding.height;
		mAgoraLiveTranscoding.width = mOnerTranscoding.width;
		mAgoraLiveTranscoding.lowLatency = mOnerTranscoding.lowLatency;
		mAgoraLiveTranscoding.videoBitrate = mOnerTranscoding.videoBitrate;
		mAgoraLiveTranscoding.metadata = mOnerTranscoding.metadata;
		mAgoraLiveTranscoding.videoFramerate = mOnerTranscoding.videoFramerate;
		mAgoraLiveTranscoding.videoGop = mOnerTranscoding.videoGop;
		mAgoraLiveTranscoding.userConfigExtraInfo = mOnerTranscoding.userConfigExtraInfo;
		// These fields are set on the watermark and backgroundImage objects already held by the
		// new LiveTranscoding; no new image objects are created. A null watermark or
		// backgroundImage on the source throws NullPointerException here.
		mAgoraLiveTranscoding.watermark.url = mOnerTranscoding.watermark.url;
		mAgoraLiveTranscoding.watermark.height = mOnerTranscoding.watermark.height;
		mAgoraLiveTranscoding.watermark.width = mOnerTranscoding.watermark.width;
		mAgoraLiveTranscoding.watermark.x = mOnerTranscoding.watermark.x;
		mAgoraLiveTranscoding.watermark.y = mOnerTranscoding.watermark.y;
		mAgoraLiveTranscoding.backgroundImage.url = mOnerTranscoding.backgroundImage.url;
		mAgoraLiveTranscoding.backgroundImage.height = mOnerTranscoding.backgroundImage.height;
		mAgoraLiveTranscoding.backgroundImage.width= mOnerTranscoding.backgroundImage.width;
		mAgoraLiveTranscoding.backgroundImage.x = mOnerTranscoding.backgroundImage.x;
		mAgoraLiveTranscoding.backgroundImage.y = mOnerTranscoding.backgroundImage.y;

		// Only the three named rates are mapped; any other value leaves the sample rate the
		// LiveTranscoding constructor set and logs at info level. A null rate throws
		// NullPointerException at the switch.
		switch ( mOnerTranscoding.audioSampleRate) {
			case TYPE_32000:
				mAgoraLiveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_32000;
				break;
			case TYPE_44100:
				mAgoraLiveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
				break;
			case TYPE_48000:
				mAgoraLiveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
				break;
			default:
				LogUtil.i(LogUtil.DEFAULT_EVENT,"agora set audio sample rate error type:" + mAgoraLiveTranscoding.audioSampleRate);
		}

		// Only BASELINE, HIGH and MAIN are mapped; any other value keeps the constructor's profile
		// and logs at info level, and a null value throws at the switch.
		switch ( mOnerTranscoding.videoCodecProfile) {
			case BASELINE:
				mAgoraLiveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
				break;
			case HIGH:
				mAgoraLiveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
				break;
			case MAIN:
				mAgoraLiveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.MAIN;
				break;
			default:
				LogUtil.i(LogUtil.DEFAULT_EVENT,"agora set video codec profile error type:" + mAgoraLiveTranscoding.videoCodecProfile);
		}

		// Users are added in the iteration order of the map returned by getTranscodingUsers. Each
		// one gets its own new Agora user with position, size, alpha, z-order and audio channel
		// copied, and the raw Iterator makes the cast on each element necessary.
		Iterator iterator = mOnerTranscoding.getTranscodingUsers().values().iterator();

		while (iterator.hasNext()) {
			OnerLiveTranscoding.TranscodingUser user = (OnerLiveTranscoding.TranscodingUser)iterator.next();

			LiveTranscoding.TranscodingUser agoraTranscodingUser = new LiveTranscoding.TranscodingUser();

			agoraTranscodingUser.uid = user.uid;
			agoraTranscodingUser.x = user.x;
			agoraTranscodingUser.y = user.y;
			agoraTranscodingUser.width = user.width;
			agoraTranscodingUser.height = user.height;
			agoraTranscodingUser.alpha = user.alpha;
			agoraTranscodingUser.zOrder = user.zOrder;
			agoraTranscodingUser.audioChannel = user.audioChannel;

			mAgoraLiveTranscoding.addUser(agoraTranscodingUser);
		}

		return mAgoraLiveTranscoding;
	}

}
