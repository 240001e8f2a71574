// Stand-in for SmartRouter's SmartRouterException: a routing failure rethrown to the caller.
package com.bytedance.router.listener.error;

public class SmartRouterException extends RuntimeException {
    public SmartRouterException(Throwable cause) { super(cause); }

    public SmartRouterException(String message) { super(message); }
}
