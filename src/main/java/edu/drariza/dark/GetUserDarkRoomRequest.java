/*
 * Carries one string, room_id (tag 1), as an immutable Wire protobuf message. A nested
 * ProtoAdapter sizes, encodes, decodes and redacts it, and decode and newBuilder fill a Builder to
 * make new instances. Unknown tags read during decode are held in unknownFields, written back
 * after room_id by encode, and counted in equals and hashCode.
 */
package edu.drariza.dark;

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

public final class GetUserDarkRoomRequest extends AndroidMessage<GetUserDarkRoomRequest, GetUserDarkRoomRequest.Builder> {
  public static final ProtoAdapter<GetUserDarkRoomRequest> ADAPTER = new ProtoAdapter_GetUserDarkRoomRequest();

  public static final Parcelable.Creator<GetUserDarkRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equals the empty string that the Builder starts with.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Delegates with ByteString.EMPTY, so a request made this way has no unknown fields.
   */
  public GetUserDarkRoomRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserDarkRoomRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserDarkRoomRequest)) return false;
    GetUserDarkRoomRequest o = (GetUserDarkRoomRequest) other;
    // Internal.equals treats two null room_id values as equal. Unknown bytes that differ are
    // enough on their own to make two requests unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // With room_id null nothing is appended, and replace on the empty builder yields
    // GetUserDarkRoomRequest{}; with "r1" it yields GetUserDarkRoomRequest{room_id=r1}.
    return builder.replace(0, 2, "GetUserDarkRoomRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserDarkRoomRequest extends ProtoAdapter<GetUserDarkRoomRequest> {
    public ProtoAdapter_GetUserDarkRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserDarkRoomRequest.class);
    }

    @Override
    public int encodedSize(GetUserDarkRoomRequest value) {
      // Adds the string's tagged size to the raw unknown bytes, matching byte for byte what encode
      // writes in the same order.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserDarkRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserDarkRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last room_id on the wire wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserDarkRoomRequest redact(GetUserDarkRoomRequest value) {
      // room_id passes through unchanged; only the unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserDarkRoomRequest, Builder> {
    public String room_id;

    public Builder() {
      // Because the field starts as the empty string, a decoded request that lacks tag 1 has
      // room_id "" rather than null. Only the constructors can produce a null room_id.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserDarkRoomRequest build() {
      return new GetUserDarkRoomRequest(room_id, super.buildUnknownFields());
    }
  }
}
