/*
 * Defines a protobuf message with no declared fields, used as an empty request body. The only
 * thing it carries is the unrecognised bytes kept while decoding. The adapter writes back exactly
 * those bytes, so a fresh instance encodes to zero bytes, and decoding treats every tag it meets
 * as unknown. Equality and hashing compare those bytes only.
 */
package edu.drariza.stimulate;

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

public final class GetAwardRankRequest extends AndroidMessage<GetAwardRankRequest, GetAwardRankRequest.Builder> {
  public static final ProtoAdapter<GetAwardRankRequest> ADAPTER = new ProtoAdapter_GetAwardRankRequest();

  /**
   * The creator is built from ADAPTER, so ADAPTER must be declared above it for static
   * initialisation to see a non-null adapter.
   */
  public static final Parcelable.Creator<GetAwardRankRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetAwardRankRequest() {
    this(ByteString.EMPTY);
  }

  public GetAwardRankRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetAwardRankRequest)) return false;
    GetAwardRankRequest o = (GetAwardRankRequest) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // A cached zero means "not computed"; the hash then comes from the unknown bytes alone.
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
    // Nothing is appended first, so replace on the empty buffer clamps its end to zero and gives
    // "GetAwardRankRequest{}". Kept unknown bytes are not printed.
    return builder.replace(0, 2, "GetAwardRankRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAwardRankRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetAwardRankRequest build() {
      return new GetAwardRankRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAwardRankRequest extends ProtoAdapter<GetAwardRankRequest> {

    public ProtoAdapter_GetAwardRankRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardRankRequest.class);
    }

    @Override
    public int encodedSize(GetAwardRankRequest value) {
      // The size is just the kept bytes, so it is 0 for a freshly built request.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardRankRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardRankRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No tag is known here, so every field is recorded through readUnknownField and re-encoded
      // unchanged.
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
    public GetAwardRankRequest redact(GetAwardRankRequest value) {
      // Clearing the unknown bytes removes all content, leaving an empty request.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
