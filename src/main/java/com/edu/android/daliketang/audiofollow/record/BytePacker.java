/*
 * Packs a low and a high byte into one signed 16-bit value; masking the low byte with 0xFF keeps
 * its sign bit from spilling into the high half.
 */
package com.edu.android.daliketang.audiofollow.record;

//将高低字节合并为单个short。
public class BytePacker {
    static public short combineBytes(byte low,byte high){
        short s = (short)((((short) high << 8) | (((short) low) & 0x00FF)));
        return s;
    }

}
