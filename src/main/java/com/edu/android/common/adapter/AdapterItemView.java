/*
 * Contract for a row view that receives one typed item and a click listener.
 */
package com.edu.android.common.adapter;

import com.edu.android.common.fragment.OnItemClickListener;

public interface AdapterItemView<T extends TypedItem> {
    void setData(T data);

    void setOnItemClickListener(OnItemClickListener<T> onItemClickListener);
}
