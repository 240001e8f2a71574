package com.edu.classroom.teach.api.model;

/**
 * Has no members and default CLASS retention, so runtime reflection cannot see it.
 */
public @interface FSMFuncMode {
}
