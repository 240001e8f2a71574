package com.edu.classroom

//消息id
internal enum class MessageTag {
    ROTATE,
    LINK_MIC,
    MINI_GROUP,
    PRIVACY
}
