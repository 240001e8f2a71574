package com.lanrotec;

public final class R {
    private R() { }
}
