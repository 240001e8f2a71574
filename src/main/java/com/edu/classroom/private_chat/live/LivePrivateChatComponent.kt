/*
 * Declares the single injection entry point for a LivePrivateChatFragment instance.
 */
package com.edu.classroom.private_chat.live

interface LivePrivateChatComponent {
    fun inject(f: LivePrivateChatFragment)
}
