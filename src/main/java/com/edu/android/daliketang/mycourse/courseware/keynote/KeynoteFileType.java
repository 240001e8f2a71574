/*
 * Empty annotation type, used on the fileType parameter of DownloadCallback.onSuccess.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote;

public @interface KeynoteFileType {
}
