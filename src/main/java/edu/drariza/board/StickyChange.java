/*
 * Represents a sticky change as a Wire protobuf message with no declared fields, so its only
 * content is the unknown field bytes it was decoded with or built from. Decoding stores every tag
 * as an unknown field, encoding writes those bytes back unchanged, and equality and hashing depend
 * on them alone. Redaction therefore always yields an empty message.
 */
package edu.drariza.board;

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

public final class StickyChange extends AndroidMessage<StickyChange, StickyChange.Builder> {
  public static final ProtoAdapter<StickyChange> ADAPTER = new ProtoAdapter_StickyChange();

  public static final Parcelable.Creator<StickyChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public StickyChange() {
    this(ByteString.EMPTY);
  }

  public StickyChange(ByteString unknownFields) {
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
    if (!(other instanceof StickyChange)) return false;
    StickyChange o = (StickyChange) other;
    // With no declared fields, equality reduces to comparing the unknown bytes.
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
    // The builder is empty here, so replace(0, 2, ...) just inserts the prefix. The result is
    // always "StickyChange{}", whatever unknown bytes are held.
    return builder.replace(0, 2, "StickyChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StickyChange, Builder> {

    public Builder() {
    }

    @Override
    public StickyChange build() {
      // buildUnknownFields carries over any bytes added through addUnknownFields, such as those
      // copied in by newBuilder or decode.
      return new StickyChange(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StickyChange extends ProtoAdapter<StickyChange> {

    public ProtoAdapter_StickyChange() {
      super(FieldEncoding.LENGTH_DELIMITED, StickyChange.class);
    }

    @Override
    public int encodedSize(StickyChange value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StickyChange value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StickyChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls through to the default branch, so all content read here becomes unknown
      // fields.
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
    public StickyChange redact(StickyChange value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields leaves nothing, so every redacted StickyChange equals new
      // StickyChange().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
