/*
 * Annotation with no members, no target and default class-file retention.
 */
package com.edu.android.daliketang.mine.bean;

public @interface SelfServiceTabType {
}
