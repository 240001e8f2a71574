package com.edu.classroom.comment.api.entity

import com.edu.classroom.base.network.BaseResponse

/**
 * Answer of keci_homework_notify; no caller reads more than the common response fields.
 */
class HomeworkNotifyResponse : BaseResponse()
