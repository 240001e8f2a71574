/*
 * Represents a request with no declared fields, so every field found on the wire is treated as
 * unknown and kept as raw bytes. The nested adapter collects those bytes while decoding and writes
 * them back unchanged on encode. Equality and hashing depend on those bytes alone.
 */
package edu.drariza.student.list;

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

public final class GetUserListRequest extends AndroidMessage<GetUserListRequest, GetUserListRequest.Builder> {
  public static final ProtoAdapter<GetUserListRequest> ADAPTER = new ProtoAdapter_GetUserListRequest();

  /**
   * Placed after ADAPTER because it reads that field during static initialisation.
   */
  public static final Parcelable.Creator<GetUserListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetUserListRequest() {
    this(ByteString.EMPTY);
  }

  public GetUserListRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserListRequest)) return false;
    GetUserListRequest o = (GetUserListRequest) other;
    // Equality rests on the unknown bytes alone; two requests built without any are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // 0 in the cached field means the hash has not been computed, so a real hash of 0 is computed
    // again each time.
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
    // No parts are appended, so the output is always "GetUserListRequest{}" regardless of the
    // unknown bytes held.
    return builder.replace(0, 2, "GetUserListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserListRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetUserListRequest build() {
      return new GetUserListRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserListRequest extends ProtoAdapter<GetUserListRequest> {

    public ProtoAdapter_GetUserListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserListRequest.class);
    }

    @Override
    public int encodedSize(GetUserListRequest value) {
      // The encoded size is just the length of the unknown bytes, which is zero for a request made
      // with the no-argument constructor.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserListRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // There is no case for any tag, so the default branch records each field, and the recorded
      // bytes are collected after the loop using the token from beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserListRequest redact(GetUserListRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so a redacted request encodes to zero bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
