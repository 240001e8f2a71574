/*
 * Three private chat image states, with no logic of their own.
 */
package com.edu.classroom.teach.service

enum class PrivateChatImageStatus {
    Local, GetFromRetrofit, NoOverlap
}
