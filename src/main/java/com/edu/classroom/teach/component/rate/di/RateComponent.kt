/*
 * Declares the injection entry point that fills the playback-rate fragment's fields, such as its
 * view model factory.
 */
package com.edu.classroom.teach.component.rate.di

import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment

interface RateComponent {
    fun inject(fragment: EVHalfPlaybackRateFragment)
}
