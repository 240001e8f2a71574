package edu.jalbelia.classroom.entity

/**
 *  Reward type
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RewardType
