package com.ss.video.rtc.oner.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** Whether an engine is in a room. */
public enum StateEnum {
    IDLE,
    IN_ROOM
}
