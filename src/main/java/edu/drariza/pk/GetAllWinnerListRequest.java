/*
 * Wire protobuf message that holds one string, room_id (tag 1), as an immutable value that can
 * also be an Android Parcelable. ADAPTER turns messages into bytes and back, and CREATOR reuses
 * ADAPTER for parcels. Decoding fills a fresh Builder tag by tag and keeps unrecognised tags as
 * unknown-field bytes. Encoding writes those bytes back after room_id, so a round trip does not
 * lose them.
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

public final class GetAllWinnerListRequest extends AndroidMessage<GetAllWinnerListRequest, GetAllWinnerListRequest.Builder> {
  /**
   * Static fields initialise in textual order, and CREATOR reads ADAPTER, so ADAPTER has to stay
   * declared first.
   */
  public static final ProtoAdapter<GetAllWinnerListRequest> ADAPTER = new ProtoAdapter_GetAllWinnerListRequest();

  public static final Parcelable.Creator<GetAllWinnerListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder starts from this value; the constructors apply no default, so passing null keeps
   * null, and encoding and toString then skip the field.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetAllWinnerListRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetAllWinnerListRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetAllWinnerListRequest)) return false;
    GetAllWinnerListRequest o = (GetAllWinnerListRequest) other;
    // Unknown bytes are compared too, so two requests with equal room_id but different unknown
    // fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For an unknown-field hash u and a room_id hash r the result is u*37 + r; a null room_id
      // adds 0.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // Each field appends a leading ", " and replace swaps those two characters for the class name;
    // with room_id null the buffer is empty, replace clamps its end, and the text is
    // "GetAllWinnerListRequest{}".
    return builder.replace(0, 2, "GetAllWinnerListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAllWinnerListRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetAllWinnerListRequest build() {
      return new GetAllWinnerListRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAllWinnerListRequest extends ProtoAdapter<GetAllWinnerListRequest> {
    public ProtoAdapter_GetAllWinnerListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAllWinnerListRequest.class);
    }

    @Override
    public int encodedSize(GetAllWinnerListRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAllWinnerListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAllWinnerListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessageAndGetUnknownFields after the loop;
      // nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last room_id wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The value is consumed so the next nextTag starts at the following field, and the
            // reader buffers it for the unknown bytes fetched below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAllWinnerListRequest redact(GetAllWinnerListRequest value) {
      // Only the unknown fields are dropped; room_id is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
