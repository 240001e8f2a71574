/*
 * Wire message for one participant: a user id string and a Position, used as initiator and target
 * inside PrivateChatData. A Builder collects the fields. The nested adapter encodes tags 1 and 2,
 * decodes them back through a fresh Builder, and keeps other tags as unknown-field bytes written
 * after the known ones. Redaction hands the position to Position's adapter and drops the unknown
 * fields.
 */
package edu.drariza.stage;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.Position;
import java.io.IOException;
import okio.ByteString;

public final class PrivateChatUser extends AndroidMessage<PrivateChatUser, PrivateChatUser.Builder> {
  public static final ProtoAdapter<PrivateChatUser> ADAPTER = new ProtoAdapter_PrivateChatUser();

  public static final Parcelable.Creator<PrivateChatUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Position#ADAPTER"
  )
  public final Position position;

  public PrivateChatUser(String user_id, Position position) {
    this(user_id, position, ByteString.EMPTY);
  }

  /**
   * Either field may be null. A null field is skipped when encoded, and decoding gives back the
   * builder default instead: "" for user_id, null for position.
   */
  public PrivateChatUser(String user_id, Position position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.position = position;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatUser)) return false;
    PrivateChatUser o = (PrivateChatUser) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the value, with 0 meaning not yet computed. A null field contributes
    // 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (position != null) builder.append(", position=").append(position);
    // For example, user_id "u1" with no position gives PrivateChatUser{user_id=u1}. With no fields
    // the result is PrivateChatUser{}, because replace on an empty buffer just inserts the prefix.
    return builder.replace(0, 2, "PrivateChatUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatUser, Builder> {
    public String user_id;
    public Position position;

    public Builder() {
      // position starts null. Only user_id gets the empty-string default.
      user_id = DEFAULT_USER_ID;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder position(Position position) {
      this.position = position;
      return this;
    }

    @Override
    public PrivateChatUser build() {
      return new PrivateChatUser(user_id, position, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatUser extends ProtoAdapter<PrivateChatUser> {

    public ProtoAdapter_PrivateChatUser() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatUser.class);
    }

    @Override
    public int encodedSize(PrivateChatUser value) {
      // For example, user_id "u1" costs 4 bytes: a key byte, a length byte and two characters.
      // position adds whatever Position.ADAPTER reports for tag 2, or 0 when it is null.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + Position.ADAPTER.encodedSizeWithTag(2, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatUser value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      Position.ADAPTER.encodeWithTag(writer, 2, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.position(Position.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Uses the token from beginMessage to close this nested message and collect the bytes of
      // skipped tags.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatUser redact(PrivateChatUser value) {
      Builder builder = value.newBuilder();
      // A null position stays null. Otherwise Position's adapter decides what inside it is
      // redacted.
      if (builder.position != null) builder.position = Position.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
