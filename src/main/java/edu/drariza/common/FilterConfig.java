/*
 * Defines an empty protobuf message type. Because it declares no fields, every tag read during
 * decoding is retained as unknown bytes and emitted again on encoding. Equality and hashing rest
 * entirely on those bytes, and redacting strips them, leaving a value equal to new FilterConfig().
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

public final class FilterConfig extends AndroidMessage<FilterConfig, FilterConfig.Builder> {
  /**
   * Declared before CREATOR so newCreator sees a non-null adapter during static initialisation.
   */
  public static final ProtoAdapter<FilterConfig> ADAPTER = new ProtoAdapter_FilterConfig();

  public static final Parcelable.Creator<FilterConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FilterConfig() {
    this(ByteString.EMPTY);
  }

  public FilterConfig(ByteString unknownFields) {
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
    if (!(other instanceof FilterConfig)) return false;
    FilterConfig o = (FilterConfig) other;
    // Two instances are equal exactly when their unknown bytes match, so FilterConfig() equals
    // FilterConfig(ByteString.EMPTY).
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // A 0 in super.hashCode marks the cache as empty; the first call stores the unknown bytes'
    // hash there.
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
    // No field text is ever appended, so this always yields FilterConfig{}.
    return builder.replace(0, 2, "FilterConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FilterConfig, Builder> {

    public Builder() {
    }

    @Override
    public FilterConfig build() {
      return new FilterConfig(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FilterConfig extends ProtoAdapter<FilterConfig> {

    public ProtoAdapter_FilterConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, FilterConfig.class);
    }

    @Override
    public int encodedSize(FilterConfig value) {
      // Returns the stored unknown byte count, matching exactly what encode writes, which an
      // enclosing message needs for its length prefix.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FilterConfig value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FilterConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message; each tag is skipped and
      // recorded by readUnknownField.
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
    public FilterConfig redact(FilterConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
