package com.ss.video.rtc.oner.user;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.OnerDefines;

/** What the engine knows of the local user: its role and whether its microphone and camera run. */
public class OnerUserInfo {
    public OnerDefines.ClientRole clientRole = OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE;
    public boolean isLocalAudioEnabled;
    public boolean isLocalAudioMuted;
    public boolean isLocalVideoEnabled;
    public boolean isLocalVideoMuted;
}
