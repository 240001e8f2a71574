/*
 * Defines a Wire request message with no declared fields, parcelable on Android through CREATOR.
 * Every tag read by decode is kept as an unknown field, and encode writes those bytes back
 * unchanged, so the message carries only whatever extra data it was built or decoded with.
 */
package edu.drariza.courseware;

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

public final class GetNpyFrontierRequest extends AndroidMessage<GetNpyFrontierRequest, GetNpyFrontierRequest.Builder> {
  public static final ProtoAdapter<GetNpyFrontierRequest> ADAPTER = new ProtoAdapter_GetNpyFrontierRequest();

  public static final Parcelable.Creator<GetNpyFrontierRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetNpyFrontierRequest() {
    this(ByteString.EMPTY);
  }

  /**
   * The only state; equality, hashing and encoding all rest on these bytes.
   */
  public GetNpyFrontierRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetNpyFrontierRequest)) return false;
    GetNpyFrontierRequest o = (GetNpyFrontierRequest) other;
    // With no fields, two requests are equal exactly when their unknown bytes match, so two built
    // from fresh Builders are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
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
    // The buffer is empty, so replace(0, 2, ...) clamps to length 0 and the result is always
    // GetNpyFrontierRequest{}.
    return builder.replace(0, 2, "GetNpyFrontierRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetNpyFrontierRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetNpyFrontierRequest build() {
      return new GetNpyFrontierRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetNpyFrontierRequest extends ProtoAdapter<GetNpyFrontierRequest> {

    public ProtoAdapter_GetNpyFrontierRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetNpyFrontierRequest.class);
    }

    @Override
    public int encodedSize(GetNpyFrontierRequest value) {
      // Zero for a request with no unknown fields, so such a request encodes to an empty byte
      // string.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetNpyFrontierRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetNpyFrontierRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag falls here: readUnknownField records it so that
          // endMessageAndGetUnknownFields below returns it.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetNpyFrontierRequest redact(GetNpyFrontierRequest value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields leaves nothing, so redaction always yields an empty request.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
