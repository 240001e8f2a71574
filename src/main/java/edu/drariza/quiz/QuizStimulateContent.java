/*
 * Represents a protobuf message with no declared fields, so everything it carries lives in
 * unknownFields. Decoding treats every tag as unknown and keeps its bytes, and encoding writes
 * those bytes back verbatim. Equality, hashing and parcelling depend on those bytes alone. Builder
 * and newBuilder only move unknown fields between a message and a builder.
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

public final class QuizStimulateContent extends AndroidMessage<QuizStimulateContent, QuizStimulateContent.Builder> {
  public static final ProtoAdapter<QuizStimulateContent> ADAPTER = new ProtoAdapter_QuizStimulateContent();

  public static final Parcelable.Creator<QuizStimulateContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public QuizStimulateContent() {
    this(ByteString.EMPTY);
  }

  public QuizStimulateContent(ByteString unknownFields) {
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
    if (!(other instanceof QuizStimulateContent)) return false;
    QuizStimulateContent o = (QuizStimulateContent) other;
    // With no declared fields, two instances are equal exactly when their unrecognised bytes
    // match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with 0 meaning not yet computed; the hash is just that of
    // the unknown-field bytes.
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
    // Nothing is ever appended here, so replace only inserts the prefix. The result is always
    // QuizStimulateContent{}, whatever unknown bytes the message holds.
    return builder.replace(0, 2, "QuizStimulateContent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizStimulateContent, Builder> {

    public Builder() {
    }

    @Override
    public QuizStimulateContent build() {
      return new QuizStimulateContent(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizStimulateContent extends ProtoAdapter<QuizStimulateContent> {

    public ProtoAdapter_QuizStimulateContent() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizStimulateContent.class);
    }

    @Override
    public int encodedSize(QuizStimulateContent value) {
      // The encoded size is the byte length of the stored unknown fields, which is exactly what
      // encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizStimulateContent value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizStimulateContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here. readUnknownField buffers it for endMessageAndGetUnknownFields,
          // so the input round-trips unchanged.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizStimulateContent redact(QuizStimulateContent value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so the redacted result equals new
      // QuizStimulateContent().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
