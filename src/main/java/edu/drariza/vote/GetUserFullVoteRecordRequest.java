/*
 * A fieldless protobuf request asking for a user's full vote record; its whole content is whatever
 * unknown-field bytes were retained when decoding. Decoding buffers every tag as unknown, and
 * encoding replays those bytes, so the request passes through this class byte for byte.
 */
package edu.drariza.vote;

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

public final class GetUserFullVoteRecordRequest extends AndroidMessage<GetUserFullVoteRecordRequest, GetUserFullVoteRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserFullVoteRecordRequest> ADAPTER = new ProtoAdapter_GetUserFullVoteRecordRequest();

  /**
   * This must follow ADAPTER so that newCreator receives an initialised adapter rather than null.
   */
  public static final Parcelable.Creator<GetUserFullVoteRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetUserFullVoteRecordRequest() {
    this(ByteString.EMPTY);
  }

  public GetUserFullVoteRecordRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetUserFullVoteRecordRequest)) return false;
    GetUserFullVoteRecordRequest o = (GetUserFullVoteRecordRequest) other;
    // Two requests are equal exactly when their retained unknown bytes are equal, since there is
    // nothing else to compare.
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
    // The builder stays empty, and replacing its first two characters is a no-op, so this always
    // returns GetUserFullVoteRecordRequest{}.
    return builder.replace(0, 2, "GetUserFullVoteRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserFullVoteRecordRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetUserFullVoteRecordRequest build() {
      return new GetUserFullVoteRecordRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserFullVoteRecordRequest extends ProtoAdapter<GetUserFullVoteRecordRequest> {

    public ProtoAdapter_GetUserFullVoteRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserFullVoteRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserFullVoteRecordRequest value) {
      // Encoded size equals the unknown-byte count, so a request from the no-argument constructor
      // has size 0.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserFullVoteRecordRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserFullVoteRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // There are no known tags, so every field read is buffered as unknown and later attached
          // by build().
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserFullVoteRecordRequest redact(GetUserFullVoteRecordRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      // With the unknown bytes cleared, the redacted form is always an empty request.
      return builder.build();
    }
  }
}
