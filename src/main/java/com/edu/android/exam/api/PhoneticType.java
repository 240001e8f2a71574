/*
 * Empty marker annotation; it declares no codes, and default retention hides it at runtime.
 */
package com.edu.android.exam.api;

public @interface PhoneticType {
}
