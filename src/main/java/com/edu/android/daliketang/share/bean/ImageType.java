/*
 * Empty annotation with no @Retention, so it stays out of runtime reflection.
 */
package com.edu.android.daliketang.share.bean;

public @interface ImageType {
}
