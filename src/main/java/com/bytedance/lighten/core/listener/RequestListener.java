package com.bytedance.lighten.core.listener;

import com.bytedance.lighten.core.ListEndItem;

/**
 * A listener notified when a request is submitted, completed or cancelled.
 */
public interface RequestListener {
    /**
     * On request submit.
     * @param item the request item.
     * @param geckoConfig the geckoConfig.
     */
    void onSubmit(ListEndItem item, GeckoConfig geckoConfig);

    /**
     * On request complete.
     * @param item the request item.
     * @param geckoConfig the geckoConfig.
     */
    void onComplete(ListEndItem item, GeckoConfig geckoConfig);

    /**
     * On request cancel.
     */
    void onCancel();
}
