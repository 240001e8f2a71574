/*
 * Declares an empty annotation type that has no members and works only as a marker.
 */
package com.edu.classroom.courseware.api.provider.keynote;

public @interface KeynoteFileType {

}
