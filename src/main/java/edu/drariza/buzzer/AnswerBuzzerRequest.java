/*
 * Defines a protobuf message with no declared fields, so its whole content is whatever
 * unrecognized bytes it was read or built with. Builder, newBuilder, equals, hashCode and ADAPTER
 * all deal only in those bytes. Two instances are equal exactly when their unknown bytes match,
 * and encoding writes those bytes back unchanged. CREATOR reuses ADAPTER so Android parcels carry
 * the same form.
 */
package edu.drariza.buzzer;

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

public final class AnswerBuzzerRequest extends AndroidMessage<AnswerBuzzerRequest, AnswerBuzzerRequest.Builder> {
  public static final ProtoAdapter<AnswerBuzzerRequest> ADAPTER = new ProtoAdapter_AnswerBuzzerRequest();

  public static final Parcelable.Creator<AnswerBuzzerRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public AnswerBuzzerRequest() {
    this(ByteString.EMPTY);
  }

  public AnswerBuzzerRequest(ByteString unknownFields) {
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
    if (!(other instanceof AnswerBuzzerRequest)) return false;
    AnswerBuzzerRequest o = (AnswerBuzzerRequest) other;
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
    // Nothing is ever appended, so replace(0, 2, ...) on the empty buffer just inserts the prefix,
    // and the result is always "AnswerBuzzerRequest{}".
    return builder.replace(0, 2, "AnswerBuzzerRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AnswerBuzzerRequest, Builder> {

    public Builder() {
    }

    @Override
    public AnswerBuzzerRequest build() {
      return new AnswerBuzzerRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AnswerBuzzerRequest extends ProtoAdapter<AnswerBuzzerRequest> {

    public ProtoAdapter_AnswerBuzzerRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AnswerBuzzerRequest.class);
    }

    @Override
    public int encodedSize(AnswerBuzzerRequest value) {
      // The size is only the unknown bytes, so a request created with no arguments encodes to zero
      // bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AnswerBuzzerRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AnswerBuzzerRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no case labels, every tag counts as unknown and is read past, to be gathered later by
      // endMessageAndGetUnknownFields.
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
    public AnswerBuzzerRequest redact(AnswerBuzzerRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown bytes removes the only content, so redact always returns an empty
      // request.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
