/*
 * Defines a protobuf request message whose only declared field is a room id string. It is built
 * with Builder, and the id starts as an empty string there. It is converted to and from bytes by
 * ADAPTER, which Android Parcel transport also uses through CREATOR. Tags other than 1 are kept as
 * unknown bytes and re-emitted on encode.
 */
package edu.drariza.follow;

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

public final class GetFullFollowRecordRequest extends AndroidMessage<GetFullFollowRecordRequest, GetFullFollowRecordRequest.Builder> {
  /**
   * This adapter does all encoding, decoding and redaction, and it is shared by CREATOR.
   */
  public static final ProtoAdapter<GetFullFollowRecordRequest> ADAPTER = new ProtoAdapter_GetFullFollowRecordRequest();

  public static final Parcelable.Creator<GetFullFollowRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Builds the message with no unknown bytes, so encoding writes tag 1 only, and only when room_id
   * is non-null.
   */
  public GetFullFollowRecordRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetFullFollowRecordRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetFullFollowRecordRequest)) return false;
    GetFullFollowRecordRequest o = (GetFullFollowRecordRequest) other;
    // Unknown bytes count toward equality along with room_id, so two requests with the same id and
    // different unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed.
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
    // With room_id "r1" the buffer holds ", room_id=r1", and replacing the first two characters
    // gives "GetFullFollowRecordRequest{room_id=r1}". With a null id the result is
    // "GetFullFollowRecordRequest{}".
    return builder.replace(0, 2, "GetFullFollowRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullFollowRecordRequest, Builder> {
    public String room_id;

    public Builder() {
      // Decode starts from this builder, so a request whose bytes have no tag 1 gets an empty
      // string, not null.
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetFullFollowRecordRequest build() {
      return new GetFullFollowRecordRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullFollowRecordRequest extends ProtoAdapter<GetFullFollowRecordRequest> {
    public ProtoAdapter_GetFullFollowRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullFollowRecordRequest.class);
    }

    @Override
    public int encodedSize(GetFullFollowRecordRequest value) {
      // Has to match encode byte for byte: tag 1 when non-null, plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullFollowRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullFollowRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message opened by beginMessage and attaches any tags skipped by
      // readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFullFollowRecordRequest redact(GetFullFollowRecordRequest value) {
      Builder builder = value.newBuilder();
      // room_id is kept as it is; only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
