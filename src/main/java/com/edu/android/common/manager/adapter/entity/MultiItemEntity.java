/*
 * Tags each list entity with an integer item type.
 */
package com.edu.android.common.manager.adapter.entity;

public interface MultiItemEntity {
    int getItemType();
}
