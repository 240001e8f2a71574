/*
 * Empty annotation type; without @Retention it is invisible to runtime reflection.
 */
package com.edu.classroom.pk.api.bean;

public @interface CompeteXiaobanType {
}
