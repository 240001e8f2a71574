/*
 * Defines a protobuf request with no declared fields, so its whole content is whatever
 * unrecognised bytes it carries. Encoding writes only those bytes, and decoding routes every tag
 * into the unknown-field buffer. Equality, hashing and encoded size depend on those bytes alone,
 * so a new GetSeqIdRequest() encodes to zero bytes.
 */
package edu.drariza.page;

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

public final class GetSeqIdRequest extends AndroidMessage<GetSeqIdRequest, GetSeqIdRequest.Builder> {
  public static final ProtoAdapter<GetSeqIdRequest> ADAPTER = new ProtoAdapter_GetSeqIdRequest();

  public static final Parcelable.Creator<GetSeqIdRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetSeqIdRequest() {
    this(ByteString.EMPTY);
  }

  public GetSeqIdRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetSeqIdRequest)) return false;
    GetSeqIdRequest o = (GetSeqIdRequest) other;
    // Two instances are equal exactly when their unknown bytes match, so two plain new
    // GetSeqIdRequest() objects are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Only the unknown bytes feed the hash, which is cached in super.hashCode.
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is ever appended, so replace on the empty builder just inserts the prefix and the
    // result is "GetSeqIdRequest{}" whatever unknown bytes are held.
    return builder.replace(0, 2, "GetSeqIdRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetSeqIdRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetSeqIdRequest build() {
      return new GetSeqIdRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSeqIdRequest extends ProtoAdapter<GetSeqIdRequest> {

    public ProtoAdapter_GetSeqIdRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSeqIdRequest.class);
    }

    @Override
    public int encodedSize(GetSeqIdRequest value) {
      // The size is just the length of the unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSeqIdRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSeqIdRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no known tags, every field goes to the unknown buffer and is kept.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSeqIdRequest redact(GetSeqIdRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown bytes leaves a message equal to new GetSeqIdRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
