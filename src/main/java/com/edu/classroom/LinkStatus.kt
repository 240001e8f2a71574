/*
 * The three states of a mic link: unknown, opened or closed.
 */
package com.edu.classroom

enum class LinkStatus {
    UNKNOWN,
    OPEN,         //开始连麦
    CLOSE         //结束连麦
}
