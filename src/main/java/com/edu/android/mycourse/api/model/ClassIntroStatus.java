/*
 * Int codes 0 to 2 for whether the class introduction was submitted.
 */
package com.edu.android.mycourse.api.model;

public @interface ClassIntroStatus {
    int UNKNOWN = 0;
    int NOT_SUBMIT = 1;
    int SUBMIT = 2;
}
