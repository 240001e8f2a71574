/*
 * Protobuf message with no declared fields: it carries only whatever tags arrive on the wire, held
 * as unknown fields through decode, encode, copying and parceling. Its encoded form is exactly
 * those bytes, and two instances are equal when those bytes match.
 */
package edu.drariza.gesture;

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

public final class GestureModelInfo extends AndroidMessage<GestureModelInfo, GestureModelInfo.Builder> {
  public static final ProtoAdapter<GestureModelInfo> ADAPTER = new ProtoAdapter_GestureModelInfo();

  public static final Parcelable.Creator<GestureModelInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * An instance with no content, which encodes to zero bytes.
   */
  public GestureModelInfo() {
    this(ByteString.EMPTY);
  }

  public GestureModelInfo(ByteString unknownFields) {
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
    if (!(other instanceof GestureModelInfo)) return false;
    GestureModelInfo o = (GestureModelInfo) other;
    // The unknown bytes are the only state, so they alone decide equality.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Caches the hash of the unknown bytes in super.hashCode, where 0 means not yet computed.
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
    // The builder is always empty here, so replace clamps its end index to 0 and the text is
    // always "GestureModelInfo{}", even when unknown fields are present.
    return builder.replace(0, 2, "GestureModelInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GestureModelInfo, Builder> {

    public Builder() {
    }

    @Override
    public GestureModelInfo build() {
      return new GestureModelInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GestureModelInfo extends ProtoAdapter<GestureModelInfo> {

    public ProtoAdapter_GestureModelInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureModelInfo.class);
    }

    @Override
    public int encodedSize(GestureModelInfo value) {
      // The size is just the unknown byte count: 0 for an empty instance.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureModelInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureModelInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no known tags, every tag lands here and is kept as an unknown field.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureModelInfo redact(GestureModelInfo value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields removes all content, leaving an instance equal to new
      // GestureModelInfo().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
