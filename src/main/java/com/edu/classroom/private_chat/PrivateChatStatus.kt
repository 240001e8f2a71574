/*
 * Three private chat states: Close, Open and InProgress.
 */
package com.edu.classroom.private_chat

enum class PrivateChatStatus {
  Close, Open, InProgress
}
