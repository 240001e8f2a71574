package com.scwang.smartrefresh.layout.f;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 下拉刷新监听器
 */

public interface d {
    /**
     * 下拉刷新触发时回调
     * @param refreshLayout 刷新布局
     */
    void onRefresh(@NonNull i refreshLayout);
}
