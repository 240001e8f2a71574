/*
 * Holds an immutable protobuf message with strings at tags 1 and 3 and a nested ChatMsg at tag 2,
 * and converts it to and from wire bytes through Wire. ADAPTER encodes, decodes and redacts the
 * message, and CREATOR uses ADAPTER so the message can also travel through an Android Parcel. A
 * message is made either by its constructors or by a Builder, and newBuilder copies a message back
 * into a Builder so a changed copy can be built. Tags the decoder does not know are kept as raw
 * bytes in unknownFields and written out again on encode.
 */
package edu.drariza.pk;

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

import okio.ByteString;

public final class TeamChatRequest extends AndroidMessage<TeamChatRequest, TeamChatRequest.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * ADAPTER has to be declared before CREATOR, because static fields initialize in order and
   * CREATOR is built from ADAPTER.
   */
  public static final ProtoAdapter<TeamChatRequest> ADAPTER = new ProtoAdapter_TeamChatRequest();

  public static final Parcelable.Creator<TeamChatRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * 聊天房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.pk.ChatMsg#ADAPTER"
  )
  public final ChatMsg chat_msg;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public TeamChatRequest(String room_id, ChatMsg chat_msg, String group_id) {
    // A message made this way carries no unknown fields.
    this(room_id, chat_msg, group_id, ByteString.EMPTY);
  }

  public TeamChatRequest(String room_id, ChatMsg chat_msg, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.chat_msg = chat_msg;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.chat_msg = chat_msg;
    builder.group_id = group_id;
    // Copying the unknown fields means a copy built from this Builder still writes out the bytes
    // of tags this class never parsed.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeamChatRequest)) return false;
    TeamChatRequest o = (TeamChatRequest) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(chat_msg, o.chat_msg)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means "not computed yet"; a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (chat_msg != null ? chat_msg.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (chat_msg != null) builder.append(", chat_msg=").append(chat_msg);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // Each present field adds a leading ", ", and the first one is swapped for the header, so only
    // room_id "r1" gives "TeamChatRequest{room_id=r1}". With every field null the empty buffer
    // becomes "TeamChatRequest{}".
    return builder.replace(0, 2, "TeamChatRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_TeamChatRequest extends ProtoAdapter<TeamChatRequest> {
    public ProtoAdapter_TeamChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, TeamChatRequest.class);
    }

    @Override
    public int encodedSize(TeamChatRequest value) {
      // This total has to match, tag for tag, the bytes that encode writes, because a parent
      // message uses it as this message's length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ChatMsg.ADAPTER.encodedSizeWithTag(2, value.chat_msg)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeamChatRequest value) throws IOException {
      // Known fields are written in tag order, and the preserved unknown bytes go after them.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ChatMsg.ADAPTER.encodeWithTag(writer, 2, value.chat_msg);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeamChatRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes run out.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.chat_msg(ChatMsg.ADAPTER.decode(reader)); break;
          case 3: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers the skipped field itself, and the bytes come back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here to close this nested read.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeamChatRequest redact(TeamChatRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested ChatMsg goes through redaction; both strings are copied unchanged, and the
      // unknown bytes are dropped.
      if (builder.chat_msg != null) builder.chat_msg = ChatMsg.ADAPTER.redact(builder.chat_msg);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeamChatRequest, Builder> {
    public String room_id;

    public ChatMsg chat_msg;

    public String group_id;

    /**
     * Strings start empty to match the DEFAULT_ constants, while chat_msg stays null until it is
     * set.
     */
    public Builder() {
      room_id = "";
      group_id = "";
    }

    /**
     * 聊天房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder chat_msg(ChatMsg chat_msg) {
      this.chat_msg = chat_msg;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public TeamChatRequest build() {
      // build does no checking, so null fields pass straight into the message.
      return new TeamChatRequest(room_id, chat_msg, group_id, super.buildUnknownFields());
    }
  }
}
