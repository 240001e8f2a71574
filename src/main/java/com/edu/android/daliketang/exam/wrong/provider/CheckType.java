/*
 * Empty annotation type with no members; by the language default it has class-file retention.
 */
package com.edu.android.daliketang.exam.wrong.provider;

public @interface CheckType {
}
