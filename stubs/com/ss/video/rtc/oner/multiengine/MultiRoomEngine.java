package com.ss.video.rtc.oner.multiengine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.OnerEngine;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;

/** An engine that holds several rooms; each room is joined, published and left on its own. */
public abstract class MultiRoomEngine extends OnerEngine {
    public abstract RtcRoom createRtcRoom(String userId, String roomId, String token);

    public abstract void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler handler);
}
