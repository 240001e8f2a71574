/*
 * Source-only marker annotation with no members; it is discarded at compile time.
 */
package com.edu.android.daliketang.teach.api.model

@Retention(AnnotationRetention.SOURCE)
annotation class CoinType
