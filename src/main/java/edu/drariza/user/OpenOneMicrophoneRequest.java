/*
 * Message with no declared fields, so every decoded tag is kept as unknown bytes and written back
 * verbatim. Its equality, hash and encoded size all depend on those bytes alone. A Builder builds
 * instances, newBuilder() copies the unknown bytes back, and CREATOR parcels instances through the
 * same adapter.
 */
package edu.drariza.user;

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

public final class OpenOneMicrophoneRequest extends AndroidMessage<OpenOneMicrophoneRequest, OpenOneMicrophoneRequest.Builder> {
  public static final ProtoAdapter<OpenOneMicrophoneRequest> ADAPTER = new ProtoAdapter_OpenOneMicrophoneRequest();

  public static final Parcelable.Creator<OpenOneMicrophoneRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public OpenOneMicrophoneRequest() {
    // A message created this way encodes to zero bytes.
    this(ByteString.EMPTY);
  }

  public OpenOneMicrophoneRequest(ByteString unknownFields) {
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
    if (!(other instanceof OpenOneMicrophoneRequest)) return false;
    OpenOneMicrophoneRequest o = (OpenOneMicrophoneRequest) other;
    // Two instances are equal only when their unknown bytes match, so any two built from scratch
    // are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached, with 0 meaning not yet computed. The value is just the hash of the unknown bytes.
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty here, so replace() inserts the name and the result is always
    // OpenOneMicrophoneRequest{}.
    return builder.replace(0, 2, "OpenOneMicrophoneRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OpenOneMicrophoneRequest, Builder> {

    public Builder() {
    }

    @Override
    public OpenOneMicrophoneRequest build() {
      return new OpenOneMicrophoneRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OpenOneMicrophoneRequest extends ProtoAdapter<OpenOneMicrophoneRequest> {

    public ProtoAdapter_OpenOneMicrophoneRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, OpenOneMicrophoneRequest.class);
    }

    @Override
    public int encodedSize(OpenOneMicrophoneRequest value) {
      // The size is only the unknown bytes, so a message built from scratch has size 0.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OpenOneMicrophoneRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OpenOneMicrophoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // There are no known tags, so every tag falls to the default branch and is preserved.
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
    public OpenOneMicrophoneRequest redact(OpenOneMicrophoneRequest value) {
      // Clearing the unknown bytes leaves nothing, so redact() returns an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
