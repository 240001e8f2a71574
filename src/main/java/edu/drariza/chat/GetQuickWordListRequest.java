/*
 * Holds a request to fetch the quick word list for one room: an immutable protobuf message with a
 * single string field, room_id, that can also be parcelled on Android. Builder starts room_id from
 * the same default as DEFAULT_ROOM_ID, and the nested adapter encodes it under tag 1, keeping any
 * unknown fields it meets.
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

import okio.ByteString;

public final class GetQuickWordListRequest extends AndroidMessage<GetQuickWordListRequest, GetQuickWordListRequest.Builder> {
  public static final ProtoAdapter<GetQuickWordListRequest> ADAPTER = new ProtoAdapter_GetQuickWordListRequest();

  public static final Parcelable.Creator<GetQuickWordListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value the Builder starts with. The constructors accept null, so a message built directly
   * can still have no room_id.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetQuickWordListRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes from tags this class does not know, so they survive when the message
   * is re-encoded.
   */
  public GetQuickWordListRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The unknown fields are copied too, so a builder made from a decoded message re-encodes them.
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetQuickWordListRequest)) return false;
    GetQuickWordListRequest o = (GetQuickWordListRequest) other;
    // Unknown fields count toward equality along with room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited field, where 0 means not yet computed.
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
    // With room_id "r1" this gives "GetQuickWordListRequest{room_id=r1}". A null room_id gives
    // "GetQuickWordListRequest{}".
    return builder.replace(0, 2, "GetQuickWordListRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetQuickWordListRequest extends ProtoAdapter<GetQuickWordListRequest> {
    public ProtoAdapter_GetQuickWordListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetQuickWordListRequest.class);
    }

    @Override
    public int encodedSize(GetQuickWordListRequest value) {
      // A null room_id adds nothing, so the size is just the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetQuickWordListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetQuickWordListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value wins.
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
    public GetQuickWordListRequest redact(GetQuickWordListRequest value) {
      Builder builder = value.newBuilder();
      // Nothing else needs redacting, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetQuickWordListRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetQuickWordListRequest build() {
      return new GetQuickWordListRequest(room_id, super.buildUnknownFields());
    }
  }
}
