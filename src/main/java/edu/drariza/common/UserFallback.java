/*
 * Represents an immutable protobuf message with two optional strings, room_id at tag 1 and user_id
 * at tag 2, serialized by the nested adapter and assembled through the Builder. The Builder starts
 * both fields as empty strings, so a decoded message that omits a tag gets an empty string, while
 * the public constructors still accept null. Tags other than 1 and 2 are kept as unknown fields
 * and appended when encoding. The Parcelable CREATOR uses the same adapter.
 */
package edu.drariza.common;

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

public final class UserFallback extends AndroidMessage<UserFallback, UserFallback.Builder> {
  public static final ProtoAdapter<UserFallback> ADAPTER = new ProtoAdapter_UserFallback();

  public static final Parcelable.Creator<UserFallback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  public UserFallback(String room_id, String user_id) {
    this(room_id, user_id, ByteString.EMPTY);
  }

  public UserFallback(String room_id, String user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.user_id = user_id;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_id = user_id;
    // The unknown fields are copied so build() reproduces an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFallback)) return false;
    UserFallback o = (UserFallback) other;
    // Unknown fields take part in the comparison. Internal.equals is null-safe for both strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means uncomputed, so a genuine 0
    // result is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, using 0 for null. For example,
      // hashes 1, 2 and 3 give (1*37+2)*37+3 = 1446.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    // The first ", " is replaced by the prefix. With room_id "r1" and a null user_id, the result
    // is UserFallback{room_id=r1}. With both null, it is UserFallback{}.
    return builder.replace(0, 2, "UserFallback{").append('}').toString();
  }

  private static final class ProtoAdapter_UserFallback extends ProtoAdapter<UserFallback> {
    public ProtoAdapter_UserFallback() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFallback.class);
    }

    @Override
    public int encodedSize(UserFallback value) {
      // Each present string costs a tag byte, a length varint and its UTF-8 bytes. For example,
      // room_id "ab" takes 1+1+2 = 4 bytes. A null string costs 0. The sum must match what encode
      // writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFallback value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      // Unknown bytes are written raw after the known tags, so unread tags survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFallback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are stored for the unknown-field buffer.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be returned here to finish this message and fetch its
      // buffered unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFallback redact(UserFallback value) {
      Builder builder = value.newBuilder();
      // Both IDs are kept, and only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserFallback, Builder> {
    public String room_id;

    public String user_id;

    public Builder() {
      room_id = "";
      user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    @Override
    public UserFallback build() {
      // buildUnknownFields gathers the unknown fields added to this builder.
      return new UserFallback(room_id, user_id, super.buildUnknownFields());
    }
  }
}
