/*
 * Declares the two purchase steps a CourseBuyListener can order into a task list when building its
 * chain.
 */
package com.edu.android.daliketang.course.sell;

import io.reactivex.Completable;

public interface CourseBuyTaskFactory {

    /**
     * Result - String
     */
    Completable createScheduleConflict();

    /**
     * Result - String
     */
    Completable createCheckoutProduct();
}
