/*
 * Shared logger object, built on ClassroomLogger under the name "grouping".
 */
package com.edu.classroom.im.ui.group

import com.edu.classroom.base.log.ClassroomLogger

object GroupLog : ClassroomLogger("grouping")
