/*
 * Source-retained marker annotation tagging integers that hold a reward type.
 */
package com.edu.classroom.entity

@Retention(AnnotationRetention.SOURCE)
annotation class RewardType
