/*
 * Shared logger object for the authorization code, created through ClassroomLogger with the "auth"
 * tag.
 */
package com.edu.classroom.authorize

import com.edu.classroom.base.log.ClassroomLogger

object AuthLogger : ClassroomLogger("auth") {

}
