package com.bytedance.test.codecoverage;

public final class R {
    private R() {}
}
