/*
 * Defines an immutable Wire message whose only field is a repeated list of ChatItem messages under
 * tag 1, plus preserved unknown bytes. Decoding appends one ChatItem to the Builder's list for
 * each tag-1 record. Encoding writes each element as its own tag-1 record, and redaction hands
 * every element to ChatItem.ADAPTER.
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

public final class ChatChannelMessage extends AndroidMessage<ChatChannelMessage, ChatChannelMessage.Builder> {
  public static final ProtoAdapter<ChatChannelMessage> ADAPTER = new ProtoAdapter_ChatChannelMessage();

  public static final Parcelable.Creator<ChatChannelMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because of the REPEATED label, each element is a separate tag-1 record, so three items produce
   * three tag-1 records in list order.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatItem> chat_data;

  public ChatChannelMessage(List<ChatItem> chat_data) {
    this(chat_data, ByteString.EMPTY);
  }

  /**
   * The list passes through Internal.immutableCopyOf under the name chat_data. equals, hashCode
   * and toString then call methods on it without null checks, so they depend on it being non-null.
   */
  public ChatChannelMessage(List<ChatItem> chat_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chat_data = Internal.immutableCopyOf("chat_data", chat_data);
  }

  /**
   * The Builder receives the list through Internal.copyOf, ready for add() or redactElements.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_data = Internal.copyOf(chat_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatChannelMessage)) return false;
    ChatChannelMessage o = (ChatChannelMessage) other;
    return unknownFields().equals(o.unknownFields())
        && chat_data.equals(o.chat_data);
  }

  /**
   * Uses List.hashCode, which depends on element order, so the same items in another order hash
   * differently and also compare unequal.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + chat_data.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * An empty list is left out, which prints ChatChannelMessage{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!chat_data.isEmpty()) builder.append(", chat_data=").append(chat_data);
    return builder.replace(0, 2, "ChatChannelMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_ChatChannelMessage extends ProtoAdapter<ChatChannelMessage> {
    public ProtoAdapter_ChatChannelMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatChannelMessage.class);
    }

    @Override
    public int encodedSize(ChatChannelMessage value) {
      return ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.chat_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatChannelMessage value) throws IOException {
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.chat_data);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * The Builder starts with a new mutable list, so each tag-1 record can be appended directly
     * and items keep their order from the wire.
     */
    @Override
    public ChatChannelMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.chat_data.add(ChatItem.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Internal.redactElements replaces each element with its ChatItem redaction, and then the
     * unknown bytes are dropped.
     */
    @Override
    public ChatChannelMessage redact(ChatChannelMessage value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.chat_data, ChatItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChatChannelMessage, Builder> {
    public List<ChatItem> chat_data;

    public Builder() {
      this.chat_data = Internal.newMutableList();
    }

    /**
     * Stores the given list itself after its elements are checked, so changes the caller makes to
     * that list before build() show up in the message.
     */
    public Builder chat_data(List<ChatItem> chat_data) {
      Internal.checkElementsNotNull(chat_data);
      this.chat_data = chat_data;
      return this;
    }

    @Override
    public ChatChannelMessage build() {
      return new ChatChannelMessage(chat_data, super.buildUnknownFields());
    }
  }
}
