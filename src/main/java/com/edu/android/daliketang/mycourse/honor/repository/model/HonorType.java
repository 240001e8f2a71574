/*
 * Declares three int honor kind codes, 0 to 2, as constants of an annotation type.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model;

public @interface HonorType {
    int Unknown = 0;
    int Coin = 1;
    int King = 2;
}
