// Stand-in for SmartRefreshLayout 1.x, its RefreshLayout under the obfuscated name a.i, with the obfuscated members callers use:
// c(enable) refresh, b(enable) load more, d(enable) nested scroll, f(success) finish refresh, g(success) finish load more,
// a(listener) refresh / load-more listener, a(header) / a(footer), o() auto refresh, l() finish refresh,
// m() finish load more, n() finish load more with no more data, a(delay, success, noMoreData) finish load more later.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.f.b;
import com.scwang.smartrefresh.layout.f.d;

public interface i {
    i c(boolean enable);

    i b(boolean enable);

    i d(boolean enable);

    i f(boolean success);

    i g(boolean success);

    i a(d listener);

    i a(b listener);

    i a(f header);

    i a(e footer);

    boolean o();

    i l();

    i m();

    i n();

    i a(int delayed, boolean success, boolean noMoreData);
}
