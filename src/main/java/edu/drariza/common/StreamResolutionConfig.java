/*
 * Protobuf message that declares no fields, so every tag it receives is kept as unknown bytes and
 * written back verbatim. equals, hashCode and the encoded size all depend only on those bytes,
 * while toString never shows them. CREATOR moves instances through Android parcels with the same
 * adapter.
 */
package edu.drariza.common;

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

public final class StreamResolutionConfig extends AndroidMessage<StreamResolutionConfig, StreamResolutionConfig.Builder> {
  public static final ProtoAdapter<StreamResolutionConfig> ADAPTER = new ProtoAdapter_StreamResolutionConfig();

  public static final Parcelable.Creator<StreamResolutionConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Creates an instance with no unknown bytes, which encodes to zero bytes.
   */
  public StreamResolutionConfig() {
    this(ByteString.EMPTY);
  }

  public StreamResolutionConfig(ByteString unknownFields) {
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
    if (!(other instanceof StreamResolutionConfig)) return false;
    StreamResolutionConfig o = (StreamResolutionConfig) other;
    // Equality rests entirely on the unknown bytes, so instances decoded from different input
    // differ.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode with 0 meaning not yet computed; the value is just the hash of the
    // unknown bytes.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The buffer is empty and replace clamps its end to the length, so this returns
    // "StreamResolutionConfig{}" whatever unknown bytes are held.
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "StreamResolutionConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StreamResolutionConfig, Builder> {

    public Builder() {
    }

    @Override
    public StreamResolutionConfig build() {
      return new StreamResolutionConfig(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamResolutionConfig extends ProtoAdapter<StreamResolutionConfig> {

    public ProtoAdapter_StreamResolutionConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, StreamResolutionConfig.class);
    }

    @Override
    public int encodedSize(StreamResolutionConfig value) {
      // The size is the count of retained bytes, e.g. one received field with tag 1 and value 5
      // occupies 2 bytes and reports 2.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamResolutionConfig value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamResolutionConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no cases the switch sends every tag to readUnknownField, so nothing read is lost.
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
    public StreamResolutionConfig redact(StreamResolutionConfig value) {
      // Clearing unknown fields empties the message, giving an instance equal to new
      // StreamResolutionConfig().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
