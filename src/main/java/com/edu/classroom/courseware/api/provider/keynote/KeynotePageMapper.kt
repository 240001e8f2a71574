/*
 * Converts a courseware Page into a KeynotePage, copying file type, URLs, index, content and
 * layout from the page's file, and interactive and cocos info from the optional Courseware.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import edu.drariza.page.Courseware
import edu.drariza.page.Page

object KeynotePageMapper {
    fun toKeynotePage(coursewareId: String, page: Page, courseware: Courseware?): KeynotePage =
        KeynotePage(page.page_id, coursewareId).apply {
            page.file?.let { pageType = it.file_type }
            interactiveInfo = courseware?.interactive_info
            cocosInfo = courseware?.cocos_info
            page.file?.let { file ->
                file.url_info.img_urls?.takeIf { it.isNotEmpty() }?.let {
                    pageWebpAddr = it[0]
                    if (it.size > 1) {
                        pageWebpBkAddr = it[1]
                    }
                }
                pageNum = file.file_index

                file.url_info.pdf_urls?.takeIf { it.isNotEmpty() }?.let {
                    pageAddr = it[0]
                    if (it.size > 1) {
                        pageBkAddr = it[1]
                    }
                }
                this.coursewareId = coursewareId
                setStatus(2)
                setPageContent(file.file_content.value)
                layout = file.layout?.encodeByteString()
                interactiveIndex = file.interactive_index
                cocosIndex = file.cocos_index
                quizScene = page.quiz?.quiz_scene
            }
            // Repeated outside the file block so a page without a file still gets its id and
            // status.
            this.coursewareId = coursewareId
            setStatus(2)
        }
}
