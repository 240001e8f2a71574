/*
 * Maps a user's chat ban state to protobuf enum numbers 0 and 1. fromValue turns a wire number
 * back into a constant and returns null for anything else. ADAPTER relies on that null to reject
 * numbers it does not know.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatBanStatus implements WireEnum {
  ChatBanStatusUnknown(0),

  ChatBanStatus_Banned(1);

  public static final ProtoAdapter<ChatBanStatus> ADAPTER = new ProtoAdapter_ChatBanStatus();

  private final int value;

  ChatBanStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ChatBanStatus fromValue(int value) {
    switch (value) {
      case 0: return ChatBanStatusUnknown;
      case 1: return ChatBanStatus_Banned;
      // Any number other than 0 or 1, such as 2, gives null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ChatBanStatus extends EnumAdapter<ChatBanStatus> {
    ProtoAdapter_ChatBanStatus() {
      super(ChatBanStatus.class);
    }

    @Override
    protected ChatBanStatus fromValue(int value) {
      // When this returns null, the enum adapter throws EnumConstantNotFoundException for the
      // caller to handle.
      return ChatBanStatus.fromValue(value);
    }
  }
}
