/*
 * Abstract root for course detail list entries; adds nothing beyond Item.
 */
package com.edu.android.daliketang.course.entity.detail;

import com.edu.android.common.recylcerview.Item;

public abstract class BaseDetailItem implements Item {
}
