/*
 * Builds a new Agora AgoraVideoFrame from an OnerVideoFrame by assigning the same-named fields
 * across. Reference fields such as buf and the EGL contexts end up shared between the two frames,
 * not duplicated.
 */
package com.ss.video.rtc.oner.video;

import io.agora.rtc.video.AgoraVideoFrame;

public class OnerAgoraVideoFrame {

	/**
	 * A new frame is allocated on every call; nothing is cached between calls.
	 */
	public static AgoraVideoFrame getAgoraVideoFrame(OnerVideoFrame mOnerVideoFrame) {
		AgoraVideoFrame agoraVideoFrame = new AgoraVideoFrame();

		agoraVideoFrame.format = mOnerVideoFrame.format;
		agoraVideoFrame.timeStamp = mOnerVideoFrame.timeStamp;
		agoraVideoFrame.stride = mOnerVideoFrame.stride;
		agoraVideoFrame.height = mOnerVideoFrame.height;
		agoraVideoFrame.stride = mOnerVideoFrame.stride;
		agoraVideoFrame.textureID = mOnerVideoFrame.textureID;
		agoraVideoFrame.syncMode = mOnerVideoFrame.syncMode;
		agoraVideoFrame.transform = mOnerVideoFrame.transform;
		agoraVideoFrame.eglContext11 = mOnerVideoFrame.eglContext11;
		agoraVideoFrame.eglContext14 = mOnerVideoFrame.eglContext14;
		agoraVideoFrame.buf = mOnerVideoFrame.buf;
		agoraVideoFrame.cropLeft = mOnerVideoFrame.cropLeft;
		agoraVideoFrame.cropTop = mOnerVideoFrame.cropTop;
		agoraVideoFrame.cropRight = mOnerVideoFrame.cropRight;
		agoraVideoFrame.cropBottom = mOnerVideoFrame.cropBottom;
		agoraVideoFrame.rotation = mOnerVideoFrame.rotation;

		return agoraVideoFrame;
	}
}
