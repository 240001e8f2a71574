/*
 * Contract for mapping a URL to the name of the local file its content is saved under.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

interface FileNameProvider {

    /**
     * 根据url，生成保存此url内容的本地文件
     */
    fun toFileName(url: String): String
}
