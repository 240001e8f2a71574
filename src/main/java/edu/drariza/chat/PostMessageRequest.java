/*
 * Immutable protocol-buffer request that holds two text fields (tags 1 and 2), a ChatRoom value
 * (tag 3) and a repeated list of GroupInfo messages (tag 4). The GroupInfo here is imported from
 * edu.drariza.common, not the same-named class in this package. The adapter decodes into a Builder
 * whose list starts empty and grows by one element per tag-4 entry. The constructor freezes that
 * list into an unmodifiable copy. Encoding writes the fields in tag order, then the unknown bytes,
 * and CREATOR parcels through the same adapter.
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
import edu.drariza.common.GroupInfo;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class PostMessageRequest extends AndroidMessage<PostMessageRequest, PostMessageRequest.Builder> {
  public static final ProtoAdapter<PostMessageRequest> ADAPTER = new ProtoAdapter_PostMessageRequest();

  public static final Parcelable.Creator<PostMessageRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_CONTENT = "";
  /**
   * Defaults are applied only by the Builder. The list has no default constant because the Builder
   * starts it as an empty list.
   */
  public static final ChatRoom DEFAULT_CHAT_ROOM = ChatRoom.ChatRoomUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.ChatRoom#ADAPTER"
  )
  public final ChatRoom chat_room;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> mini_group_list;

  public PostMessageRequest(String room_id, String content, ChatRoom chat_room, List<GroupInfo> mini_group_list) {
    this(room_id, content, chat_room, mini_group_list, ByteString.EMPTY);
  }

  public PostMessageRequest(String room_id, String content, ChatRoom chat_room, List<GroupInfo> mini_group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.content = content;
    this.chat_room = chat_room;
    // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do not
    // reach the message. This is why equals, hashCode and toString can call the list directly
    // without a null check.
    this.mini_group_list = Internal.immutableCopyOf("mini_group_list", mini_group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.content = content;
    builder.chat_room = chat_room;
    // Gives the builder a mutable copy, so editing or redacting through it leaves this message's
    // list untouched.
    builder.mini_group_list = Internal.copyOf(mini_group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PostMessageRequest)) return false;
    PostMessageRequest o = (PostMessageRequest) other;
    // Lists compare element by element in order. Two messages with empty lists and otherwise equal
    // fields are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(content, o.content)
        && Internal.equals(chat_room, o.chat_room)
        && mini_group_list.equals(o.mini_group_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class and includes the list's hash, which is 1 for an empty
    // list under the List contract. A total of 0 is recomputed each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (chat_room != null ? chat_room.hashCode() : 0);
      result = result * 37 + mini_group_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (content != null) builder.append(", content=").append(content);
    if (chat_room != null) builder.append(", chat_room=").append(chat_room);
    if (!mini_group_list.isEmpty()) builder.append(", mini_group_list=").append(mini_group_list);
    // An empty list is omitted. For example, room_id "a" with no groups prints
    // PostMessageRequest{room_id=a, content=, chat_room=…}, where the chat_room text comes from
    // ChatRoom's toString.
    return builder.replace(0, 2, "PostMessageRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PostMessageRequest, Builder> {
    public String room_id;
    public String content;
    public ChatRoom chat_room;
    public List<GroupInfo> mini_group_list;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      content = DEFAULT_CONTENT;
      chat_room = DEFAULT_CHAT_ROOM;
      // Starts as an empty mutable list so decode can append to it directly.
      mini_group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder chat_room(ChatRoom chat_room) {
      this.chat_room = chat_room;
      return this;
    }

    public Builder mini_group_list(List<GroupInfo> mini_group_list) {
      // Rejects lists containing null elements. The list itself is kept by reference until build
      // copies it, so changes made to it before build() are included.
      Internal.checkElementsNotNull(mini_group_list);
      this.mini_group_list = mini_group_list;
      return this;
    }

    @Override
    public PostMessageRequest build() {
      return new PostMessageRequest(room_id, content, chat_room, mini_group_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PostMessageRequest extends ProtoAdapter<PostMessageRequest> {

    public ProtoAdapter_PostMessageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PostMessageRequest.class);
    }

    @Override
    public int encodedSize(PostMessageRequest value) {
      // asRepeated counts each element as its own tagged, length-prefixed entry. For example, two
      // groups give two tag-4 entries, and an empty list adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ChatRoom.ADAPTER.encodedSizeWithTag(3, value.chat_room)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.mini_group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PostMessageRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ChatRoom.ADAPTER.encodeWithTag(writer, 3, value.chat_room);
      // Writes each element in list order under its own tag 4. An empty list writes nothing.
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.mini_group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PostMessageRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields once nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.chat_room(ChatRoom.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmatched ChatRoom number is kept as a varint unknown field under tag 3, and
              // chat_room keeps its previous value, ChatRoomUnknown by default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-4 entry decodes one element and appends it, so list order follows wire order.
          // For example, three entries give a list of size 3.
          case 4: builder.mini_group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PostMessageRequest redact(PostMessageRequest value) {
      Builder builder = value.newBuilder();
      // Replaces each element with its redacted form inside the builder's copied list, so the
      // original request's list is not changed.
      Internal.redactElements(builder.mini_group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
