/*
 * Status and event sync kinds, named by getTypeStringV1 and getTypeStringV2.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

enum class LegoDataSyncType {
    Status,     //状态同步
    Event,      //事件同步
}
