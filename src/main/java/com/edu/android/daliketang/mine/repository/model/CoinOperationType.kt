package com.edu.android.daliketang.mine.repository.model

/**
 * Source-only marker for coin operation type values.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CoinOperationType
