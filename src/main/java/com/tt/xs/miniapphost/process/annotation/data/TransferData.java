package com.tt.xs.miniapphost.process.annotation.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记可作为跨进程数据传递的类
 */
@Retention(RetentionPolicy.CLASS)
public @interface TransferData {
}
