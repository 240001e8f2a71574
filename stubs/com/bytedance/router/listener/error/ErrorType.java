// Stand-in for SmartRouter's error kinds (com.bytedance.router.listener.error.ErrorType).
package com.bytedance.router.listener.error;

public enum ErrorType {
    /** no activity answers the route */
    NOT_FOUND,
    /** starting the activity threw */
    EXCEPTION
}
