/*
 * Response type for a link-mic apply call: it adds no fields to BaseResponse and only declares a
 * source-only ERROR_TYPE marker annotation.
 */
package edu.jalbelia.classroom.rtc.api.entity;

import edu.jalbelia.classroom.base.network.BaseResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplyLinkMicResponse extends BaseResponse {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR_TYPE {
    }

}
