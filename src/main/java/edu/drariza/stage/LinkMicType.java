/*
 * Maps four link-mic kinds to the fixed wire numbers 0 to 3, and ADAPTER converts them to and from
 * protobuf varints through those numbers.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LinkMicType implements WireEnum {
  LinkMicTypeUnknown(0),

  LinkMicTypeAudio(1),

  LinkMicTypeVideo(2),

  LinkMicTypeCollectiveSpeech(3);

  public static final ProtoAdapter<LinkMicType> ADAPTER = new ProtoAdapter_LinkMicType();

  private final int value;

  LinkMicType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static LinkMicType fromValue(int value) {
    switch (value) {
      case 0: return LinkMicTypeUnknown;
      case 1: return LinkMicTypeAudio;
      case 2: return LinkMicTypeVideo;
      case 3: return LinkMicTypeCollectiveSpeech;
      // Numbers outside 0 to 3 return null, and EnumAdapter then throws
      // EnumConstantNotFoundException for a message decoder to handle.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_LinkMicType extends EnumAdapter<LinkMicType> {
    ProtoAdapter_LinkMicType() {
      super(LinkMicType.class);
    }

    @Override
    protected LinkMicType fromValue(int value) {
      return LinkMicType.fromValue(value);
    }
  }
}
