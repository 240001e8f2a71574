/*
 * Callback through which an adapter reports a tapped item's view and its data item.
 */
package com.edu.android.common.fragment;

import android.view.View;

import com.edu.android.common.adapter.TypedItem;

public interface OnItemClickListener<T extends TypedItem> {

    /**
     * 接口方法回调接口，将点击事件回调出去
     */
    void onItemClick(View view, T t);
}
