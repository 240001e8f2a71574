/*
 * Declares an annotation type with no members, usable only as a marker.
 */
package com.edu.android.daliketang.course.entity;

public @interface BannerType {
}
