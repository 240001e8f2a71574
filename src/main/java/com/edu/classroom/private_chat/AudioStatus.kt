/*
 * Microphone states, each drawn differently by PrivateChatView's audio indicator.
 */
package com.edu.classroom.private_chat

enum class AudioStatus {
    ON, OFF, NO_PERMISSION
}
