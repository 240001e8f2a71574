/*
 * Packs two bytes into a short; masking blocks sign extension, so low 0xFF with high 0x01 gives
 * 0x01FF.
 */
package com.edu.classroom.base.record;

/** 将低位、高位两个byte合成一个short（低位在前）。 */
public class ByteConverter {

  public static short toShort(byte low, byte high) {
    return (short) ((low & 0x00ff) | ((high << 8) & 0xff00));
  }
}
