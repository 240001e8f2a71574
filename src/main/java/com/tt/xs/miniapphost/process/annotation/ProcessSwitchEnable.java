package com.tt.xs.miniapphost.process.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记跨进程切换相关的类
 */
@Retention(RetentionPolicy.CLASS)
public @interface ProcessSwitchEnable {
}
