package com.tt.xs.option.filedir;

/**
 * The host's storage path prefixes: where the mini-game host keeps its files, and the name prefix
 * of its shared preferences.
 */
public abstract class FileDirDepend {
    public abstract String getPrefixPath();

    public abstract String getSpPrefixPath();
}
