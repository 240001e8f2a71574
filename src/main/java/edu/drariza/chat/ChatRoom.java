/*
 * Maps chat room kinds to protobuf enum numbers 0 and 1. fromValue converts a wire number back to
 * a constant or returns null, and ADAPTER uses that lookup to decode.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatRoom implements WireEnum {
  ChatRoomUnknown(0),

  ChatRoomMiniGroup(1);

  public static final ProtoAdapter<ChatRoom> ADAPTER = new ProtoAdapter_ChatRoom();

  private final int value;

  ChatRoom(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ChatRoom fromValue(int value) {
    switch (value) {
      case 0: return ChatRoomUnknown;
      case 1: return ChatRoomMiniGroup;
      // Numbers outside 0 and 1 give null rather than a constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ChatRoom extends EnumAdapter<ChatRoom> {
    ProtoAdapter_ChatRoom() {
      super(ChatRoom.class);
    }

    @Override
    protected ChatRoom fromValue(int value) {
      // A null result here makes the enum adapter throw EnumConstantNotFoundException to its
      // caller.
      return ChatRoom.fromValue(value);
    }
  }
}
