/*
 * Declares one path conversion, transform, which runs in the mini-app process.
 */
package com.tt.xs.option.transform;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

public interface TransformDepend {

    // 转换路径
    @MiniAppProcess
    String transform(String path);
}
