package com.edu.classroom.compat

/**
 * An RTC SDK proxy that holds several rooms at once; OnerSdkProvider loads it with java.util.ServiceLoader
 * for multi-room classes.
 */
interface IMultiRoomOnerSDKProxy
