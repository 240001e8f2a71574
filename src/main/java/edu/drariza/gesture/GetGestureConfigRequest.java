/*
 * An immutable Wire protobuf request with no fields of its own, asking for the gesture
 * configuration. Its only content is whatever unrecognised bytes it was decoded with, and those
 * are kept and written back out on encoding. The Parcelable CREATOR and the nested adapter use the
 * same encoding, so a fresh instance serialises to zero bytes.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class GetGestureConfigRequest extends AndroidMessage<GetGestureConfigRequest, GetGestureConfigRequest.Builder> {
  public static final ProtoAdapter<GetGestureConfigRequest> ADAPTER = new ProtoAdapter_GetGestureConfigRequest();

  public static final Parcelable.Creator<GetGestureConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetGestureConfigRequest() {
    this(ByteString.EMPTY);
  }

  /**
   * The unknown bytes are the whole state of this request. The no-argument constructor supplies
   * ByteString.EMPTY.
   */
  public GetGestureConfigRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetGestureConfigRequest)) return false;
    GetGestureConfigRequest o = (GetGestureConfigRequest) other;
    // Equality depends on the unknown bytes alone, so two freshly made requests are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // No caching here: the hash is recomputed from the unknown bytes on each call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty, so replace clamps its range and the result is always
    // "GetGestureConfigRequest{}".
    return builder.replace(0, 2, "GetGestureConfigRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGestureConfigRequest extends ProtoAdapter<GetGestureConfigRequest> {
    public ProtoAdapter_GetGestureConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureConfigRequest.class);
    }

    @Override
    public int encodedSize(GetGestureConfigRequest value) {
      // The size is just the stored unknown bytes, which is 0 for a request made with the
      // no-argument constructor.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureConfigRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every incoming tag falls through to here and is kept as an unknown field rather than
          // dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureConfigRequest redact(GetGestureConfigRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown bytes leaves a request with no content at all.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGestureConfigRequest, Builder> {
    public Builder() {
    }

    @Override
    public GetGestureConfigRequest build() {
      return new GetGestureConfigRequest(super.buildUnknownFields());
    }
  }
}
