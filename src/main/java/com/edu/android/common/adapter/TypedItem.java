/*
 * Items report a type that the adapter uses as view type.
 */
package com.edu.android.common.adapter;

public interface TypedItem {
    int getItemType();
}
