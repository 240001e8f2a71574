/*
 * Routes events through one shared EventBus: receivers register or unregister, and post hands an
 * event to the subscriber methods of registered receivers.
 */
package com.ss.video.rtc.oner.event;

import org.greenrobot.eventbus.EventBus;

public class OnerEventDispatcher {
    private static final String TAG = "OnerEventDispatcher";

    /**
     * Built at class load; subscriber exceptions are logged.
     */
    private static final EventBus sEventBus = EventBus
            .builder()
            .logSubscriberExceptions(true)
            .build();

    private OnerEventDispatcher() {
    }

    public static void register(Object receiver) {
        sEventBus.register(receiver);
    }

    public static void unregister(Object receiver) {
        sEventBus.unregister(receiver);
    }

    public static void post(Object event) {
        sEventBus.post(event);
    }
}
