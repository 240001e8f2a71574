package com.tt.xs.miniapphost.entity;

/**
 * An external resource of the games to preload: its id and the url of its ZIP.
 */
public class PreloadExtSrcEntity {
    private final String extsrcuid;
    private final String extsrcurl;

    public PreloadExtSrcEntity(String extsrcuid, String extsrcurl) {
        this.extsrcuid = extsrcuid;
        this.extsrcurl = extsrcurl;
    }

    public String getExtsrcuid() {
        return extsrcuid;
    }

    public String getExtsrcurl() {
        return extsrcurl;
    }
}
