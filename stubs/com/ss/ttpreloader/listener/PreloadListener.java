// Stand-in for the video preloader's event listener (com.ss.ttpreloader.listener.PreloadListener), a type of the
// ttpreloader SDK that the tree lacks: TTAVPreloader only keeps it (its native side, which would call it, is a device
// library that isn't here), so it declares no member.
package com.ss.ttpreloader.listener;

public interface PreloadListener {
}
