/*
 * Pairs the single SpecifyImg constant, SpecifyImgUnknown, with wire number 0, and supplies
 * ADAPTER to carry it in protobuf messages. getValue feeds encoding and fromValue feeds decoding.
 * A number with no constant yields null, and EnumAdapter turns that into
 * EnumConstantNotFoundException.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SpecifyImg implements WireEnum {
  SpecifyImgUnknown(0);

  public static final ProtoAdapter<SpecifyImg> ADAPTER = new ProtoAdapter_SpecifyImg();

  private final int value;

  SpecifyImg(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SpecifyImg fromValue(int value) {
    switch (value) {
      case 0: return SpecifyImgUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SpecifyImg extends EnumAdapter<SpecifyImg> {
    ProtoAdapter_SpecifyImg() {
      super(SpecifyImg.class);
    }

    @Override
    protected SpecifyImg fromValue(int value) {
      return SpecifyImg.fromValue(value);
    }
  }
}
