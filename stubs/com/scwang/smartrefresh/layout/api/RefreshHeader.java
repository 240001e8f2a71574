// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smartrefresh.layout.a.f {
}
