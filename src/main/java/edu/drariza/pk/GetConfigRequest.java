/*
 * Wire protobuf request holding two strings, room_id (tag 1) and group_id (tag 2), as an immutable
 * message that can also travel as an Android Parcelable. Builder gathers the values and build
 * makes the message. ADAPTER's encode writes tag 1, then tag 2, then the raw unknown-field bytes,
 * and decode reverses this through a fresh Builder. encodedSize must add up exactly what encode
 * writes, so a new field has to go into both, as well as into decode, equals, hashCode and
 * toString.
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

public final class GetConfigRequest extends AndroidMessage<GetConfigRequest, GetConfigRequest.Builder> {
  public static final ProtoAdapter<GetConfigRequest> ADAPTER = new ProtoAdapter_GetConfigRequest();

  /**
   * This reads ADAPTER during static initialisation, so it has to stay declared after ADAPTER.
   */
  public static final Parcelable.Creator<GetConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * This is the same empty default as room_id; Builder uses it, but the constructors do not.
   */
  public static final String DEFAULT_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public GetConfigRequest(String room_id, String group_id) {
    this(room_id, group_id, ByteString.EMPTY);
  }

  /**
   * No defaults are filled in here: a null argument stays null and is left out when encoding.
   */
  public GetConfigRequest(String room_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetConfigRequest)) return false;
    GetConfigRequest o = (GetConfigRequest) other;
    // Both strings and the unknown bytes must match; through Internal.equals, null equals only
    // null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field after the first call; 0 means it has not been
    // computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // For an unknown-field hash u, a room hash r and a group hash g the result is (u*37 + r)*37
      // + g, with 0 standing in for a null string.
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // With room_id null and group_id "x" the buffer holds ", group_id=x", which replace turns into
    // "GetConfigRequest{group_id=x}".
    return builder.replace(0, 2, "GetConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetConfigRequest, Builder> {
    public String room_id;

    public String group_id;

    public Builder() {
      // Both fields start empty, so a builder used without setters builds a message holding ""
      // rather than null.
      room_id = "";
      group_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GetConfigRequest build() {
      return new GetConfigRequest(room_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetConfigRequest extends ProtoAdapter<GetConfigRequest> {
    public ProtoAdapter_GetConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetConfigRequest.class);
    }

    @Override
    public int encodedSize(GetConfigRequest value) {
      // This total is used as the length prefix when the message is nested, so it must equal the
      // bytes encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetConfigRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; each known tag overwrites the builder's value, so later
      // ones win.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader consumes and buffers the unknown value, and it comes back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetConfigRequest redact(GetConfigRequest value) {
      // Only the unknown bytes are cleared; both strings pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
