package com.edu.classroom.message.fsm

/**
 * Fsm消息每个字段解析后的数据, 由对应的[FieldDecoder]产生
 */
interface DecodedField
