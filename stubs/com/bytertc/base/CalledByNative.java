package com.bytertc.base;

/* Stand-in for the vendor RTC SDK: marks members that its native engine calls. */
public @interface CalledByNative {
}
