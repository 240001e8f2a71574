/*
 * Models a request message with no declared fields, whose only content is unknownFields, the raw
 * bytes of whatever tags arrive. Encoding writes those bytes back unchanged, decoding gathers
 * every tag into them, and equality and hashing depend on them alone. The Builder has nothing to
 * set beyond the unknown bytes it inherits.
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

public final class CloseOneMicrophoneRequest extends AndroidMessage<CloseOneMicrophoneRequest, CloseOneMicrophoneRequest.Builder> {
  public static final ProtoAdapter<CloseOneMicrophoneRequest> ADAPTER = new ProtoAdapter_CloseOneMicrophoneRequest();

  public static final Parcelable.Creator<CloseOneMicrophoneRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CloseOneMicrophoneRequest() {
    // An empty request: encodedSize is 0 and encoding writes no bytes.
    this(ByteString.EMPTY);
  }

  public CloseOneMicrophoneRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The unknown bytes are the only content there is to copy.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseOneMicrophoneRequest)) return false;
    CloseOneMicrophoneRequest o = (CloseOneMicrophoneRequest) other;
    // With no fields, two requests are equal exactly when their unknown bytes match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Cached in super.hashCode, with 0 meaning not computed; the hash is simply that of the
      // unknown bytes.
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is always empty here, so the replace just inserts the prefix and the
    // result is always "CloseOneMicrophoneRequest{}", whatever unknown bytes the request holds.
    return builder.replace(0, 2, "CloseOneMicrophoneRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseOneMicrophoneRequest, Builder> {

    public Builder() {
    }

    @Override
    public CloseOneMicrophoneRequest build() {
      return new CloseOneMicrophoneRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseOneMicrophoneRequest extends ProtoAdapter<CloseOneMicrophoneRequest> {

    public ProtoAdapter_CloseOneMicrophoneRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneMicrophoneRequest.class);
    }

    @Override
    public int encodedSize(CloseOneMicrophoneRequest value) {
      // Only the stored unknown bytes are written, so their length is the whole size.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneMicrophoneRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneMicrophoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag falls to this branch, so the entire input is kept as unknown fields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneMicrophoneRequest redact(CloseOneMicrophoneRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the only content leaves an empty request, so redacting always gives a value equal
      // to new CloseOneMicrophoneRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
