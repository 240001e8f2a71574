/*
 * Protobuf request with no declared fields, so its only content is the unknownFields bytes it
 * carries through its Wire adapter, Builder and Parcelable CREATOR. Decoding passes every tag into
 * those bytes, and encoding writes them back unchanged, so a request from a peer that does send
 * fields survives a decode and re-encode round trip.
 */
package edu.drariza.follow;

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

public final class FollowUserRecordRequest extends AndroidMessage<FollowUserRecordRequest, FollowUserRecordRequest.Builder> {
  public static final ProtoAdapter<FollowUserRecordRequest> ADAPTER = new ProtoAdapter_FollowUserRecordRequest();

  public static final Parcelable.Creator<FollowUserRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FollowUserRecordRequest() {
    this(ByteString.EMPTY);
  }

  public FollowUserRecordRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Carries the unknown bytes over, because they are the whole content of the message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowUserRecordRequest)) return false;
    FollowUserRecordRequest o = (FollowUserRecordRequest) other;
    // Equality depends only on the unknown bytes, so two requests built with no arguments are
    // equal.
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
    // Nothing is appended first, so the replace on an empty builder just inserts the prefix and
    // the result is always "FollowUserRecordRequest{}".
    return builder.replace(0, 2, "FollowUserRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowUserRecordRequest, Builder> {

    public Builder() {
    }

    @Override
    public FollowUserRecordRequest build() {
      return new FollowUserRecordRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowUserRecordRequest extends ProtoAdapter<FollowUserRecordRequest> {

    public ProtoAdapter_FollowUserRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowUserRecordRequest.class);
    }

    @Override
    public int encodedSize(FollowUserRecordRequest value) {
      // Size and output are just the unknown bytes, so a request built with no arguments encodes
      // to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowUserRecordRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowUserRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            // With no known tags every field is skipped, and the reader records it for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowUserRecordRequest redact(FollowUserRecordRequest value) {
      // Dropping the unknown bytes leaves an empty request, equal to new
      // FollowUserRecordRequest().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
