/*
 * Contract for prioritized handlers of student attention events; true stops dispatch.
 */
package com.edu.classroom.im.ui.viewmodel

import edu.drariza.chat.Attention2Student

interface AttentionListener {
    fun getPriority(): Int
    fun handleAttention(attention: Attention2Student): Boolean
}
