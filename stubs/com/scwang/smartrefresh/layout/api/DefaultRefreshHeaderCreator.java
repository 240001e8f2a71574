// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator): makes the header of a layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull
    com.scwang.smartrefresh.layout.a.f createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
