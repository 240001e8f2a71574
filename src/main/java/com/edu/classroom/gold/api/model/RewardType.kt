/*
 * Source-only marker annotation with no members, so nothing of it survives compilation.
 */
package com.edu.classroom.gold.api.model

@Retention(AnnotationRetention.SOURCE)
annotation class RewardType
