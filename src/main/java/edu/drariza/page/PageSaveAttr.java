/*
 * Defines the page save attribute enum, whose only constant, PageAttrDefault, is numbered 0, and
 * ADAPTER to read and write it as a protobuf enum. getValue gives the number that is written out.
 * fromValue maps a number back and returns null for any other value, so decoding such a number
 * fails inside EnumAdapter.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageSaveAttr implements WireEnum {
  PageAttrDefault(0);

  public static final ProtoAdapter<PageSaveAttr> ADAPTER = new ProtoAdapter_PageSaveAttr();

  private final int value;

  PageSaveAttr(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PageSaveAttr fromValue(int value) {
    switch (value) {
      case 0: return PageAttrDefault;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PageSaveAttr extends EnumAdapter<PageSaveAttr> {
    ProtoAdapter_PageSaveAttr() {
      super(PageSaveAttr.class);
    }

    @Override
    protected PageSaveAttr fromValue(int value) {
      return PageSaveAttr.fromValue(value);
    }
  }
}
