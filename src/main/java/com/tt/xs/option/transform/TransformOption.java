/*
 * Forwards transform to a GeckoConfig created by createDepend(). When inject() fails the result is
 * an empty string rather than null, so callers cannot tell that case from a delegate returning an
 * empty path.
 */
package com.tt.xs.option.transform;

import com.tt.xs.miniapp.depend.GeckoConfig;
import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;
import com.tt.xs.option.BaseOption;

/**
 * 转换选项
 */
public class TransformOption extends BaseOption implements TransformDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    protected TransformDepend createDepend() {
        return new GeckoConfig();
    }

    @MiniAppProcess
    @Override
    public String transform(String path) {
        if (inject()) {
            return ((TransformDepend) defaultOptionDepend).transform(path);
        }
        return "";
    }
}
