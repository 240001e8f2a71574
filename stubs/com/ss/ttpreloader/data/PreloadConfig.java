// Stand-in for the video preloader's config (com.ss.ttpreloader.data.PreloadConfig), a class of the ttpreloader SDK that
// the tree lacks: the cache folder, the three options TTAVPreloader hands its native side, and the cache size.
package com.ss.ttpreloader.data;

public class PreloadConfig {
    public String path;
    public int primaryOption;
    public int secondaryOption;
    public int tertiaryOption;
    public long size;
}
