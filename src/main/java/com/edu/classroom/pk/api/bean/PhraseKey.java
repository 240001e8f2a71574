/*
 * Marker annotation with no members; retention defaults to class files only.
 */
package com.edu.classroom.pk.api.bean;

public @interface PhraseKey {
}
