/*
 * Empty marker annotation; unlike the mycourse ServerExamStatus, it declares no codes.
 */
package com.edu.android.exam.api;

public @interface ServerExamStatus {
}
