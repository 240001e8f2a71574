/*
 * Lists the page types carried in protobuf messages, numbered 0 to 3 with PageTypeUnknown at 0,
 * and ADAPTER to encode and decode them. fromValue switches on the number and returns null outside
 * 0 to 3. EnumAdapter then throws EnumConstantNotFoundException, which a caller can catch to keep
 * the raw number, as SubmitGroupInteractiveEventResponse does for ErrNo.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageType implements WireEnum {
  PageTypeUnknown(0),

  PageTypeDefault(1),

  PageTypeQuiz(2),

  PageTypeFollow(3);

  public static final ProtoAdapter<PageType> ADAPTER = new ProtoAdapter_PageType();

  private final int value;

  PageType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PageType fromValue(int value) {
    switch (value) {
      case 0: return PageTypeUnknown;
      case 1: return PageTypeDefault;
      case 2: return PageTypeQuiz;
      case 3: return PageTypeFollow;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PageType extends EnumAdapter<PageType> {
    ProtoAdapter_PageType() {
      super(PageType.class);
    }

    @Override
    protected PageType fromValue(int value) {
      return PageType.fromValue(value);
    }
  }
}
