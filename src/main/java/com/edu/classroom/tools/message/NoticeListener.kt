/*
 * Callback through which a registry hands over each non-null Notice it receives.
 */
package com.edu.classroom.tools.message

import edu.drariza.channel.Notice

interface NoticeListener {
    fun onNotice(notice: Notice)
}
