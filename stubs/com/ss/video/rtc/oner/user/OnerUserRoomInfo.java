package com.ss.video.rtc.oner.user;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.OnerDefines;

/** The local user's role in one room and whether its stream is published there. */
public class OnerUserRoomInfo {
    public OnerDefines.ClientRole clientRole = OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE;
    public boolean isPublished;
}
