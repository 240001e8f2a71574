package com.edu.classroom.message.fsm

import edu.drariza.common.Fsm
import java.io.IOException

/**
 * Fsm消息解析器, 每个字段各自有一个解析器
 */
interface FieldDecoder<U : DecodedField, T : FieldRawData> {

    /**
     * 对特定Fsm字段进行解析
     * @param data 原始字段数据
     */
    @Throws(IOException::class)
    fun decode(data: FieldRawData): U

    /**
     * 将Fsm消息中的该字段提取出来
     * @param fsm Fsm原始包
     */
    fun toRawData(fsm: Fsm): T
}
