/*
 * Annotation without elements, kept in class files but not at runtime.
 */
package com.edu.classroom.pk.api.bean;

public @interface RoundStatus {
}
