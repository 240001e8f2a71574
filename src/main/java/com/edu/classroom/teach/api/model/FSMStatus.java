package com.edu.classroom.teach.api.model;

/**
 * Has no members and default CLASS retention, so it is not visible through runtime reflection.
 */
public @interface FSMStatus {
}
