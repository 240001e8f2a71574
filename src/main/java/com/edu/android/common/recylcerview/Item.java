/*
 * Item whose getType selects the view binder registered for that type.
 */
package com.edu.android.common.recylcerview;

public interface Item {
    int getType();
}
