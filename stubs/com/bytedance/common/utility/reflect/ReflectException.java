// Stand-in for the ByteDance baselib ReflectException: a failed reflective call.
package com.bytedance.common.utility.reflect;

public class ReflectException extends RuntimeException {
    public ReflectException(Throwable cause) { super(cause); }
}
