// Stand-in for the video engine's preloader item (com.ss.ttvideoengine.preloader.TTAVPreloaderItem), a class of the
// video engine SDK that the tree lacks: a preload task's six values as TTAVPreloader reads them from its native side,
// in the same order (their types by guess, as PreloaderItem's).
package com.ss.ttvideoengine.preloader;

public class TTAVPreloaderItem {
    public final long firstValue;
    public final long secondValue;
    public final long thirdValue;
    public final long fourthValue;
    public final long fifthValue;
    public final long sixthValue;

    public TTAVPreloaderItem(long firstValue, long secondValue, long thirdValue, long fourthValue, long fifthValue,
            long sixthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
    }
}
