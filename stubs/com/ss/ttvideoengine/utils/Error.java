// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.utils;

public class Error {
    public final String domain;
    public final int code;
    public final int internalCode;
    public final String description;

    public Error(String domain, int code) {
        this(domain, code, 0, null);
    }

    public Error(String domain, int code, String description) {
        this(domain, code, 0, description);
    }

    public Error(String domain, int code, int internalCode, String description) {
        this.domain = domain;
        this.code = code;
        this.internalCode = internalCode;
        this.description = description;
    }

    public String getMessage() {
        return description;
    }

    @Override
    public String toString() {
        return "domain:" + domain + ",code:" + code + ",internalCode:" + internalCode + ",description:" + description;
    }
}
