/*
 * Translates the engine's VideoProfile enum into Agora terms in two ways: an integer profile code,
 * and a VideoConfigInfo built from two dimensions, a frame-rate constant and an integer. Both
 * methods are plain switch lookups with no shared state. They agree on the fallback:
 * VIDEO_PROFILE_DEFAULT and any unlisted constant give the same result as VIDEO_PROFILE_360P. A
 * new profile constant should be added to both switches, or it silently falls into that fallback.
 */
package com.ss.video.rtc.oner.video;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class OnerAgoraVideoProfile {

	/**
	 * A null profile throws NullPointerException at the switch; every other input returns one of
	 * the listed codes.
	 */
	public static int getAgoraRTCVideoProfile(OnerVideoProfile.VideoProfile profile) {
		switch(profile) {
			case VIDEO_PROFILE_120P: {
				return 0;
			}
			case VIDEO_PROFILE_120P_3: {
				return 2;
			}
			case VIDEO_PROFILE_180P: {
				return 10;
			}
			case VIDEO_PROFILE_180P_3: {
				return 12;
			}
			case VIDEO_PROFILE_180P_4: {
				return 13;
			}
			case VIDEO_PROFILE_240P: {
				return 20;
			}
			case VIDEO_PROFILE_240P_3: {
				return 22;
			}
			case VIDEO_PROFILE_240P_4: {
				return 23;
			}
			case VIDEO_PROFILE_360P: {
				return 30;
			}
			case VIDEO_PROFILE_360P_3: {
				return 32;
			}
			case VIDEO_PROFILE_360P_4: {
				return 33;
			}
			case VIDEO_PROFILE_360P_6: {
				return 35;
			}
			case VIDEO_PROFILE_360P_7: {
				return 36;
			}
			case VIDEO_PROFILE_360P_8: {
				return 37;
			}
			case VIDEO_PROFILE_480P: {
				return 40;
			}
			case VIDEO_PROFILE_480P_3: {
				return 42;
			}
			case VIDEO_PROFILE_480P_4: {
				return 43;
			}
			case VIDEO_PROFILE_480P_6: {
				return 45;
			}
			case VIDEO_PROFILE_480P_8: {
				return 47;
			}
			case VIDEO_PROFILE_480P_9: {
				return 48;
			}
			case VIDEO_PROFILE_720P: {
				return 50;
			}
			case VIDEO_PROFILE_720P_3: {
				return 52;
			}
			case VIDEO_PROFILE_720P_5: {
				return 54;
			}
			case VIDEO_PROFILE_720P_6: {
				return 55;
 			}
			case VIDEO_PROFILE_1080P: {
				return 60;
			}
			case VIDEO_PROFILE_1080P_3: {
				return 62;
			}
			case VIDEO_PROFILE_1080P_5: {
				return 64;
			}
			case VIDEO_PROFILE_1440P: {
				return 66;
			}
			case VIDEO_PROFILE_1440P_2: {
				return 67;
			}
			case VIDEO_PROFILE_4K: {
				return 70;
			}
			case VIDEO_PROFILE_4K_3: {
				return 72;
			}
			// DEFAULT returns the same code, 30, as VIDEO_PROFILE_360P.
			case VIDEO_PROFILE_DEFAULT: {
				return 30;
			}

			// This branch is reached only for enum constants not listed above; it returns the 360P
			// code, matching the fallback in getVideoConfigInfo.
			default: {
				return 30;
			}
		}
	}

	/**
	 * Each case builds a new VideoConfigInfo whose first two arguments match the profile's
	 * resolution. For example, VIDEO_PROFILE_720P_3 gives 1280 and 720 with FRAME_RATE_FPS_30 and
	 * 1710.
	 */
	public static VideoConfigInfo getVideoConfigInfo(OnerVideoProfile.VideoProfile profile) {
		switch(profile) {
			case VIDEO_PROFILE_120P: {
				return new VideoConfigInfo(160,120, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,65);
			}
			case VIDEO_PROFILE_120P_3: {
				return new VideoConfigInfo(120,120, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,50);
			}
			case VIDEO_PROFILE_180P: {
				return new VideoConfigInfo(320,180, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,140);
			}
			case VIDEO_PROFILE_180P_3: {
				return new VideoConfigInfo(180,180, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,100);
			}
			case VIDEO_PROFILE_180P_4: {
				return new VideoConfigInfo(240,180,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,120);
			}
			case VIDEO_PROFILE_240P: {
				return new VideoConfigInfo(320,240,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,200);
			}
			case VIDEO_PROFILE_240P_3: {
				return new VideoConfigInfo(240,240,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,140);
			}
			case VIDEO_PROFILE_240P_4: {
				return new VideoConfigInfo(424,240,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,220);
			}
			case VIDEO_PROFILE_360P: {
				return new VideoConfigInfo(640,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,400);
			}
			case VIDEO_PROFILE_360P_3: {
				return new VideoConfigInfo(360,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,260);
			}
			case VIDEO_PROFILE_360P_4: {
				// Profiles with the same dimensions but a higher frame rate also use a larger
				// final integer. Here 640 by 360 rises from 400 at FPS_15 (360P) to 600 at FPS_30.
				return new VideoConfigInfo(640,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,600);
			}
			case VIDEO_PROFILE_360P_6: {
				return new VideoConfigInfo(360,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,400);
			}
			case VIDEO_PROFILE_360P_7: {
				return new VideoConfigInfo(480,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,320);
			}
			case VIDEO_PROFILE_360P_8: {
				return new VideoConfigInfo(480,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,490);
			}
			case VIDEO_PROFILE_480P: {
				return new VideoConfigInfo(640,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,500);
			}
			case VIDEO_PROFILE_480P_3: {
				return new VideoConfigInfo(480,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,400);
			}
			case VIDEO_PROFILE_480P_4: {
				return new VideoConfigInfo(640,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,750);
			}
			case VIDEO_PROFILE_480P_6: {
				return new VideoConfigInfo(480,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,600);
			}
			case VIDEO_PROFILE_480P_8: {
				return new VideoConfigInfo(848,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,610);
			}
			case VIDEO_PROFILE_480P_9: {
				return new VideoConfigInfo(848,480,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,930);
			}
			case VIDEO_PROFILE_720P: {
				return new VideoConfigInfo(1280,720,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,1130);
			}
			case VIDEO_PROFILE_720P_3: {
				return new VideoConfigInfo(1280,720,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,1710);
			}
			case VIDEO_PROFILE_720P_5: {
				return new VideoConfigInfo(960,720,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,910);
			}
			case VIDEO_PROFILE_720P_6: {
				return new VideoConfigInfo(960,720,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,1380);
			}
			case VIDEO_PROFILE_1080P: {
				return new VideoConfigInfo(1920,1080,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,2080);
			}
			case VIDEO_PROFILE_1080P_3: {
				// The two 1080P cases below share 1920 by 1080 at FPS_30 and differ only in the
				// final integer, 3150 versus 4780.
				return new VideoConfigInfo(1920,1080,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,3150);
			}
			case VIDEO_PROFILE_1080P_5: {
				return new VideoConfigInfo(1920,1080,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,4780);
			}
			case VIDEO_PROFILE_1440P: {
				return new VideoConfigInfo(2560,1440,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,4850);
			}
			case VIDEO_PROFILE_1440P_2: {
				return new VideoConfigInfo(2560,1440,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,7350);
			}
			case VIDEO_PROFILE_4K: {
				return new VideoConfigInfo(3840,2160,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,8910);
			}
			case VIDEO_PROFILE_4K_3: {
				return new VideoConfigInfo(3840,2160,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,13500);
			}
			// These are the same values as VIDEO_PROFILE_360P, keeping this method consistent with
			// the fallback of 30 in getAgoraRTCVideoProfile.
			case VIDEO_PROFILE_DEFAULT: {
				return new VideoConfigInfo(640,360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,400);
			}

			// A new object is built on each call, including the fallback, so callers never receive
			// a shared instance.
			default: {
				return new VideoConfigInfo(640,360,VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,400);
			}

		}
	}
}
