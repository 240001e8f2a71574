/*
 * Annotation type with no members; lacking @Retention, it defaults to class-file retention.
 */
package com.edu.android.daliketang.pay.util;

public @interface ExpressState {
}
