/*
 * Maps the page display attribute numbers used on the wire to enum constants and back, with
 * ADAPTER reading and writing them in protobuf messages. Only 0 is defined here. fromValue returns
 * null for any other number, which EnumAdapter then reports as an EnumConstantNotFoundException
 * during decoding.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageDisplayAttr implements WireEnum {
  PageDisplayAttrDefault(0);

  public static final ProtoAdapter<PageDisplayAttr> ADAPTER = new ProtoAdapter_PageDisplayAttr();

  private final int value;

  PageDisplayAttr(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PageDisplayAttr fromValue(int value) {
    switch (value) {
      case 0: return PageDisplayAttrDefault;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PageDisplayAttr extends EnumAdapter<PageDisplayAttr> {
    ProtoAdapter_PageDisplayAttr() {
      super(PageDisplayAttr.class);
    }

    @Override
    protected PageDisplayAttr fromValue(int value) {
      return PageDisplayAttr.fromValue(value);
    }
  }
}
