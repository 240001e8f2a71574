package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import java.util.Objects;

/** A user of a ZEGO room; users are the same when their ids are. */
public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZegoUser && Objects.equals(userID, ((ZegoUser) o).userID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userID);
    }
}
