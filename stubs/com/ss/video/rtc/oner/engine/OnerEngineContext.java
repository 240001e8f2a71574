package com.ss.video.rtc.oner.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

/** Points at the engine that is alive, if any. */
public class OnerEngineContext {
    private static final OnerEngineContext INSTANCE = new OnerEngineContext();
    private OnerEngineImpl engine;

    public static OnerEngineContext instance() {
        return INSTANCE;
    }

    public OnerEngineImpl getEngine() {
        return engine;
    }

    public void setEngine(OnerEngineImpl engine) {
        this.engine = engine;
    }
}
