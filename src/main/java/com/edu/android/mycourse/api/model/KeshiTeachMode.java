/*
 * Int codes 0 to 2 for live versus recorded teaching, with 0 unknown.
 */
package com.edu.android.mycourse.api.model;

public @interface KeshiTeachMode {
    int UNKNOWN = 0;
    int LIVING = 1;
    int RECORDING = 2;
}
