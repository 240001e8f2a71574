/*
 * Empty marker annotation; unlike the mycourse UserExamStatusV3, it declares no codes.
 */
package com.edu.android.exam.api;

public @interface UserExamStatusV3 {
}
