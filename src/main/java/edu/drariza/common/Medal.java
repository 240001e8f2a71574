/*
 * Represents a message with no declared fields, so everything it carries lives in its
 * unknown-field bytes. Decoding routes every tag into those bytes, and encoding writes them back
 * unchanged. Equality, hashing and encoded size depend on those bytes alone. Redacting drops them,
 * which leaves an empty message.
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

public final class Medal extends AndroidMessage<Medal, Medal.Builder> {
  public static final ProtoAdapter<Medal> ADAPTER = new ProtoAdapter_Medal();

  public static final Parcelable.Creator<Medal> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public Medal() {
    this(ByteString.EMPTY);
  }

  public Medal(ByteString unknownFields) {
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
    if (!(other instanceof Medal)) return false;
    Medal o = (Medal) other;
    // Two instances are equal exactly when their raw unknown bytes match; for example, any two
    // instances decoded from empty input are equal.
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
    // The builder is always empty here, so replace only inserts the prefix. The result is always
    // "Medal{}", whatever bytes are held.
    return builder.replace(0, 2, "Medal{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Medal, Builder> {

    public Builder() {
    }

    @Override
    public Medal build() {
      return new Medal(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Medal extends ProtoAdapter<Medal> {

    public ProtoAdapter_Medal() {
      super(FieldEncoding.LENGTH_DELIMITED, Medal.class);
    }

    @Override
    public int encodedSize(Medal value) {
      // The size is just the byte count of the held fields, which is 0 for an instance made with
      // the no-argument constructor.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Medal value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Medal decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no known tags, each field read is kept as unknown so that it survives a
          // re-encode.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Medal redact(Medal value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
