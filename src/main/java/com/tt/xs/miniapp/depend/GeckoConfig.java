package com.tt.xs.miniapp.depend;

import com.tt.xs.option.transform.TransformDepend;

/**
 * The path transform when the host app gives none: a path stays as it is.
 */
public class GeckoConfig implements TransformDepend {
    @Override
    public String transform(String path) {
        return path;
    }
}
