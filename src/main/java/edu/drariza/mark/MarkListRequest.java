/*
 * Empty Wire protobuf message with no known fields, usable as a request body and passable through
 * an Android Parcel. Every tag it reads is unknown, so decode keeps all of them and encode writes
 * them back unchanged. equals, hashCode and the encoded size therefore depend only on those
 * retained bytes.
 */
package edu.drariza.mark;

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

public final class MarkListRequest extends AndroidMessage<MarkListRequest, MarkListRequest.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialisation.
   */
  public static final ProtoAdapter<MarkListRequest> ADAPTER = new ProtoAdapter_MarkListRequest();

  public static final Parcelable.Creator<MarkListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public MarkListRequest() {
    this(ByteString.EMPTY);
  }

  public MarkListRequest(ByteString unknownFields) {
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
    if (!(other instanceof MarkListRequest)) return false;
    MarkListRequest o = (MarkListRequest) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode; if the hash of the unknown bytes is 0, it is recomputed on each
    // call.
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
    // The StringBuilder is always empty here. replace clamps its end to length 0, so the result is
    // always "MarkListRequest{}".
    return builder.replace(0, 2, "MarkListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MarkListRequest, Builder> {

    public Builder() {
    }

    @Override
    public MarkListRequest build() {
      return new MarkListRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkListRequest extends ProtoAdapter<MarkListRequest> {

    public ProtoAdapter_MarkListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkListRequest.class);
    }

    @Override
    public int encodedSize(MarkListRequest value) {
      // With no known fields, the size is just the retained unknown bytes, which is 0 for a
      // request built fresh.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkListRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to the default branch, but each field must still be consumed so that the
      // reader stops at this message's boundary.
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
    public MarkListRequest redact(MarkListRequest value) {
      // Clearing the unknown fields leaves nothing behind, so redact always yields an empty
      // request.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
