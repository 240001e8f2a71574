/*
 * An immutable Wire protobuf message that pairs a message-type enum with a string body. Builder
 * starts both fields at non-null defaults, and build() freezes them together with any
 * unknown-field bytes. The nested adapter writes tag 1, then tag 2, then the retained unknown
 * bytes, and reads them back the same way. equals and hashCode cover both fields plus those bytes,
 * and CREATOR sends instances through Android Parcels using the same adapter.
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

public final class ChatMsg extends AndroidMessage<ChatMsg, ChatMsg.Builder> {
  public static final ProtoAdapter<ChatMsg> ADAPTER = new ProtoAdapter_ChatMsg();

  /**
   * Parceling goes through ADAPTER, so a parcelled message travels as its protobuf encoding.
   */
  public static final Parcelable.Creator<ChatMsg> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final MsgType DEFAULT_MSG_TYPE = MsgType.MsgTypeUnknown;

  public static final String DEFAULT_CONTENT = "";

  /**
   * Tag numbers here must match the ones used in encode, decode and encodedSize below.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.pk.MsgType#ADAPTER"
  )
  public final MsgType msg_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public ChatMsg(MsgType msg_type, String content) {
    this(msg_type, content, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this class does not know, kept so that re-encoding does
   * not lose them.
   */
  public ChatMsg(MsgType msg_type, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_type = msg_type;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_type = msg_type;
    builder.content = content;
    // Copying the unknown fields as well means newBuilder().build() gives a message equal to this
    // one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatMsg)) return false;
    ChatMsg o = (ChatMsg) other;
    // Unknown-field bytes are compared too, so two messages with the same msg_type and content but
    // different unread tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a hash that happens to be 0 looks
    // uncomputed and is recalculated on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (content != null) builder.append(", content=").append(content);
    // Each part starts with ", ", so replacing the first two characters turns ", msg_type=A,
    // content=hi" into "ChatMsg{msg_type=A, content=hi}"; with both fields null the buffer is
    // empty and the result is "ChatMsg{}".
    return builder.replace(0, 2, "ChatMsg{").append('}').toString();
  }

  private static final class ProtoAdapter_ChatMsg extends ProtoAdapter<ChatMsg> {
    public ProtoAdapter_ChatMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatMsg.class);
    }

    @Override
    public int encodedSize(ChatMsg value) {
      // This must count exactly the bytes encode writes, because an enclosing message uses it as
      // the length prefix; a null field counts as 0.
      return MsgType.ADAPTER.encodedSizeWithTag(1, value.msg_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatMsg value) throws IOException {
      MsgType.ADAPTER.encodeWithTag(writer, 1, value.msg_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number that MsgType does not know is not dropped. It is stored as a varint
              // unknown field under tag 1, msg_type keeps its default, and re-encoding writes the
              // number back.
              builder.msg_type(MsgType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and picked up by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatMsg redact(ChatMsg value) {
      Builder builder = value.newBuilder();
      // Redaction only strips unknown fields; both known fields are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChatMsg, Builder> {
    public MsgType msg_type;

    public String content;

    public Builder() {
      // Because of these defaults, a decoded message with no tag 1 or 2 gets MsgTypeUnknown and an
      // empty string rather than null.
      msg_type = DEFAULT_MSG_TYPE;
      content = DEFAULT_CONTENT;
    }

    public Builder msg_type(MsgType msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public ChatMsg build() {
      return new ChatMsg(msg_type, content, super.buildUnknownFields());
    }
  }
}
