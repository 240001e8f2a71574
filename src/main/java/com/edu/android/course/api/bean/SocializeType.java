/*
 * An annotation type that declares no members.
 */
package com.edu.android.course.api.bean;

public @interface SocializeType {
}
