/*
 * Defines a protobuf message with no declared fields, used as an empty request body. Its only
 * content is whatever unrecognised bytes were kept from decoding. Encoding writes just those
 * bytes, so a freshly built instance encodes to zero bytes, and decoding stores every field it
 * reads as unknown. Equality and hashing depend only on those bytes.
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

public final class GetAwardConfigRequest extends AndroidMessage<GetAwardConfigRequest, GetAwardConfigRequest.Builder> {
  public static final ProtoAdapter<GetAwardConfigRequest> ADAPTER = new ProtoAdapter_GetAwardConfigRequest();

  /**
   * ADAPTER is declared first so it is already set when this creator is built from it.
   */
  public static final Parcelable.Creator<GetAwardConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetAwardConfigRequest() {
    this(ByteString.EMPTY);
  }

  public GetAwardConfigRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetAwardConfigRequest)) return false;
    GetAwardConfigRequest o = (GetAwardConfigRequest) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Zero in the inherited field means the hash has not been computed yet; it is then taken from
    // the unknown bytes alone.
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
    // The buffer is empty, so replace clamps its end to zero and only inserts the prefix, giving
    // "GetAwardConfigRequest{}". The unknown bytes are never printed.
    return builder.replace(0, 2, "GetAwardConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAwardConfigRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetAwardConfigRequest build() {
      return new GetAwardConfigRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAwardConfigRequest extends ProtoAdapter<GetAwardConfigRequest> {

    public ProtoAdapter_GetAwardConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardConfigRequest.class);
    }

    @Override
    public int encodedSize(GetAwardConfigRequest value) {
      // With no kept bytes this is 0, so when nested the message adds only its tag and a zero
      // length.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardConfigRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every field goes to readUnknownField and is kept for re-encoding.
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
    public GetAwardConfigRequest redact(GetAwardConfigRequest value) {
      // Because unknown bytes are the message's only content, redaction yields an empty request.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
