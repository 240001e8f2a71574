package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
/**
 * The texture path: ZEGO's native engine draws into a surface of each sink, which it cannot do
 * here; its items only follow the render states the manager gives them.
 */
public class ZegoLiveRoomVideoTextureRendererManager extends ZegoLiveRoomVideoRendererManager {
    private static final ZegoLiveRoomVideoTextureRendererManager INSTANCE = new ZegoLiveRoomVideoTextureRendererManager();

    public static ZegoLiveRoomVideoTextureRendererManager getInstance() {
        return INSTANCE;
    }

    private ZegoLiveRoomVideoTextureRendererManager() {
    }

    @Override
    protected ZegoLiveRoomVideoRenderItem genVideoRenderItem(IZegoVideoSink renderer) {
        return new ZegoLiveRoomVideoRenderItem(renderer) {
        };
    }
}
