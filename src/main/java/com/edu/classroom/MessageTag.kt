/*
 * A fixed set of four tags, whose ordinals follow declaration order.
 */
package com.edu.classroom

//消息id
enum class MessageTag {
    ROTATE,
    LINK_MIC,
    MINI_GROUP,
    PRIVACY
}
