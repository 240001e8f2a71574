package com.edu.android.daliketang.teach.api.model;

/**
 * This annotation declares no members and no retention, so reflection cannot see it.
 */
public @interface FSMStatus {
}
