package com.edu.basecommon.plugincommon;

public final class R {
    private R(){}
}
