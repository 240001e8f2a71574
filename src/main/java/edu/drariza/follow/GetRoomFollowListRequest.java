/*
 * Protobuf request message that declares no fields and exists only to be sent as is, with a Wire
 * adapter, Builder and Parcelable CREATOR around it. Any bytes it is decoded from are kept
 * verbatim in unknownFields. Those bytes are the only thing compared in equals, hashed in hashCode
 * and written by encode.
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
import java.io.IOException;
import okio.ByteString;

public final class GetRoomFollowListRequest extends AndroidMessage<GetRoomFollowListRequest, GetRoomFollowListRequest.Builder> {
  public static final ProtoAdapter<GetRoomFollowListRequest> ADAPTER = new ProtoAdapter_GetRoomFollowListRequest();

  public static final Parcelable.Creator<GetRoomFollowListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetRoomFollowListRequest() {
    this(ByteString.EMPTY);
  }

  public GetRoomFollowListRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The unknown bytes are the message's only state, so copying them is enough for build() to
    // return an equal request.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomFollowListRequest)) return false;
    GetRoomFollowListRequest o = (GetRoomFollowListRequest) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; with no declared fields the hash is that of the
    // unknown bytes, recomputed whenever it comes out as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // No fields are ever appended, so the output is always "GetRoomFollowListRequest{}".
    return builder.replace(0, 2, "GetRoomFollowListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomFollowListRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetRoomFollowListRequest build() {
      return new GetRoomFollowListRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomFollowListRequest extends ProtoAdapter<GetRoomFollowListRequest> {

    public ProtoAdapter_GetRoomFollowListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomFollowListRequest.class);
    }

    @Override
    public int encodedSize(GetRoomFollowListRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomFollowListRequest value) throws IOException {
      // Encoding copies the unknown bytes out verbatim; for a request built with no arguments they
      // are empty and nothing is written.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomFollowListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here, is consumed, and is returned afterwards by
          // endMessageAndGetUnknownFields, so decoding never drops input bytes.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomFollowListRequest redact(GetRoomFollowListRequest value) {
      // The result carries nothing, since unknown bytes were the only content.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
