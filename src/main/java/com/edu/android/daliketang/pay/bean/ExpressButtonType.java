/*
 * Integer constants for express button kinds, with zero meaning unknown.
 */
package com.edu.android.daliketang.pay.bean;

public @interface ExpressButtonType {
    int UNKNOWN = 0;
    int ADD_ADDRESS = 1;
    int SHOW_EXPRESS = 2;
    int MODIFY_ADDRESS = 4;
}
