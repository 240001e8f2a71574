// Stand-in for SmartRefreshLayout 1.x, its RefreshKernel under the obfuscated name a.h: a() is the layout.
package com.scwang.smartrefresh.layout.a;

import androidx.annotation.NonNull;

public interface h {
    @NonNull
    i a();
}
