// Stand-in for Robust's ChangeQuickRedirect: the patch hook that instrumented classes hold (always null here).
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
