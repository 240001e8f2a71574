// Stand-in for the video preloader's native item (com.ss.ttpreloader.data.PreloaderItem), a class of the ttpreloader SDK
// that the tree lacks: the six values the native side reports for a task, which TTAVPreloader hands on in order to a
// TTAVPreloaderItem. The tree does not show their types: numbers, by guess.
package com.ss.ttpreloader.data;

public class PreloaderItem {
    public long firstValue;
    public long secondValue;
    public long thirdValue;
    public long fourthValue;
    public long fifthValue;
    public long sixthValue;
}
