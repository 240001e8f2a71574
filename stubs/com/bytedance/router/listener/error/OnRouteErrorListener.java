// Stand-in for SmartRouter's error callback, registered with h.a(listener): told of each route that fails.
package com.bytedance.router.listener.error;

import com.bytedance.router.c_2;

public interface OnRouteErrorListener {
    void onError(ErrorType type, c_2 intent, Exception exception);
}
