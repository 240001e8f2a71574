/*
 * Defines an immutable protobuf message on the Wire runtime, parcelable on Android, with a room_id
 * string under tag 1 and a group_id string under tag 2. Messages are made through the constructors
 * or the nested Builder. The private adapter encodes the two fields in tag order and then the
 * unknown bytes, and it decodes by filling a Builder and calling build. Tags it does not recognize
 * are captured as unknownFields, carried by newBuilder and re-emitted on encode, so a decode and
 * re-encode keeps them.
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

public final class GetMVPListRequest extends AndroidMessage<GetMVPListRequest, GetMVPListRequest.Builder> {
  public static final ProtoAdapter<GetMVPListRequest> ADAPTER = new ProtoAdapter_GetMVPListRequest();

  /**
   * Parcels the message through ADAPTER, so the parcel content equals the encoded bytes.
   */
  public static final Parcelable.Creator<GetMVPListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only mirrored by the Builder's initial values; the constructors do not
   * apply them, so directly built messages may hold null.
   */
  public static final String DEFAULT_ROOM_ID = "";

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

  public GetMVPListRequest(String room_id, String group_id) {
    this(room_id, group_id, ByteString.EMPTY);
  }

  public GetMVPListRequest(String room_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    // Passes the unknown bytes to the builder so a later build keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMVPListRequest)) return false;
    GetMVPListRequest o = (GetMVPListRequest) other;
    // Unknown bytes count toward equality alongside both ids.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited field, with 0 meaning not yet
    // computed. A result of exactly 0 is therefore recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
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
    // Fields are appended with a leading ", " that the replace turns into the type name. For
    // example, a null room_id with group_id "g7" gives "GetMVPListRequest{group_id=g7}", and with
    // neither present the result is "GetMVPListRequest{}".
    return builder.replace(0, 2, "GetMVPListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMVPListRequest, Builder> {
    public String room_id;

    public String group_id;

    public Builder() {
      this.room_id = "";
      this.group_id = "";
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
    public GetMVPListRequest build() {
      return new GetMVPListRequest(room_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetMVPListRequest extends ProtoAdapter<GetMVPListRequest> {
    public ProtoAdapter_GetMVPListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMVPListRequest.class);
    }

    @Override
    public int encodedSize(GetMVPListRequest value) {
      // Must match what encode writes, field for field, since nesting uses this value as the
      // length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMVPListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMVPListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // Reads until nextTag returns -1. A repeated tag 1 or 2 replaces the earlier value, so the
      // last one wins.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips and records the unrecognized field, which endMessageAndGetUnknownFields then
            // returns to be attached to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMVPListRequest redact(GetMVPListRequest value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown fields; room_id and group_id pass through as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
