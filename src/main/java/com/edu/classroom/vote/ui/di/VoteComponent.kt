/*
 * Injection entry point that supplies a VoteFragment with its dependencies.
 */
package com.edu.classroom.vote.ui.di

import com.edu.classroom.vote.ui.VoteFragment

interface VoteComponent {
    fun inject(fragment: VoteFragment)
}
