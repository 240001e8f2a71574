// Stand-in for SmartRefreshLayout 1.x, its CoordinatorLayoutListener under the obfuscated name listener.a_2: a(enableRefresh, enableLoadMore).
package com.scwang.smartrefresh.layout.listener;

public interface a_2 {
    void a(boolean enableRefresh, boolean enableLoadMore);
}
