/*
 * Two Lego protocol roles: the sending side and the receiving side.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

internal enum class LegoRoleType {
    Sender,     //发送
    Receiver,   //接收
}
