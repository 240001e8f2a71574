/*
 * Marks coin-type Int parameters; SOURCE retention keeps it out of compiled classes.
 */
package com.edu.android.daliketang.mine.repository

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class CoinType
