/*
 * Element-free annotation; lacking @Retention, it stays in class files, not runtime.
 */
package com.edu.classroom.pk.api.bean;

public @interface MsgType {
}
