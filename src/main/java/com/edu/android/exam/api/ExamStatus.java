/*
 * Empty marker annotation; unlike the mycourse ExamStatus, it declares no status codes.
 */
package com.edu.android.exam.api;

public @interface ExamStatus {
}
