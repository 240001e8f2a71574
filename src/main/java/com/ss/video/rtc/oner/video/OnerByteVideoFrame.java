/*
 * Copies an OnerVideoFrame's fields into a newly created c_2 instance and returns it. The values
 * assigned are format, timestamp, stride, height, texture ID, sync mode, transform, both EGL
 * contexts, buffer, crop edges and rotation.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.engine.utils.c_2;

public class OnerByteVideoFrame {

	/**
	 * Reference fields such as buf and the EGL contexts are assigned directly, so the returned
	 * object shares them with the source frame.
	 */
	public static c_2 getExtVideoFrame(OnerVideoFrame onerVideoFrame) {
		c_2 extVideoFrame = new c_2();
		extVideoFrame.a = onerVideoFrame.format;
		extVideoFrame.b = onerVideoFrame.timeStamp;
		extVideoFrame.c = onerVideoFrame.stride;
		extVideoFrame.d = onerVideoFrame.height;
		extVideoFrame.c = onerVideoFrame.stride;
		extVideoFrame.e = onerVideoFrame.textureID;
		extVideoFrame.f = onerVideoFrame.syncMode;
		extVideoFrame.g_3 = onerVideoFrame.transform;
		extVideoFrame.h = onerVideoFrame.eglContext11;
		extVideoFrame.i = onerVideoFrame.eglContext14;
		extVideoFrame.j = onerVideoFrame.buf;
		extVideoFrame.k = onerVideoFrame.cropLeft;
		extVideoFrame.l = onerVideoFrame.cropTop;
		extVideoFrame.m = onerVideoFrame.cropRight;
		extVideoFrame.n = onerVideoFrame.cropBottom;
		extVideoFrame.o = onerVideoFrame.rotation;

		return extVideoFrame;
	}
}
