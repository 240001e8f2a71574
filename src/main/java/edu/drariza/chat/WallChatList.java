/*
 * Wraps a list of chat items in an immutable protocol buffer message with one repeated field, tag
 * 1. The constructor stores an immutable copy of the list, and newBuilder hands out a mutable
 * copy, so edits on a builder never reach an existing message. Decoding appends one item for each
 * tag-1 occurrence, and redaction runs every item through the item adapter.
 */
package edu.drariza.chat;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class WallChatList extends AndroidMessage<WallChatList, WallChatList.Builder> {
  public static final ProtoAdapter<WallChatList> ADAPTER = new ProtoAdapter_WallChatList();

  public static final Parcelable.Creator<WallChatList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatItem> chat_items;

  public WallChatList(List<ChatItem> chat_items) {
    this(chat_items, ByteString.EMPTY);
  }

  public WallChatList(List<ChatItem> chat_items, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The copy is taken here because the builder setter keeps the caller's list by reference.
    // Without it, later changes to that list would alter the message.
    this.chat_items = Internal.immutableCopyOf("chat_items", chat_items);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_items = Internal.copyOf(chat_items);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WallChatList)) return false;
    WallChatList o = (WallChatList) other;
    // List equality compares element by element and depends on order. There is no null guard,
    // because the field is taken as the constructor's non-null copy.
    return unknownFields().equals(o.unknownFields())
        && chat_items.equals(o.chat_items);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + chat_items.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so a message with no items prints "WallChatList{}".
    if (!chat_items.isEmpty()) builder.append(", chat_items=").append(chat_items);
    return builder.replace(0, 2, "WallChatList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WallChatList, Builder> {
    public List<ChatItem> chat_items;

    public Builder() {
      chat_items = Internal.newMutableList();
    }

    public Builder chat_items(List<ChatItem> chat_items) {
      // Rejects a list holding null elements; the list itself is kept without copying until build.
      Internal.checkElementsNotNull(chat_items);
      this.chat_items = chat_items;
      return this;
    }

    @Override
    public WallChatList build() {
      return new WallChatList(chat_items, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WallChatList extends ProtoAdapter<WallChatList> {

    public ProtoAdapter_WallChatList() {
      super(FieldEncoding.LENGTH_DELIMITED, WallChatList.class);
    }

    @Override
    public int encodedSize(WallChatList value) {
      // asRepeated sizes each item as its own tag-1 length-delimited entry; this must match encode
      // below.
      return ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.chat_items)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WallChatList value) throws IOException {
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.chat_items);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WallChatList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence carries one item, so three occurrences give a three-item list in
          // wire order.
          case 1: builder.chat_items.add(ChatItem.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WallChatList redact(WallChatList value) {
      Builder builder = value.newBuilder();
      // Redacts the items in place on the builder's copied list, leaving the original message
      // untouched.
      Internal.redactElements(builder.chat_items, ChatItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
