/*
 * Item carrying child items, shown by CompositeViewBinder as a nested list.
 */
package com.edu.android.common.recylcerview;

import java.util.List;

public interface GroupItem extends Item {
    List<Item> getChildren();
}
