/*
 * Declares an empty annotation type; with no meta-annotations it gets default class retention.
 */
package com.edu.android.daliketang.teach.entity;

public @interface KeShiType {
}
