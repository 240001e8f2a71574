/*
 * Memberless annotation; without @Retention it has CLASS retention, so runtime reflection cannot
 * see it.
 */
package com.edu.android.daliketang.pay.order.model;

public @interface WhereToOrderSubmit {
}
