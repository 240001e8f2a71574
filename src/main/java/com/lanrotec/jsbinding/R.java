package com.lanrotec.jsbinding;

public final class R {
    private R(){};
}
