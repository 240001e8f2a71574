package com.edu.classroom.comment.api.provider

import com.edu.classroom.base.network.BaseResponse

/**
 * Answer of get_express_config; no caller reads more than the common response fields.
 */
class ExpressCommentConfigResponse : BaseResponse()
