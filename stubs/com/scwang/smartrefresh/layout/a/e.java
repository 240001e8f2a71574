// Stand-in for SmartRefreshLayout 1.x, its RefreshFooter under the obfuscated name a.e: a(noMoreData) tells it whether all is loaded.
package com.scwang.smartrefresh.layout.a;

public interface e extends g {
    boolean a(boolean noMoreData);
}
