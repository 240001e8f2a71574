/*
 * Declares injection of a SpeechMicFragment, for a Dagger component to implement.
 */
package com.edu.classroom.student.mic

import com.edu.classroom.SpeechMicFragment

interface SpeechMicInjector {
    fun inject(fragment: SpeechMicFragment)
}
