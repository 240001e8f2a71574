/*
 * Models a request with no defined fields as a protobuf message, so its only content is whatever
 * unknown fields it was decoded with. Builder and newBuilder() pass those bytes back and forth,
 * and the adapter writes them unchanged. decode treats every tag as unknown, and CREATOR uses the
 * same adapter for Android parcels.
 */
package edu.drariza.quiz;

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

public final class GetUserQuizRecordRequest extends AndroidMessage<GetUserQuizRecordRequest, GetUserQuizRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserQuizRecordRequest> ADAPTER = new ProtoAdapter_GetUserQuizRecordRequest();

  public static final Parcelable.Creator<GetUserQuizRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The usual instance: no unknown fields, so it encodes to zero bytes.
   */
  public GetUserQuizRecordRequest() {
    this(ByteString.EMPTY);
  }

  public GetUserQuizRecordRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetUserQuizRecordRequest)) return false;
    GetUserQuizRecordRequest o = (GetUserQuizRecordRequest) other;
    // With no fields, equality rests only on the unknown bytes; two instances built with the
    // no-argument constructor are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached with 0 meaning not computed, so if the hash of the unknown bytes is 0 it is
    // recalculated on every call.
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
    // replace on the empty builder clamps its end to length 0, so the result is always
    // GetUserQuizRecordRequest{}, whatever the unknown fields hold.
    return builder.replace(0, 2, "GetUserQuizRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserQuizRecordRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetUserQuizRecordRequest build() {
      return new GetUserQuizRecordRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserQuizRecordRequest extends ProtoAdapter<GetUserQuizRecordRequest> {

    public ProtoAdapter_GetUserQuizRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserQuizRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserQuizRecordRequest value) {
      // The size is just the unknown bytes, matching encode below.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserQuizRecordRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserQuizRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here, so all content is kept as unknown fields rather than dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserQuizRecordRequest redact(GetUserQuizRecordRequest value) {
      Builder builder = value.newBuilder();
      // Redacting drops all content, giving a message equal to new GetUserQuizRecordRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
