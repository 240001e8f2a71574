package com.bytedance.lighten.core;

import com.bytedance.lighten.core.listener.RequestListener;

/**
 * A request listener provider, to allow injecting custom listeners into an imageLoader.
 */
public interface RequestListenerProvider {
    /**
     * get request listener.
     * @return listener
     */
    RequestListener getRequestListener();
}
