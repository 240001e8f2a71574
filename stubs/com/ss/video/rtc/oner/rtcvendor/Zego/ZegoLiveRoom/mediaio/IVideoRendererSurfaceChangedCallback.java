package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import android.view.Surface;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

public interface IVideoRendererSurfaceChangedCallback {
    void onVideoRendererSurfaceChanged(Surface surface, ZegoUser user);
}
