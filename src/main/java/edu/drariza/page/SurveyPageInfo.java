/*
 * Represents a protobuf message with no declared fields, serialized through the Wire library.
 * Whatever bytes are decoded are kept whole as unknown fields, so encode writes back exactly those
 * bytes and encodedSize is simply their length. Equality and hashing therefore compare only those
 * bytes, and redact yields an empty message. CREATOR parcels instances through ADAPTER, which must
 * be set up first.
 */
package edu.drariza.page;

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

public final class SurveyPageInfo extends AndroidMessage<SurveyPageInfo, SurveyPageInfo.Builder> {
  public static final ProtoAdapter<SurveyPageInfo> ADAPTER = new ProtoAdapter_SurveyPageInfo();

  public static final Parcelable.Creator<SurveyPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SurveyPageInfo() {
    this(ByteString.EMPTY);
  }

  /**
   * unknownFields is the message's entire content, since no tag is mapped to a field.
   */
  public SurveyPageInfo(ByteString unknownFields) {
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
    if (!(other instanceof SurveyPageInfo)) return false;
    SurveyPageInfo o = (SurveyPageInfo) other;
    // Two instances are equal only when their unknown-field bytes are identical.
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
    // Nothing is ever appended, so replace works on an empty builder and clamps its end to length
    // 0. The result is always "SurveyPageInfo{}".
    return builder.replace(0, 2, "SurveyPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyPageInfo, Builder> {

    public Builder() {
    }

    @Override
    public SurveyPageInfo build() {
      return new SurveyPageInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyPageInfo extends ProtoAdapter<SurveyPageInfo> {

    public ProtoAdapter_SurveyPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyPageInfo.class);
    }

    @Override
    public int encodedSize(SurveyPageInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyPageInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            // With no cases, every tag is read as an unknown field and surfaces again at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyPageInfo redact(SurveyPageInfo value) {
      Builder builder = value.newBuilder();
      // Because all content is in unknown fields, clearing them leaves an empty SurveyPageInfo.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
