/*
 * Empty marker annotation; it declares no values, and reflection can't see it at runtime.
 */
package com.edu.android.exam.api;

public @interface AudioPlayState {
}
