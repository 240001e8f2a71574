package com.edu.classroom.courseware.api.provider.keynote.lego

import edu.drariza.page.InteractiveInfo

object InteractiveInfoUtils {
    // True when old is missing or its first data or template url differs from other's.
    @JvmStatic
    fun isSameInteractive(old: InteractiveInfo?, other: InteractiveInfo): Boolean {
        return old == null ||
                old.interactive_data_urls?.firstOrNull() != other.interactive_data_urls?.firstOrNull() ||
                old.interactive_template_urls?.firstOrNull() != other.interactive_template_urls?.firstOrNull()
    }
}
