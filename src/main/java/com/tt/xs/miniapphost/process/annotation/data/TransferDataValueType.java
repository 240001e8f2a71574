/*
 * Marks types used as values in cross-process data; kept only in class files.
 */
package com.tt.xs.miniapphost.process.annotation.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
/**
 * 标记跨进程传递的数据值类型
 */
public @interface TransferDataValueType {
}
