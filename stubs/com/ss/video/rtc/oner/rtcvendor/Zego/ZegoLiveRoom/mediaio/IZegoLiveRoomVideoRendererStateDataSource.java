package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

/** Tells the renderer managers each user's render state and whose a stream is. */
public interface IZegoLiveRoomVideoRendererStateDataSource {
    int rendererStateForUser(ZegoUser user);

    ZegoUser userForStreamID(String streamID);
}
