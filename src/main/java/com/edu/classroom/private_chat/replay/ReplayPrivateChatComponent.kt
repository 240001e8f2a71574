/*
 * Declares the injection entry point that ReplayPrivateChatFragment calls from onAttach.
 */
package com.edu.classroom.private_chat.replay

interface ReplayPrivateChatComponent {
    fun inject(f: ReplayPrivateChatFragment)
}
