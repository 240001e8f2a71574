package com.ss.video.rtc.oner.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Points at the engine that is alive, if any, and holds the other side of its channel: the remote users (a teacher or
 * classmate on another device, which no media server brings here) that a run puts in the channel, each publishing
 * audio and video. The engine hears them join when it joins the channel, or at once if it is in it.
 */
public class OnerEngineContext {
    private static final OnerEngineContext INSTANCE = new OnerEngineContext();
    private OnerEngineImpl engine;
    private final Set<String> remoteUsers = new LinkedHashSet<>();

    public static OnerEngineContext instance() {
        return INSTANCE;
    }

    public OnerEngineImpl getEngine() {
        return engine;
    }

    public void setEngine(OnerEngineImpl engine) {
        this.engine = engine;
    }

    public synchronized Set<String> getRemoteUsers() {
        return new LinkedHashSet<>(remoteUsers);
    }

    public synchronized void joinRemoteUser(String uid) {
        if (remoteUsers.add(uid) && engine != null && engine.isJoined()) {
            engine.remoteUserJoined(uid, 640, 360);
        }
    }

    public synchronized void leaveRemoteUser(String uid) {
        if (remoteUsers.remove(uid) && engine != null && engine.isJoined()) {
            engine.remoteUserLeft(uid);
        }
    }
}
