package com.ss.video.rtc.oner.rtcvendor;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here; only the members the built wrappers use. */
/** A vendor's engine behind the SDK. */
public interface RtcVendor {
    /** Told when a sink starts and stops rendering a user's video, and of each frame it draws. */
    interface RenderCallback {
        void onVideoRenderStart(String roomId, String uid);

        void onVideoRenderStop(String roomId, String uid);

        void onVideoFrameRender(String roomId, String uid);
    }
}
