/*
 * Contract for an expandable list entity whose children are typed entities, with expanded state
 * and nesting depth.
 */
package com.edu.android.common.manager.adapter.entity;

import java.util.List;

public interface IExpand<T extends MultiItemEntity> {

    /**
     * 获取二级列表
     */
    List<T> getChildItems();

    /**
     * 设置展开
     */
    void setExpand(boolean expand);

    /**
     * 是否已经展开
     */
    boolean isExpanded();

    /**
     * 二级列表有多少级,level = 1,表示只有一级
     */
    int getLevel();
}
