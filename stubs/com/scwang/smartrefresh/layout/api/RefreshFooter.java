// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smartrefresh.layout.a.e {
}
