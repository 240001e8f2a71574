// Stand-in for SmartRefreshLayout 1.x, its RefreshHeader under the obfuscated name a.f.
package com.scwang.smartrefresh.layout.a;

public interface f extends g {
}
